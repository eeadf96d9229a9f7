/*
 * Robolectric tests that reach the push receiver, the WeChat entry screen and WeChat's refresh
 * broadcast the way outside senders do. They broadcast JPush actions with extras, start the WeChat
 * entry screen with response extras, and send MSCTool status codes from a fresh screen. The
 * outcomes are read from log lines, the service or activity started next, toasts, the login state,
 * the push alias and the broadcasts recorded so far. The jpush and code helpers idle the main
 * looper after sending, so receivers have run before any assert.
 */
package com.lorlalin.paopaosharecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.lorlalin.ZRAuthentication;
import com.lorlalin.ZRMap;
import com.lorlalin.ZROneShow;
import com.lorlalin.ZRPlay;
import com.lorlalin.ZRSet;
import com.lorlalin.ZRUserLoading;
import com.lorlalin.paopaosharecar.wxapi.WXEntryActivity;

import klr.mode.MSCUser;
import klr.tool.MSCTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 27–28: ZRReceiver, WXEntryActivity and AppRegister, reached as JPush, the app and WeChat reach them. */
public class OutsideCallersTest extends JobTest {
    /** Broadcasts as JPush's service does: its action, the app's package as category, its extras. */
    private void jpush(String action, String key, Object value) {
        Bundle extras = new Bundle();
        // Integer and Boolean values keep their types; any other value is put in as a String.
        if (value instanceof Integer) extras.putInt(key, (Integer) value);
        else if (value instanceof Boolean) extras.putBoolean(key, (Boolean) value);
        else extras.putString(key, (String) value);
        app().sendBroadcast(new Intent("cn.jpush.android.intent." + action).addCategory(app().getPackageName()).putExtras(extras));
        // Idling the main looper delivers the broadcast before the caller's asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String text) {
        // True if any log line under the tag contains the text, so callers match only a fragment
        // of the message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Sends a status code from a fresh screen, as a reply's mscIsok does, and gives that screen. */
    private Activity code(String code) {
        // A fresh MainActivity is started first, so codes that finish the current screen or open
        // another have one to act on; returning it lets tests check isFinishing.
        Activity screen = start(MainActivity.class);
        MSCTool.sendMSCCode(code);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void jpushIntentsReachTheReceiverWithNoScreenOpen() {
        jpush("REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-1");
        jpush("MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "还车成功");
        jpush("CONNECTION", "cn.jpush.android.CONNECTION_CHANGE", true);
        assertTrue(logged("JPush", "接收Registration Id : reg-1"));
        assertTrue(logged("JPush", "自定义消息: 还车成功"));
        assertTrue(logged("JPush", "connected state change to true"));

        // A notification whose extra JSON carries sound "3" must start ZRPlay with the int extra
        // 2, one less than the value sent.
        jpush("NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", "{\"sound\":\"3\"}");
        Intent play = shadowOf(app()).getNextStartedService();
        assertEquals(ZRPlay.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("sound", -1));

        jpush("NOTIFICATION_OPENED", "cn.jpush.android.NOTIFICATION_ID", 7);
        // Opening a notification clears local notifications and starts no screen.
        assertTrue(logged("JPush", "clearLocalNotifications"));
        assertNull(started());
    }

    @Test
    public void statusCodesDoWhatInitmsgSays() {
        // Code -1 only toasts the poor-network message.
        code("-1");
        waitForToast("网络不佳，请检查网络");

        login("13800000000");
        // The alias is set so the test can see code 2 clear it along with the login.
        JPushInterface.setAlias(app(), 0, "13800000000");
        code("2");
        assertFalse(MSCTool.mscUser.islogin());
        assertNull(JPushInterface.getAlias());
        started(ZRUserLoading.class);

        login("13800000000");
        code("402");
        assertFalse(MSCTool.mscUser.islogin());
        started(ZRUserLoading.class);

        // Code 3 opens ZRSet with mode id "4"; 4 finishes the screen and opens ZRAuthentication; 5
        // only finishes it; 6 opens Recharge with id "1"; payorderok finishes, toasts success and
        // opens ZRMap.
        code("3");
        assertEquals("4", startedMode(ZRSet.class).id);

        assertTrue(code("4").isFinishing());
        started(ZRAuthentication.class);

        assertTrue(code("5").isFinishing());
        assertNull(started());

        code("6");
        assertEquals("1", startedMode(Recharge.class).id);

        assertTrue(code("payorderok").isFinishing());
        waitForToast("支付成功");
        started(ZRMap.class);
    }

    @Test
    public void codeTwoWhileLoggedOutRestoresASavedLoginOrOpensTheLoginScreen() {
        // Logged out with nothing saved, code 2 sends the user to the login screen.
        code("2");
        started(ZRUserLoading.class);

        login("13800000000");
        // After a login, a blank in-memory user leaves only the saved login, which code 2 restores
        // without opening any screen.
        MSCTool.mscUser = new MSCUser();
        code("2");
        assertTrue(MSCTool.mscUser.islogin());
        assertNull(started());
    }

    @Test
    public void notificationsWithoutASoundOneToFourPlayNothing() {
        // Empty text, no sound key, 0 and 5 all fall outside 1 to 4, so none of them may start
        // ZRPlay.
        for (String extra : new String[] { "", "{}", "{\"sound\":0}", "{\"sound\":5}" }) {
            jpush("NOTIFICATION_RECEIVED", "cn.jpush.android.EXTRA", extra);
        }
        assertNull(shadowOf(app()).getNextStartedService());
    }

    private Intent weChat(int errCode, int type, String code) {
        // Shapes a WeChat response as the intent that starts the entry screen, with errCode, type
        // and code extras.
        return new Intent(app(), WXEntryActivity.class).putExtra("errCode", errCode).putExtra("type", type).putExtra("code", code);
    }

    private int loginBroadcasts() {
        // Counts the broadcasts with the klrndywxlogin action so far, so a test can compare before
        // and after a start.
        return (int) shadowOf(app()).getBroadcastIntents().stream().filter(i -> "klrndywxlogin".equals(i.getAction())).count();
    }

    @Test
    public void weChatAuthResponseBroadcastsTheCode() {
        start(ZRUserLoading.class);
        // errCode 0 with type 1 is a successful auth: the code is broadcast under klrndywxlogin as
        // both action and extra key, and the screen finishes.
        WXEntryActivity wx = start(weChat(0, 1, "wx-code"));
        Intent sent = shadowOf(app()).getBroadcastIntents().stream()
                .filter(i -> "klrndywxlogin".equals(i.getAction())).findFirst().get();
        assertEquals("wx-code", sent.getStringExtra("klrndywxlogin"));
        assertTrue(wx.isFinishing());
    }

    @Test
    public void weChatErrorsAreToastedAndTheScreenAlwaysCloses() {
        start(ZRUserLoading.class);
        // -2 toasts cancellation, and -4 toasts failure with the code appended; both finish the
        // screen.
        assertTrue(start(weChat(-2, 1, null)).isFinishing());
        waitForToast("操作取消");
        assertTrue(start(weChat(-4, 1, null)).isFinishing());
        waitForToast("操作失败-4");
        // errCode 0 with type 2 still closes the screen but adds no login broadcast.
        int sent = loginBroadcasts();
        assertTrue(start(weChat(0, 2, null)).isFinishing());
        assertEquals(sent, loginBroadcasts());
    }

    @Test
    public void weChatMessageRequestsBringTheAppForwardOrShowExtInfo() {
        // Started with no response extras, the screen stays open, so its request callbacks can be
        // called directly.
        WXEntryActivity wx = start(WXEntryActivity.class);
        assertFalse(wx.isFinishing());
        // A message without a media object brings up ZROneShow.
        wx.onGetMessageFromWXReq(new WXMediaMessage());
        started(ZROneShow.class);

        WXMediaMessage msg = new WXMediaMessage();
        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "carId=3";
        msg.mediaObject = ext;
        // The extInfo of an app-extend object is toasted as it is.
        wx.onShowMessageFromWXReq(msg);
        assertEquals("carId=3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatRefreshRegistersTheApp() {
        // WeChat's refresh broadcast makes the app register with the configured WeChat app id, as
        // the WXAPI log line shows.
        app().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("WXAPI", "registerApp YOUR_WECHAT_APP_ID"));
    }
}
