/*
 * Robolectric tests that start screens directly and check what each one shows and what it asks to
 * open next. They cover the three-tab home with its icon and colour switch, the home page's city,
 * phone numbers, hot types and list, the company page, the category lists, payment, rating, the
 * image viewer and the photo picker. Each test builds its input with small helpers such as
 * payOrder and images and opens the screen through JobTest's start or open. It then reads the
 * intents the screen asked for, its views, or the backend's recorded orders. Lists, titles, images
 * and toasts that appear only after the screen starts are awaited with waitFor or waitForToast,
 * not asserted at once.
 */
package com.lorlalin.paopaosharecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import backend.Backend;
import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.lorlalin.ZRMap;
import com.lorlalin.ZRPayOrder;
import com.lorlalin.ZRTabMain;
import com.lorlalin.ZRTab_My;
import com.lorlalin.mode.ZROrderMode;
import klr.MSCSelectPhoto;
import klr.MSCShowBitMapUrls;
import klr.MSCTabActivity;
import klr.adaper.MSCGalleryAdapter;
import klr.mode.MSCMode;
import klr.mode.MSCOrderMode;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.view.MSCGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import uk.co.senab.photoview.PhotoView;

/** Jobs 25–26: the other version's screens, started directly, and the image viewer and photo picker. */
public class OtherScreensTest extends JobTest {

    /**
     * Reads the drawable resource id shown in a tab indicator's image through JobTest's icon
     * helper, so it can be compared directly with R.drawable ids.
     */
    static int tabIcon(View tab) {
        return icon(tab.findViewById(R.id.main_activity_tab_image));
    }

    /**
     * The indicator text's current colour as an int, compared with the scheme colours that
     * MSCViewTool.getcolor resolves.
     */
    static int colour(View tab) {
        return ((TextView) tab.findViewById(R.id.main_activity_tab_text)).getCurrentTextColor();
    }

    /**
     * Builds the extra the pay screen takes: id is the order number and allmoni the amount, 12,
     * which the screen later shows as "12.0".
     */
    static ZRPayOrder payOrder(String sn) {
        ZROrderMode o = new ZROrderMode();
        o.id = sn;
        o.allmoni = 12;
        return open(ZRPayOrder.class, o);
    }

