// Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity, the base of the
// WXEntryActivity that WeChat calls back. No WeChat app sends requests here: both hooks do nothing
// unless a subclass overrides them.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

/** 微信回调 Activity 的基类。 */
public class WechatHandlerActivity extends Activity {
    /** 微信请求本 App 时。 */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** 微信要显示本 App 的消息时。 */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
