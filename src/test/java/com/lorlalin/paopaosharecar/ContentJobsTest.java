/*
 * Tests the activity centre, messages, user guide and web screen jobs through JobTest's helpers.
 * Each test logs a backend user in when the job needs one, starts the screen and clicks banners,
 * rows or the claim action. It then checks the URL the web view loaded, the toast shown, the
 * screen that was asked for, or the backend user's coupons and deletions.
 */
package com.lorlalin.paopaosharecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import backend.Backend;
import com.lorlalin.ZRMessage;
import com.lorlalin.ZRUserLoading;
import klr.adaper.MSCGalleryAdapter;
import klr.mode.MSCMode;
import klr.mode.MSCWebMode;
import klr.view.MSCGallery;
import klr.web.MSCWebActivity;

import org.junit.Test;

/** Jobs 22–24: activities, messages, the user guide and the web screen, against the backend stand-in. */
public class ContentJobsTest extends JobTest {

    @Test
    public void job22ActivityCenterBannerListClaimDelete() {
        Backend.User u = login("13800000000");
        ActivityCenter ac = start(ActivityCenter.class);
        MSCGallery g = banner(ac);
        // truesize counts the real banner items, two here.
        assertEquals(2, g.truesize);
        int sel = g.getSelectedItemPosition();
        g.performItemClick(g.getSelectedView(), sel, sel);
        // The banner is stopped before the next screen starts, so its ticking does not outlive the
        // click.
        stopBanner(g);
        // The banner item opens article 10 through MSCWebActivity.
        assertEquals(backend.url() + "/App/Login/getArticle/id/10", url(next(MSCWebActivity.class), R.id.msc_webview));

        ListView list = ac.findViewById(R.id.ac_list);
        // row() waits until the adapter holds row 1, which comes after any headers.
        row(list, 1).performClick();
        ActivityInfo info = next(ActivityInfo.class);
        assertEquals(backend.url() + "/App/Home/activityDetails/id/2", url(info, R.id.aiweb));
        // The image loads in the background, so the test waits until it is set.
        waitFor("image", () -> ((ImageView) info.findViewById(R.id.aiimg)).getDrawable() != null);
        // The claim is called directly; a null view is enough here.
        info.onClickai(null);
        waitForToast("领取成功");
        // A successful claim raises the user's coupons to 3 and closes the details.
        assertTrue(u.coupons == 3 && info.isFinishing());

        assertTrue("the long press is consumed, so its release opens no details", row(list, 0).performLongClick());
        // Taps the positive button of the delete dialog that the long press opened.
        confirm();
        waitForToast("删除成功");
        // Row 0 is activity 1, so the backend records "1" as deleted.
        assertTrue(u.deleted.contains("1") && ac.isFinishing());
    }

    /** A banner paused and resumed within one tick goes on with one thread, not two at double speed. */
    @Test
    public void job22BannerPausedAndResumedGoesOnWithOneThread() {
        MSCGallery g = banner(start(ActivityCenter.class));
        // Exactly one ADRunnable thread must be running before the pause.
        waitFor("banner thread", () -> bannerThreads().size() == 1);
        Thread paused = bannerThreads().get(0);
        MSCGalleryAdapter a = (MSCGalleryAdapter) g.getAdapter();
        stopBanner(g);
        // Resuming straight after the pause must not leave the old thread running beside a new
        // one.
        a.setIsrun(true);
        waitFor("the paused thread to end", () -> !paused.isAlive());
        assertEquals(1, bannerThreads().size());
    }

    @Test
    public void job23MessagesOpenTheMessagePage() {
        login("13800000000");
        ListView list = start(ZRMessage.class).findViewById(R.id.zrmeslist);
        View third = row(list, 2);
        assertEquals("计费规则调整", text(third, R.id.imestitle));
        third.performClick();
        // The token is "t" plus the user id, so t1 here; row 2 is message 3.
        assertEquals(backend.url() + "/App/Index/getMessageDetailsByH5/id/3/token/t1", url(next(MSCWebActivity.class), R.id.msc_webview));
    }

    @Test
    public void job24UserGuideRowsOpenArticlesAndTheWebScreenShowsAnyMode() {
        ListView list = start(UserGuide.class).findViewById(R.id.uglist);
        // The rows map in order to articles 3, 4, 5, 6 and then 1.
        int[] ids = {3, 4, 5, 6, 1};
        for (int i = 0; i < ids.length; i++) {
            list.performItemClick(row(list, i), i, i);
            assertEquals(backend.url() + "/App/Login/getArticle/id/" + ids[i], url(next(MSCWebActivity.class), R.id.msc_webview));
        }
        MSCWebMode m = new MSCWebMode();
        m.title = "帮助";
        m.url = backend.url() + "/";
        // The mode is passed under the activity's simple name, so the title and URL come from it.
        MSCWebActivity w = open(MSCWebActivity.class, m);
        assertEquals("帮助 " + m.url, text(w, R.id.system_toptextview) + " " + url(w, R.id.msc_webview));
        // Without a mode, the web screen loads its default page.
        assertEquals("http://www.baidu.com", url(start(MSCWebActivity.class), R.id.msc_webview));
    }

    /** Claiming closes the details only when the server agrees; a refused claim leaves them open with its message. */
    @Test
    public void claimingTwiceIsRefusedAndKeepsTheDetailsOpen() {
        Backend.User u = login("13800000000");
        // The same mode is claimed twice, and only the first claim counts.
        MSCMode m = mode("1", 0);
        open(ActivityInfo.class, m).onClickai(null);
        waitForToast("领取成功");
        ActivityInfo again = open(ActivityInfo.class, m);
        again.onClickai(null);
        waitForToast("您已领取过该活动");
        assertFalse(again.isFinishing());
        // The refused claim adds nothing, so the count stays at 2.
        assertEquals(2, u.coupons);
    }

    /** A refused page ends the paged list empty; the refusal code 2 sends a logged-out user to the login screen. */
    @Test
    public void messagesWithoutLoginEndEmptyAndAskForLogin() {
        ListView list = start(ZRMessage.class).findViewById(R.id.zrmeslist);
        waitForToast("请先登录");
        // The login screen is asked for but not started.
        asked(ZRUserLoading.class);
        // After the headers, the list holds a single item: the end-of-list row.
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        assertEquals("没有更多了", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list)));
    }
}
