// Stand-in for the Baidu map SDK's com.baidu.mapapi.utils.route.RouteParaOption.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

/** 调起外部地图导航的参数：起点、终点及其名称。 */
public final class RouteParaOption {
    /**
     * Start fields are ignored by this BaiduMapRoutePlan, which routes from the device.
     */
    LatLng startPoint;
    String startName;
    LatLng endPoint;
    String endName;

    public RouteParaOption startPoint(LatLng startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public RouteParaOption startName(String startName) {
        this.startName = startName;
        return this;
    }

    public RouteParaOption endPoint(LatLng endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    public RouteParaOption endName(String endName) {
        this.endName = endName;
        return this;
    }
}
