// Stand-in for the Baidu map SDK's com.baidu.mapapi.utils.route.BaiduMapRoutePlan, which calls up
// the Baidu Map app. Here it opens whatever map app handles a plain geo URI of the end point:
// ACTION_VIEW "geo:<lat>,<lng>?q=<lat>,<lng>(<end name>)"; the map app starts from the device's
// own position. With no map app, startActivity throws ActivityNotFoundException.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** 调起外部地图 App 导航。 */
public final class BaiduMapRoutePlan {
    private BaiduMapRoutePlan() {
    }

    public static void openBaiduMapTransitRoute(RouteParaOption para, Context context) {
        String ll = para.endPoint.latitude + "," + para.endPoint.longitude;
        String name = para.endName == null ? "" : "(" + Uri.encode(para.endName) + ")";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + ll + "?q=" + ll + name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 没有要释放的东西，什么也不做。 */
    public static void finish(Context context) {
    }
}
