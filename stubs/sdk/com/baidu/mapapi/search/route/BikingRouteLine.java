// Stand-in for the Baidu route SDK's com.baidu.mapapi.search.route.BikingRouteLine (and BikingStep).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** 一条骑行路线：若干路段。 */
public final class BikingRouteLine {
    /** 路段：途经点。 */
    public static final class BikingStep {
        private final List<LatLng> wayPoints;

        BikingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    private final List<BikingStep> steps;

    BikingRouteLine(List<BikingStep> steps) {
        this.steps = steps;
    }

    public List<BikingStep> getAllStep() {
        return steps;
    }
}
