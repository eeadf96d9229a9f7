package com.lorlalin.paopaosharecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import com.lorlalin.ZRMessage;
import com.lorlalin.ZRUserLoading;
import com.lorlalin.paopaosharecar.mode.ZRUser;
import klr.adaper.MSCGalleryAdapter;
import klr.mode.MSCMode;
import klr.mode.MSCWebMode;
import klr.view.MSCGallery;
import klr.web.MSCWebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 22–24: activities, messages, the user guide and the web screen, against the backend stand-in. */
public class ContentJobsTest extends JobTest {

    /** Logs the account in as the login screen leaves it: token known to the backend, ZRUser stored. */
    static Backend.User login(Backend backend, String who) {
        Backend.User u = backend.user(who);
        u.token = "t" + u.id;
        ZRUser.zUser = new ZRUser();
        ZRUser.zUser.setToken(u.token);
        ZRUser.zUser.initlogin();
        return u;
    }

    static <T extends Activity> T open(Class<T> type, MSCMode mode) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra(type.getSimpleName(), mode));
    }

    /** Waits for the app to ask for an activity of this type and gives the request, without starting it. */
    static Intent asked(Class<?> type) {
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(type.getName());
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the banner gallery of a screen. */
    static MSCGallery banner(Activity a) {
        MSCGallery g = a.findViewById(R.id.tab_main_hualang);
        waitFor("banner", () -> g.getAdapter() != null);
        return g;
    }

    /** Stops the banner's auto-advance thread with its own API and takes the gallery out of the window, so its last tick cannot start a fling. */
    static void stopBanner(MSCGallery g) {
        ((MSCGalleryAdapter) g.getAdapter()).setIsrun(false);
        ((ViewGroup) g.getParent()).removeView(g);
    }

    static String url(Activity a, int webId) {
        return shadowOf((WebView) a.findViewById(webId)).getLastLoadedUrl();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The laid-out view of list item pos (after the list's own headers), once the list shows it. */
    static View row(ListView list, int pos) {
        int at = pos + list.getHeaderViewsCount();
        waitFor("row " + pos, () -> list.getChildCount() > at - list.getFirstVisiblePosition() && list.getAdapter().getCount() - list.getFooterViewsCount() > at);
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    @Test
    public void job22ActivityCenterBannerListClaimDelete() {
        Backend.User u = login(backend, "13800000000");
        ActivityCenter ac = start(ActivityCenter.class);
        MSCGallery g = banner(ac);
        assertEquals(2, g.truesize);
        int sel = g.getSelectedItemPosition();
        g.performItemClick(g.getSelectedView(), sel, sel);
        stopBanner(g);
        assertEquals(backend.url() + "/App/Login/getArticle/id/10", url(next(MSCWebActivity.class), R.id.msc_webview));

        ListView list = ac.findViewById(R.id.ac_list);
        row(list, 1).performClick();
        ActivityInfo info = next(ActivityInfo.class);
        assertEquals(backend.url() + "/App/Home/activityDetails/id/2", url(info, R.id.aiweb));
        waitFor("image", () -> ((ImageView) info.findViewById(R.id.aiimg)).getDrawable() != null);
        info.onClickai(null);
        waitForToast("领取成功");
        assertTrue(u.coupons == 3 && info.isFinishing());

        row(list, 0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        assertTrue(u.deleted.contains("1") && ac.isFinishing());
    }

    @Test
    public void job23MessagesOpenTheMessagePage() {
        login(backend, "13800000000");
        ListView list = start(ZRMessage.class).findViewById(R.id.zrmeslist);
        View third = row(list, 2);
        assertEquals("计费规则调整", text(third, R.id.imestitle));
        third.performClick();
        assertEquals(backend.url() + "/App/Index/getMessageDetailsByH5/id/3/token/t1", url(next(MSCWebActivity.class), R.id.msc_webview));
    }

    @Test
    public void job24UserGuideRowsOpenArticlesAndTheWebScreenShowsAnyMode() {
        ListView list = start(UserGuide.class).findViewById(R.id.uglist);
        int[] ids = {3, 4, 5, 6, 1};
        for (int i = 0; i < ids.length; i++) {
            list.performItemClick(row(list, i), i, i);
            assertEquals(backend.url() + "/App/Login/getArticle/id/" + ids[i], url(next(MSCWebActivity.class), R.id.msc_webview));
        }
        MSCWebMode m = new MSCWebMode();
        m.title = "帮助";
        m.url = backend.url() + "/";
        MSCWebActivity w = open(MSCWebActivity.class, m);
        assertEquals("帮助 " + m.url, text(w.getWindow().getDecorView(), R.id.system_toptextview) + " " + url(w, R.id.msc_webview));
        assertEquals("http://www.baidu.com", url(start(MSCWebActivity.class), R.id.msc_webview));
    }

    /** Claiming closes the details only when the server agrees; a refused claim leaves them open with its message. */
    @Test
    public void claimingTwiceIsRefusedAndKeepsTheDetailsOpen() {
        Backend.User u = login(backend, "13800000000");
        MSCMode m = new MSCMode();
        m.id = "1";
        open(ActivityInfo.class, m).onClickai(null);
        waitForToast("领取成功");
        ActivityInfo again = open(ActivityInfo.class, m);
        again.onClickai(null);
        waitForToast("您已领取过该活动");
        assertFalse(again.isFinishing());
        assertEquals(2, u.coupons);
    }

    /** A refused page ends the paged list empty; the refusal code 2 sends a logged-out user to the login screen. */
    @Test
    public void messagesWithoutLoginEndEmptyAndAskForLogin() {
        ListView list = start(ZRMessage.class).findViewById(R.id.zrmeslist);
        waitForToast("请先登录");
        asked(ZRUserLoading.class);
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        assertEquals("没有更多了", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).getText().toString());
    }
}
