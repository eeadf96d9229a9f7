// Stand-in for the Baidu route SDK's com.baidu.mapapi.search.route.BikingRouteResult.
package com.baidu.mapapi.search.route;

import java.util.List;

/** 骑行路线结果。 */
public final class BikingRouteResult {
    private final List<BikingRouteLine> routeLines;

    BikingRouteResult(List<BikingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }
}
