// Stand-in for the Baidu route SDK's com.baidu.mapapi.search.route.IndoorRouteResult; never produced here.
package com.baidu.mapapi.search.route;

/** 只为 OnGetRoutePlanResultListener 的方法签名而有。 */
public final class IndoorRouteResult {
    private IndoorRouteResult() {
    }
}
