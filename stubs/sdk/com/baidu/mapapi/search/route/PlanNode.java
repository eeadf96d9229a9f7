// Stand-in for the Baidu route SDK's com.baidu.mapapi.search.route.PlanNode: a route end point.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/** 路线的起点或终点。 */
public final class PlanNode {
    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }
}
