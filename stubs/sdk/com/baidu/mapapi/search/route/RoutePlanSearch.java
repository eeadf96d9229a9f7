// Stand-in for the Baidu route SDK's com.baidu.mapapi.search.route.RoutePlanSearch, which asks
// Baidu's route service. Here bikingSearch answers its listener, on the main looper, with one
// BikingRouteLine of one step going straight from the start node to the end node.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;

/** 路线规划。 */
public final class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteLine line = new BikingRouteLine(Collections.singletonList(
                new BikingRouteLine.BikingStep(Arrays.asList(option.from.location, option.to.location))));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onGetBikingRouteResult(new BikingRouteResult(Collections.singletonList(line)));
        });
        return true;
    }

    /** 释放：之后的结果不再交给监听器。 */
    public void destroy() {
        listener = null;
    }
}
