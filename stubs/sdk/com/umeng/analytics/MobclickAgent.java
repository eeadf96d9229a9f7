// Stand-in for Umeng's com.umeng.analytics.MobclickAgent. There is no analytics service: each call
// is logged and recorded in EVENTS, in order.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 友盟统计。 */
public final class MobclickAgent {
    /** 记下的统计事件，如 "onPageStart 地图"。 */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
        record("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd " + page);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }

    public static void setLocation(double latitude, double longitude) {
        record("setLocation " + latitude + "," + longitude);
    }

    private static void record(String event) {
        EVENTS.add(event);
        Log.d("MobclickAgent", event);
    }
}