    @Test
    public void job25TabMainHasThreeTabsAndSetShowTab() {
        start(ZRTabMain.class);
        // The host is read from a static field on MSCTabActivity, so it is the one set up by the
        // screen just started.
        TabHost host = MSCTabActivity.mTabHost;
        Class<?>[] tabs = {Tab_Main.class, Tab_Com.class, ZRTab_My.class};
        // on holds each tab's selected icon and off its unselected one, index by index; only tab 0
        // starts selected.
        int[] on = {R.drawable.sy_dl, R.drawable.gsjj_dl, R.drawable.wode_dl}, off = {R.drawable.sy_zh, R.drawable.gsjs_zh, R.drawable.wd_zh};
        int blue = MSCViewTool.getcolor(R.color.schemecolor), grey = MSCViewTool.getcolor(R.color.schemecolorgray);
        View[] views = new View[3];
        for (int i = 0; i < 3; i++) {
            // Specs are tagged "0", "1" and "2", so the loop index is also the tag.
            TabHost.TabSpec spec = shadowOf(host).getSpecByTag("" + i);
            assertEquals(tabs[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
            views[i] = shadowOf(spec).getIndicatorAsView();
            assertEquals(i == 0 ? on[i] : off[i], tabIcon(views[i]));
            assertEquals(i == 0 ? blue : grey, colour(views[i]));
        }
        // setShowTab is static and acts on the shared host; the switch is awaited rather than
        // checked at once.
        MSCTabActivity.setShowTab(2);
        waitFor("tab 2", () -> host.getCurrentTab() == 2);
        // Joined into one string so a failure shows all four values: tab 0 must go back to its off
        // icon and grey, while tab 2 takes its on icon and blue.
        assertEquals(off[0] + " " + grey + " " + on[2] + " " + blue, tabIcon(views[0]) + " " + colour(views[0]) + " " + tabIcon(views[2]) + " " + colour(views[2]));
    }

    @Test
    public void job25TabMainCityHotTypesHotListBannerPhones() {
        Tab_Main t = start(Tab_Main.class);
        // Before any location arrives, the title shows the placeholder used while locating.
        assertEquals("定位中", text(t, R.id.system_toptextview));
        MSCGallery g = banner(t);
        // stopBanner halts the gallery's auto-advance before the test reads truesize, which must
        // be 2.
        stopBanner(g);
        assertEquals(2, g.truesize);

        BDLocation fix = new BDLocation(); // what ZRApplication keeps and announces after a location fix
        fix.setCity("秦皇岛市");
        ZRApplication.bdlocation = fix;
        // Sending BDLOK after storing the location is what the screen reacts to; the city title
        // and both phone numbers are then awaited.
        MSCTool.sendMSCCode(Tab_Main.BDLOK);
        waitFor("city title", () -> "秦皇岛市".equals(text(t, R.id.system_toptextview)));
        waitFor("phones", () -> Tab_Main.tel.equals("0335-3001234"));
        assertEquals("400-800-1234", Tab_Main.tel_400);

        RecyclerView grid = t.findViewById(R.id.main_recyclerview);
        // Exactly one hot-type cell is expected from the backend's data.
        waitFor("hot types", () -> grid.getChildCount() == 1);
        assertEquals("舒适型", text(grid.getChildAt(0), R.id.ihott));
        grid.getChildAt(0).performClick();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as in the ServerClass test below
        // asked gives the intent the click requested; its ServerClass extra is fed into a freshly
        // opened ServerClass, whose big list must then show the isbimg of row 1.
        ServerClass s = open(ServerClass.class, (MSCMode) asked(ServerClass.class).getSerializableExtra("ServerClass"));
        assertEquals(View.VISIBLE, row(s.findViewById(R.id.sclasslistbig), 1).findViewById(R.id.isbimg).getVisibility());

        View hot = row((ListView) t.findViewById(R.id.main_list), 0);
        assertEquals("北汽EV160", text(hot, R.id.imainlisttitle));
        // The buy button on the first hot row asks for CarInfo with a mode whose id is "1".
        hot.findViewById(R.id.imainlistbuy).performClick();
        assertEquals("1", ((MSCMode) asked(CarInfo.class).getSerializableExtra("CarInfo")).id);
    }

    @Test
    public void tabMainUnregistersItsReceiverWhenDestroyed() {
        // Built with Robolectric directly rather than through start, so the test can destroy it
        // itself.
        ActivityController<Tab_Main> home = Robolectric.buildActivity(Tab_Main.class).setup();
        stopBanner(banner(home.get()));
        home.destroy();
        // After destroy, no registered receiver may still be a Tab_Main.MyReceiver.
        assertTrue(shadowOf(app()).getRegisteredReceivers().stream().noneMatch(w -> w.broadcastReceiver instanceof Tab_Main.MyReceiver));
    }

    @Test
    public void job25TabComShowsTheCompanyPage() {
        Tab_Com c = start(Tab_Com.class);
        assertEquals("公司简介", text(c, R.id.system_toptextview));
        // The web view must load the about page from the configured server, and the back button is
        // gone on this tab page.
        assertEquals("http://app.example/index.php?g=api&m=about&a=show", url(c, R.id.msc_webview));
        assertEquals(View.GONE, c.findViewById(R.id.system_topback).getVisibility());
    }

    @Test
    public void job25ServerClassCategoriesScrollAndItemOpensCarInfo() {
        // a phone is in touch mode; Robolectric's window leaves it only once attached, which would drop the first scroll
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // mode("", 1) is the extra the screen takes; the big list marks row 1, and the small list
        // must scroll until position 4 is the first visible.
        ServerClass s = open(ServerClass.class, mode("", 1));
        ListView big = s.findViewById(R.id.sclasslistbig), small = s.findViewById(R.id.sclasslistsmall);
        assertEquals(View.VISIBLE, row(big, 1).findViewById(R.id.isbimg).getVisibility());
        waitFor("section 1", () -> small.getFirstVisiblePosition() == 4);

        // Clicking section 0 scrolls the small list back to position 1 and moves the isbimg marker
        // to row 0.
        row(big, 0).performClick();
        waitFor("section 0", () -> small.getFirstVisiblePosition() == 1);
        assertEquals(View.VISIBLE, row(big, 0).findViewById(R.id.isbimg).getVisibility());
        View item = row(small, 1);
        assertEquals("北汽EV160", text(item, R.id.isbtext));
        item.findViewById(R.id.isblayout).performClick();
        assertEquals("1", ((MSCMode) asked(CarInfo.class).getSerializableExtra("CarInfo")).id);
        // Opening a car also finishes the category screen.
        assertTrue(s.isFinishing());
    }

    @Test
    public void job25PayOrderPaysWithWeChatOrAlipay() {
        login("13800000000");
        ZRPayOrder p = payOrder("PP1717200000");
        assertEquals("12.0", text(p, R.id.oipaymoni));
        ((RadioButton) p.findViewById(R.id.radio1)).setChecked(true);
        // radio1 picks WeChat; ZRPAY(null) then only toasts that WeChat pay is being called.
        p.ZRPAY(null);
        waitForToast("正在调用微信支付");

        ((RadioButton) p.findViewById(R.id.radio0)).setChecked(true);
        // With PayTask.testPaid set, the Alipay path through radio0 must end in the success toast
        // and a request for ZRMap.
        PayTask.testPaid = true;
        p.ZRPAY(null);
        waitForToast("支付成功");
        asked(ZRMap.class);
        // settleLastPayment completes the payment on the backend; the order at index 1 then has
        // status 2.
        backend.settleLastPayment();
        assertEquals(2, backend.orders.get(1).status);
    }

    @Test
    public void job25AppraiseSubmitsOrSkips() {
        login("13800000000");
        MSCOrderMode o = new MSCOrderMode();
        o.id = "PP1714528800";
        // Appraise takes an MSCOrderMode whose id is the order number.
        Appraise a = open(Appraise.class, o);
        ((RatingBar) a.findViewById(R.id.arratingbar)).setRating(3.5f);
        type(root(a), R.id.aredit, "车很干净");
        // Submitting sends the 3.5 rating and the typed text; the backend's first order then holds
        // both, and the screen finishes.
        a.提交(null);
        waitForToast("评价成功");
        Backend.Order order = backend.orders.get(0);
        assertEquals("3.5 车很干净", order.star + " " + order.comment);
        assertTrue(a.isFinishing());

        Appraise skip = open(Appraise.class, o);
        // Tapping the top bar's right text skips rating; the same order is then stored with 5
        // stars and the default praise text.
        skip.findViewById(R.id.system_retextview).performClick();
        waitFor("close", skip::isFinishing);
        assertEquals("5 默认好评", order.star + " " + order.comment);
    }

    @Test
    public void job25BothMainActivitiesStart() {
        // Both activities named MainActivity, one per package, must start and get a window.
        assertTrue(start(MainActivity.class).getWindow() != null);
        assertTrue(start(com.gu.test.activity.MainActivity.class).getWindow() != null);
    }

    /**
     * Builds the viewer's extra: type selects the display mode, id is the start index as text, and
     * objs holds one MSCMode per path, in order.
     */
    static MSCMode images(int type, String id, String... paths) {
        MSCMode m = new MSCMode("图片");
        m.type = type;
        m.id = id;
        MSCMode[] objs = new MSCMode[paths.length];
        for (int i = 0; i < paths.length; i++) objs[i] = new MSCMode(paths[i]);
        m.objs = objs;
        return m;
    }

    @Test
    public void job26ImageViewerTypesIndicatorAndStartIndex() {
        String u = backend.url() + "/img/";
        MSCShowBitMapUrls v = open(MSCShowBitMapUrls.class, images(0, "2", u + "a.png", u + "b.png", u + "c.png"));
        MSCGallery g = v.findViewById(R.id.msc_gallery);
        // Three paths and a start index of "2" give count 3 and selection 2.
        assertEquals(3 + " " + 2, g.getCount() + " " + g.getSelectedItemPosition());
        // Type 0 shows the indicator row.
        assertEquals(View.VISIBLE, v.findViewById(R.id.msc_gallery_linearlayout).getVisibility());
        // admodes[2].layout is the third item's view; its drawable is awaited because the image is
        // fetched over HTTP from the backend.
        waitFor("image", () -> ((ImageView) g.admodes[2].layout).getDrawable() != null);

        // Type 1 with one local file: the item is a PhotoView whose drawable is already set when
        // open returns, and the indicator row is gone.
        v = open(MSCShowBitMapUrls.class, images(1, "", png().getPath()));
        PhotoView one = (PhotoView) ((MSCGallery) v.findViewById(R.id.msc_gallery)).admodes[0].layout;
        assertTrue(one.getDrawable() != null);
        assertEquals(View.GONE, v.findViewById(R.id.msc_gallery_linearlayout).getVisibility());

        // Type 2 with id "1" starts on the second image, also shown in a PhotoView that loads over
        // HTTP.
        v = open(MSCShowBitMapUrls.class, images(2, "1", u + "a.png", u + "b.png"));
        MSCGallery g2 = v.findViewById(R.id.msc_gallery);
        assertEquals(1, g2.getSelectedItemPosition());
        waitFor("photo", () -> ((PhotoView) g2.admodes[1].layout).getDrawable() != null);
    }

    /** The viewer's gallery has only its images: setting its auto-advance keeps the selection among them. */
    @Test
    public void job26ViewerGalleryKeepsItsSelectionWhenAutoAdvanceIsSet() {
        String u = backend.url() + "/img/";
        MSCGallery g = open(MSCShowBitMapUrls.class, images(0, "2", u + "a.png", u + "b.png", u + "c.png")).findViewById(R.id.msc_gallery);
        ((MSCGalleryAdapter) g.getAdapter()).setIsrun(false);
        assertEquals(2, g.getSelectedItemPosition());
    }

    @Test
    public void job26SelectPhotoReturnsThePickedUri() {
        MSCSelectPhoto p = start(MSCSelectPhoto.class);
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        // An OK result carrying a content Uri makes the picker return that Uri as the info of an
        // MSCMode extra.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        assertEquals("content://media/images/7", ((MSCMode) shadowOf(p).getResultIntent().getSerializableExtra("MSCSelectPhoto")).info);
        // The result code is the length of "MSCSelectPhoto", which is 14.
        assertEquals("MSCSelectPhoto".length(), shadowOf(p).getResultCode());

        MSCSelectPhoto cancelled = start(MSCSelectPhoto.class);
        // A cancelled pick finishes the picker without setting a result intent.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing() && shadowOf(cancelled).getResultIntent() == null);
    }
}
