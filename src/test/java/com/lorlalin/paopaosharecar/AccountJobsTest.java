/*
 * Drives the app's account screens end to end under Robolectric. Each test opens a screen, fills
 * views found by id, tag or visible text, waits for the toast or screen that follows, and then
 * checks the user record in backend and the login state kept in MSCTool statics, shared
 * preferences and saved object files. Some tests reset those statics partway through to act as a
 * new process. signOutOfThirdParty clears the system properties that one test sets, because such
 * properties last for the whole JVM.
 */
package com.lorlalin.paopaosharecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;
import com.lorlalin.ZRAuthentication;
import com.lorlalin.ZRMap;
import com.lorlalin.ZROneShow;
import com.lorlalin.ZRSet;
import com.lorlalin.ZRTab_My;
import com.lorlalin.ZRUserLoading;
import com.lorlalin.paopaosharecar.mode.ZRUser;

import java.io.File;
import java.io.IOException;
import java.util.List;

import klr.mode.MSCUser;
import klr.mode.MSCWebMode;
import klr.tool.MSCApplication;
import klr.tool.MSCTool;
import klr.web.MSCWebActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1–8 (start and account), each from its first screen, against the backend stand-in. */
public class AccountJobsTest extends JobTest {
    @After
    public void signOutOfThirdParty() {
        // These are the properties set in unboundWechatAccountBindsAPhoneThenLogsIn, which supply
        // a third-party account; without clearing them, later tests would start with that account
        // present.
        System.clearProperty("sharesdk.Wechat.id");
        System.clearProperty("sharesdk.Wechat.name");
        System.clearProperty("sharesdk.Wechat.token");
    }

    // 1. Start

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensTheMap() {
        // No "startapp" preference has been saved here, unlike in the next test, so the
        // first-start guide appears, shown in a dialog.
        start(ZROneShow.class);
        AdapterView<?> pages = find(root(ShadowDialog.getLatestDialog()), AdapterView.class, null);
        assertEquals(3, pages.getCount());
        // Tapping the middle of the three pages must not start any screen; only the last page,
        // position 2, opens the map.
        pages.performItemClick(pages.getChildAt(0), 1, 1);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        pages.performItemClick(pages.getChildAt(0), 2, 2);
        next(ZRMap.class);
        assertFalse(MSCTool.mscUser.islogin());
    }

    @Test
    public void laterStartShowsTheAdWhichOpensTheAdPage() {
        // A "startapp" value of "1" takes the later-start path, which shows the ad image saved
        // under ZROneShow's preference.
        MSCTool.saveSharedPreferences("app", "startapp", "1");
        MSCTool.saveSharedPreferences("ZROneShow", "img", backend.url() + "/img/ad.png");
        ZROneShow show = start(ZROneShow.class);
        ImageView ad = show.findViewById(R.id.oneshowimg);
        // The image loads in the background, so the tap waits until the drawable is set.
        waitFor("the ad", () -> ad.getDrawable() != null);
        ad.performClick();
        Intent web = startedUntil(MSCWebActivity.class);
        // The mode is read from the extra named after the activity class, the key that
        // MSCTool.startActivity uses.
        assertEquals(backend.url(), ((MSCWebMode) web.getSerializableExtra("MSCWebActivity")).url);
    }

    @Test
    public void loggedOutManagerGetsTheLoginScreenAndLogsInWithUserName() {
        // The manager path logs in with a user name instead of a phone number.
        manager();
        MSCTool.saveSharedPreferences("app", "startapp", "1");
        start(ZROneShow.class);
        ZRUserLoading login = next(ZRUserLoading.class);
        type(root(login), R.id.ul_phone, "fix01");
        type(root(login), R.id.ul_ps, "123456");
        clickTag(login, android.R.id.content, "4");
        next(ZRMap.class);
        assertEquals(backend.user("fix01").token, MSCTool.mscUser.getAuth_token());
    }

    // 2. Log in

