// Stand-in for JPush's cn.jpush.android.api.JPushInterface. There is no push service: it keeps the
// alias (getAlias() is a test hook) and logs. Push messages reach ZRReceiver as the
// "cn.jpush.android.intent.*" broadcasts that it handles; whoever plays the service sends them.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/** 极光推送接口。 */
public final class JPushInterface {
    private static final String TAG = "JPush";
    private static String alias;

    private JPushInterface() {
    }

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Log.d(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        Log.d(TAG, "deleteAlias " + sequence);
    }

    public static void clearLocalNotifications(Context context) {
        Log.d(TAG, "clearLocalNotifications");
    }

    /** 当前别名（测试用），没有时为 null。 */
    public static String getAlias() {
        return alias;
    }
}
