// Stand-in for the Baidu route SDK's com.baidu.mapapi.search.route.BikingRoutePlanOption.
package com.baidu.mapapi.search.route;

/** 骑行路线请求：起点和终点。 */
public final class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