    @Test
    public void loginStoresTheTokenAndOpensTheMapAndTheNextStartLogsInByItself() {
        ZRUserLoading login = start(ZRUserLoading.class);
        View page = page(login, "4");
        type(page, R.id.ul_phone, "13800000000");
        type(page, R.id.ul_ps, "654321");
        page.findViewWithTag("4").performClick();
        // A wrong password is refused with a toast, and the same page is then used again with the
        // right password.
        waitForToast("手机号或密码错误");

        type(page, R.id.ul_ps, "123456");
        page.findViewWithTag("4").performClick();
        next(ZRMap.class);
        String token = backend.user("13800000000").token;
        // The token has to be saved both in the ZRUser file and in the MSCUser file, each under
        // its class name, since the next start reads it from there.
        assertEquals(token, MSCTool.readObjectFromFile(ZRUser.class).getToken());
        assertEquals(token, MSCTool.readObjectFromFile(MSCUser.class).getAuth_token());
        waitFor("user info", () -> "泡泡用户".equals(ZRUser.zUser.getNickname()));
        assertEquals(token, ZRUser.zUser.getToken());

        // Clearing both statics means only the saved files and preferences are left, so the later
        // assertions show the app logging in by itself.
        ZRUser.zUser = null; // a new process
        MSCTool.mscUser = new MSCUser();
        MSCTool.saveSharedPreferences("app", "startapp", "1");
        MSCTool.saveSharedPreferences("ZROneShow", "img", backend.url() + "/img/ad.png");
        ImageView ad = start(ZROneShow.class).findViewById(R.id.oneshowimg);
        next(ZRMap.class);
        // The ad is checked after the map opens, so the image still has to finish loading after
        // the screen has changed.
        waitFor("the ad", () -> ad.getDrawable() != null);
        assertTrue(MSCTool.mscUser.islogin());
        assertEquals(token, ZRUser.zUser.getToken());
    }

    // 3. Register

    @Test
    public void registerWithSmsCodeAfterTheRefusals() {
        ZRUserLoading login = start(ZRUserLoading.class);
        clickTag(login, android.R.id.content, "2");
        View page = page(login, "0");
        type(page, R.id.ul_phone, "13700000003");
        type(page, R.id.ul_ps, "abc123");
        type(page, R.id.ul_ps2, "abc124");
        type(page, R.id.ul_invite, "PP0001");
        page.findViewWithTag("0").performClick();
        // The protocol check comes first: with the box unchecked, the mismatched passwords are
        // never reached.
        waitForToast("请先同意用户协议!");
        ((CheckBox) page.findViewById(R.id.ul_protocol)).setChecked(true);
        page.findViewWithTag("0").performClick();
        waitForToast("两次密码不同");

        type(page, R.id.ul_ps2, "abc123");
        TextView send = page.findViewById(R.id.ul_getcode);
        // smsCode taps the send button and returns the code that backend recorded for this phone.
        type(page, R.id.ul_pc, smsCode(send));
        // After the code is sent, the button must be disabled and show a countdown matching digits
        // followed by the retry text.
        waitFor("countdown", () -> !send.isEnabled() && text(send).matches("\\d+秒后重试"));
        page.findViewWithTag("0").performClick();
        next(ZRMap.class);
        Backend.User u = backend.user("13700000003");
        assertEquals("abc123", u.password);
        assertEquals(u.token, MSCTool.mscUser.getAuth_token());
        // Registering also sets the push alias to the new token.
        assertEquals(u.token, JPushInterface.getAlias());
    }

    // 4. Third-party login

    @Test
    public void unboundWechatAccountBindsAPhoneThenLogsIn() {
        System.setProperty("sharesdk.Wechat.id", "wx-7");
        System.setProperty("sharesdk.Wechat.name", "微信用户");
        System.setProperty("sharesdk.Wechat.token", "wx-token-7");
        ZRUserLoading login = start(ZRUserLoading.class);
        // The third-party login button is found on the login page by its text.
        click(page(login, "4"), "微信登录");
        ZRSet bind = next(ZRSet.class);
        View root = root(bind);
        type(root, R.id.ul_phone, "13700000004");
        type(root, R.id.ul_pc, smsCode(root.findViewWithTag("3")));
        ((CheckBox) root.findViewById(R.id.ul_protocol)).setChecked(true);
        click(root, "绑定");
        waitForToast("绑定成功");
        // After binding, a dialog offers verification, and its button leads to ZRAuthentication.
        click(root(ShadowDialog.getLatestDialog()), "立即认证");
        startedUntil(ZRAuthentication.class);
        Backend.User u = backend.user("13700000004");
        // The new account takes its openid and nickname from the third-party properties set above.
        assertEquals("wx-7", u.openid);
        assertEquals("微信用户", u.nickname);
        assertEquals(u.token, MSCTool.mscUser.getAuth_token());
    }

