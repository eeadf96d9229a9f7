// Stand-in for the Baidu route SDK's com.baidu.mapapi.search.route.OnGetRoutePlanResultListener.
// RoutePlanSearch here answers only biking searches.
package com.baidu.mapapi.search.route;

/** 路线规划结果监听。 */
public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetMassTransitRouteResult(MassTransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetIndoorRouteResult(IndoorRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
