/*
 * Broadcast receiver for push and in-app messages. Every broadcast first passes its
 * "paopaosharecar" string extra to initmsg, which maps a short code to navigation, logout or a
 * toast. Then the action is logged with its extras and dispatched. Only two actions do more than
 * log. A received notification goes to initjpush, which may start the ZRPlay service for a sound.
 * An opened notification clears the local notifications. Several message codes act on
 * MSCTool.NowActivity.
 */
package com.lorlalin.paopaosharecar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lorlalin.ZRAuthentication;
import com.lorlalin.ZRMap;
import com.lorlalin.ZRPlay;
import com.lorlalin.ZRSet;
import com.lorlalin.ZRUserLoading;
import com.lorlalin.paopaosharecar.Recharge;
import com.lorlalin.paopaosharecar.mode.ZRUser;

import java.util.Iterator;

import klr.MSCActivity;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class ZRReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    long nowtime;

    @Override
    public void onReceive(Context context, Intent intent) {
        MSCTool.log("接收到了:MSCHxReceiver:" + intent.getAction());
        // Runs for every action; initmsg ignores a missing or empty extra.
        initmsg(intent.getStringExtra("paopaosharecar"));
        Bundle bundle = intent.getExtras();
        // printBundle builds a dump of all extras before the action is checked.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // The registration, custom message, rich-push and connection actions are only logged.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            Log.d(TAG, "[MyReceiver] 接收到推送JPushInterface.EXTRA_EXTRA " + bundle.getString("cn.jpush.android.EXTRA"));
            // The notification's JSON extra may ask for a sound to be played.
            initjpush(bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // Tapping a notification clears all local notifications; no screen is opened here.
            JPushInterface.clearLocalNotifications(context);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * Plays a sound only for sound codes 1 to 4 and passes the code minus one, so 1 becomes 0 and
     * 4 becomes 3. A missing "sound" field reads as 0 through optInt and, like any other value, is
     * ignored. Malformed JSON is printed and dropped.
     */
    private void initjpush(String extra) {
        if (!MSCViewTool.isEmpty(extra)) {
            try {
                MSCJSONObject mscjsonObject = new MSCJSONObject(extra);
                switch (mscjsonObject.optInt("sound")){
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        Intent intent = new Intent(MSCTool.getApplicationContext(), ZRPlay.class);
                        intent.putExtra("sound",mscjsonObject.optInt("sound")-1);
                        MSCTool.getApplicationContext().startService(intent);
                    }
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes are matched by exact string equality. A null or empty message does nothing, and an
     * unknown code is only logged.
     */
    private void initmsg(String msg) {
        if (msg != null && msg.length() > 0) {
            MSCTool.log("接收到了:" + "msg" + ":" + msg);
            switch (msg) {
                case "-1": {
                    MSCViewTool.toast("网络不佳，请检查网络");
                }
                break;
                // If the user is logged in, the session ends and the login screen opens. Otherwise
                // a saved user is restored first, and the login screen opens only if there is
                // still no login.
                case "2": {
                    if (MSCTool.mscUser.islogin()) {
                        ZRUser.exitlogin();
                        MSCTool.startZrOneActivity(ZRUserLoading.class);
                    } else {
                        ZRUser.onAutoLoading();
                        if (!MSCTool.mscUser.islogin()) {
                            ZRUser.exitlogin();
                            MSCTool.startZrOneActivity(ZRUserLoading.class);
                        }
                    }
                }
                break;
                // Logs out unconditionally, then opens the login screen.
                case "402": {
                    ZRUser.exitlogin();
                    MSCTool.startActivity(null, ZRUserLoading.class);
                }
                break;
                case "3": {
                    MSCMode msc = new MSCMode();
                    msc.id = "4";
                    MSCTool.startActivity(msc,ZRSet.class);
                }
                break;
                // Closes the current screen before opening authentication.
                case "4": {
                    MSCTool.NowActivity.finish();
                    MSCTool.startZrOneActivity(ZRAuthentication.class);
                }
                break;
                case "5": {
                    MSCTool.NowActivity.finish();
                }
                break;
                case "6": {
                    MSCMode mode = new MSCMode();
                    mode.id="1";
                    MSCTool.startActivity(mode, Recharge.class);
                }
                break;
                case "payorderok": {
                    //支付成功获取刷新数据
                    MSCViewTool.toast("支付成功");
                    // Returns from the current screen only when it is an MSCActivity; the map is
                    // opened in either case.
                    if (MSCTool.NowActivity instanceof MSCActivity) {
                        MSCActivity ap = (MSCActivity) MSCTool.NowActivity;
                        ap.backMyActivity();
                    }
                    MSCTool.startZrOneActivity(ZRMap.class);
                }
                break;
                default: {
                    MSCViewTool.log("msg" + msg);
                }
                break;
            }
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // The notification id is read as an int and the connection flag as a boolean. Every other
        // key goes through getString.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra is skipped with an info log instead of being appended.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level field of the extra JSON gets its own line. For example,
                    // {"sound":2} yields "key:cn.jpush.android.EXTRA, value: [sound - 2]". Invalid
                    // JSON logs an error, and the loop moves on to the next key.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