    // 5. ZRSet

    @Test
    public void settingsOpenChangePhoneForgotPasswordAndFeedback() {
        login("13800000000");
        ZRSet set = start(ZRSet.class);
        assertEquals("设置", text(set, R.id.system_toptextview));
        set.findViewById(android.R.id.content).findViewWithTag("0").performClick();
        // Tag "0" opens the change-phone variant of ZRSet with mode id "0"; tag "2" opens the
        // variant with id "2".
        assertEquals("0", startedMode(ZRSet.class).id);
        set.findViewById(android.R.id.content).findViewWithTag("2").performClick();
        assertEquals("2", startedMode(ZRSet.class).id);

        click(root(set), "意见反馈");
        ZRSet feedback = next(ZRSet.class);
        View root = root(feedback);
        // Ten characters are one too few, so the first submit is refused with the minimum-length
        // toast.
        type(root, R.id.fbedit, "0123456789");
        type(root, R.id.fbphone, "13800000000");
        click(root, "提交");
        waitForToast("请输入至少11个字符");
        type(root, R.id.fbedit, "还车点太少了,请多加几个");
        click(root, "提交");
        waitForToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        assertEquals("还车点太少了,请多加几个", backend.feedback.get(0).get("info"));
        // "1" is the id of user 13800000000, as the change-phone test confirms.
        assertEquals("1", backend.feedback.get(0).get("user"));
    }

    @Test
    public void forgotPasswordFromTheLoginScreenAfterRefusals() {
        ZRUserLoading login = start(ZRUserLoading.class);
        page(login, "3").findViewWithTag("3").performClick();
        ZRSet set = next(ZRSet.class);
        View root = root(set);
        type(root, R.id.ul_phone, "13900000000");
        String code = smsCode(root.findViewWithTag("1"));
        // Any code other than the one sent will do; this picks one guaranteed to differ from it.
        type(root, R.id.ul_pc, code.equals("000000") ? "111111" : "000000");
        type(root, R.id.ul_ps, "newpass");
        type(root, R.id.ul_ps2, "newpas");
        root.findViewWithTag("0").performClick();
        // Mismatched passwords are caught before the code is checked, so the wrong code only shows
        // up on the next submit.
        waitForToast("两次密码不同");
        type(root, R.id.ul_ps2, "newpass");
        root.findViewWithTag("0").performClick();
        waitForToast("验证码错误");
        // A wrong code keeps the screen open, while success closes it.
        assertFalse(set.isFinishing());
        type(root, R.id.ul_pc, code);
        root.findViewWithTag("0").performClick();
        waitForToast("密码已重置");
        assertTrue(set.isFinishing());
        assertEquals("newpass", backend.user("13900000000").password);
    }

    @Test
    public void changePasswordAndManagerResetPassword() {
        login("13800000000");
        // mode("1", 0) opens the change-password variant of ZRSet.
        ZRSet set = open(ZRSet.class, mode("1", 0));
        View root = root(set);
        type(root, R.id.zr_setpw, "111111");
        type(root, R.id.zr_setnewpw, "abcdef");
        type(root, R.id.zr_setnewpw2, "abcdef");
        root.findViewWithTag("2").performClick();
        waitForToast("原密码错误");
        type(root, R.id.zr_setpw, "123456");
        root.findViewWithTag("2").performClick();
        waitForToast("密码修改成功");
        assertEquals("abcdef", backend.user("13800000000").password);

        manager();
        login("fix02");
        set = start(ZRSet.class);
        // A manager logged in as fix02 gets the reset-password title on the same screen.
        assertEquals("重置密码", text(set, R.id.system_toptextview));
        root = root(set);
        type(root, R.id.ul_ps, "fixpass");
        type(root, R.id.ul_ps2, "fixpass");
        root.findViewWithTag("0").performClick();
        waitForToast("密码修改成功");
        assertEquals("fixpass", backend.user("fix02").password);
        // Resetting the password also sets the account's isDefault flag to "1".
        assertEquals("1", backend.user("fix02").isDefault);
    }

    @Test
    public void changePhoneWithCodesToTheOldAndTheNewPhone() {
        login("13800000000");
        ZRSet set = open(ZRSet.class, mode("0", 0));
        View root = root(set);
        assertEquals("手机号:13800000000", text(root, R.id.zr_setphone));
        // Tag "1" sends a code to the old phone and tag "2" sends one to the new phone; both codes
        // are needed.
        type(root, R.id.zr_setcode, smsCode(root.findViewWithTag("1")));
        type(root, R.id.zr_setnewphone, "13700000005");
        type(root, R.id.zr_setnewcode, smsCode(root.findViewWithTag("2")));
        root.findViewWithTag("0").performClick();
        waitForToast("手机号已更换");
        // The id stays 1, so the phone changes on the same account rather than a new one being
        // created.
        assertEquals(1, backend.user("13700000005").id);
    }

    // 6. Log out, clear cache

    @Test
    public void clearCacheThenLogOutClosesEverythingAndOpensLogin() throws IOException {
        login("13800000000");
        ZRTab_My my = start(ZRTab_My.class);
        click(root(my), "设置");
        ZRSet set = next(ZRSet.class);
        File cached = new File(MSCTool.getSdmycachefile(), "page.json");
        // A file placed in the cache directory shows whether clearing the cache really deletes
        // files.
        assertTrue(cached.createNewFile());
        click(root(set), "清除缓存");
        confirm();
        assertFalse(cached.exists());

        click(root(set), "退出登录");
        confirm();
        // Logging out finishes every open screen, the profile under settings included, and then
        // opens login.
        assertTrue(my.isFinishing() && set.isFinishing());
        next(ZRUserLoading.class);
        assertFalse(MSCTool.mscUser.islogin());
        // Both saved user files are deleted, so a later start cannot log in by itself.
        assertNull(MSCTool.readObjectFromFile(ZRUser.class));
        assertNull(MSCTool.readObjectFromFile(MSCUser.class));
    }

    /** A screen recreated on rotation leaves only its new instance in the list that log-out closes. */
    @Test
    public void rotatedScreenLeavesOnlyItsNewInstanceInTheListLogOutCloses() {
        ActivityController<ZRSet> set = Robolectric.buildActivity(ZRSet.class).setup().recreate();
        // recreate destroys the first instance, so only the new one may stay in the list that
        // logout closes.
        assertEquals(List.of(set.get()), MSCApplication.activities);
    }

    // 7. Profile

    @Test
    public void profileShowsSavesAndUploadsTheAvatarAndLinksOn() {
        login("13800000000");
        ZRTab_My my = start(ZRTab_My.class);
        shadowOf(my).callOnActivityResult(1, Activity.RESULT_OK, null); // a picker result with no avatar tap (recreated screen)
        View root = root(my);
        // The profile fields fill in after the user data request returns, so the test waits for
        // the phone number to appear.
        waitFor("user data", () -> "13800000000".equals(text(root, R.id.zr_myauthor)));
        assertEquals("泡泡用户", text(root, R.id.zr_mynickname));
        assertEquals("绿色出行", text(root, R.id.zr_myautograph));

        pickImage(my, find(root, TextView.class, "更换头像"));
        String avatar = ZRUser.zUser.getAvatar();
        // The uploaded avatar's address is expected to point into the server's upload path.
        assertTrue(avatar, avatar.startsWith(backend.url() + "/upload/"));

        clickTag(my, android.R.id.content, "0");
        // Tag "0" gives only a toast for a user who is already verified or under review; the last
        // test in the file covers an unverified user.
        waitForToast("您已经通过审核或正在审核");
        clickTag(my, android.R.id.content, "1");
        assertEquals("0", startedMode(ZRSet.class).id);
        clickTag(my, android.R.id.content, "2");
        assertEquals("1", startedMode(ZRSet.class).id);
        click(root, "400客服电话");
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent's number is Tab_Main.tel_400.
        assertEquals("tel:" + Tab_Main.tel_400, call.getDataString());

        type(root, R.id.zr_mynickname, "小泡");
        type(root, R.id.zr_myautograph, "随借随还");
        root.findViewById(R.id.system_retextview).performClick();
        waitForToast("保存成功");
        Backend.User u = backend.user("13800000000");
        assertEquals("小泡", u.nickname);
        assertEquals("随借随还", u.sign);
        // Saving the profile sends the avatar from the upload along with the edited text.
        assertEquals(avatar, u.avatar);
    }

    // 8. Real-name verification

    @Test
    public void verificationNeedsSixPhotosNameAndIdNumber() {
        login("13900000000");
        ZRAuthentication auth = start(ZRAuthentication.class);
        shadowOf(auth).callOnActivityResult(1, Activity.RESULT_OK, null); // a picker result with no slot tapped (recreated screen)
        View root = root(auth);
        // Submitting with nothing filled is refused.
        click(root, "提交");
        waitForToast("请填写完整资料");
        type(root, R.id.zr_username, "张三");
        type(root, R.id.zr_usercode, "130302199001011234");
        int[] slots = {R.id.zr_userpica1, R.id.zr_userpica2, R.id.zr_userpicb1, R.id.zr_userpicc1, R.id.zr_userpicc2, R.id.zr_userpicd1};
        for (int i = 0; i < 5; i++)
            pickImage(auth, root.findViewById(slots[i]));
        // Uploading again into slot 0 makes six uploads but fills only five slots, so the next
        // submit must still be refused.
        pickImage(auth, root.findViewById(slots[0])); // six uploads, five slots
        click(root, "提交");
        waitForToast("请填写完整资料");
        pickPhoto(auth, root.findViewById(slots[5]));
        // Tapping slot 0 before the sixth reply arrives must not move that reply to slot 0; the
        // submit that follows succeeds only if slot 5 got it.
        root.findViewById(slots[0]).performClick(); // another slot tapped before the upload's reply
        waitForToast("上传成功");
        click(root, "提交");
        waitForToast("认证成功");
        Backend.User u = backend.user("13900000000");
        // A successful verification sets the status to "1" and stores the name and id number.
        assertEquals("1", u.status);
        assertEquals("张三", u.realName);
        assertEquals("130302199001011234", u.identification);
    }

    // rules the jobs rest on

    @Test
    public void profileWhenLoggedOutOpensLoginAndCloses() {
        // A logged-out user who opens the profile is sent to login, and the profile screen
        // finishes.
        ZRTab_My my = start(ZRTab_My.class);
        next(ZRUserLoading.class);
        assertTrue(my.isFinishing());
    }

    @Test
    public void unverifiedUserGoesOnToVerificationFromTheProfile() {
        login("13900000000");
        ZRTab_My my = start(ZRTab_My.class);
        // Status "4" marks this user as unverified, so tag "0" opens verification here instead of
        // the toast shown for 13800000000.
        waitFor("user data", () -> "4".equals(ZRUser.zUser.getStatus()));
        clickTag(my, android.R.id.content, "0");
        next(ZRAuthentication.class);
    }

    // helpers

    /** Taps the button that asks for an SMS code and gives the code that the stand-in sent. */
    private String smsCode(View button) {
        // Resetting first stops an earlier toast from ending the wait; String.valueOf turns a
        // missing toast into "null", which does not match.
        ShadowToast.reset();
        button.performClick();
        waitFor("SMS code", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        return backend.lastSmsCode();
    }

    /** Picks an image through MSCSelectPhoto after tapping view, and waits for its upload. */
    private static void pickImage(Activity owner, View view) {
        // The reset keeps an earlier upload's success toast from satisfying this wait.
        ShadowToast.reset();
        pickPhoto(owner, view);
        waitForToast("上传成功");
    }

    /** The pager page of the login screen that holds the view tagged tag. */
    private static View page(Activity a, String tag) {
        ViewGroup pager = a.findViewById(R.id.id_playmp4list_vp);
        // The login screen keeps each form on its own pager page, and the first page that contains
        // the tag is returned.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).findViewWithTag(tag) != null) return pager.getChildAt(i);
        throw new AssertionError("no page with tag " + tag);
    }

    /** Drops started activities until one of the given type, and gives its intent. */
    private static Intent startedUntil(Class<?> type) {
        // A one-element array lets the lambda hand its result out, since it cannot assign a local
        // variable.
        Intent[] found = new Intent[1];
        waitFor("start of " + type.getSimpleName(), () -> {
            // Each call to started() consumes one intent, so the screens passed over here are gone
            // for later checks.
            for (Intent i; (i = started()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        return found[0];
    }
}
