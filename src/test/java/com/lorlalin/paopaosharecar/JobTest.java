package com.lorlalin.paopaosharecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.Backend;
import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.Marker;
import com.lorlalin.ZRMap;
import com.lorlalin.ZRUserLoading;
import com.lorlalin.paopaosharecar.mode.ZRUser;
import klr.MSCSelectPhoto;
import klr.MSCTabActivity;
import klr.adaper.MSCGalleryAdapter;
import klr.mode.MSCBoolean;
import klr.mode.MSCMode;
import klr.mode.MSCUser;
import klr.tool.MSCApplication;
import klr.tool.MSCTool;
import klr.init.PeiZhi;
import klr.view.MSCGallery;
import klr.web.MSCDownloadManger;
import klr.web.MSCUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs a job as the app runs it: the backend stand-in on 127.0.0.1, PeiZhi.web[0] pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        PeiZhi.web[0] = backend.url();
        // the app's statics outlive one test in this JVM: start each test as a fresh process would
        ZRUser.zUser = null;
        MSCTool.mscUser = new MSCUser();
        MSCTool.NowActivity = null;
        MSCApplication.activities = null;
        MSCApplication.setPagename("");
        ZRMap.yuyueche = null;
        ZRMap.time = 10;
        ZRUserLoading.loginouthor = null;
        ZRApplication.bdlocation = null;
        MSCUrlManager.mscBoolean = new MSCBoolean();
        PayTask.testPaid = false;
        MSCTabActivity.myActivity = null;
        Tab_Main.tel = Tab_Main.tel_400 = "";
        MSCDownloadManger.downloadManager = null;
    }

    @After
    public void stopBackend() {
        settle();
        backend.stop();
    }

    /**
     * Ends the test's background work inside it. What a stray thread posts while the next test starts
     * runs before that test has an application, and building or laying out a view there fails. The
     * banner thread would tick for ever and a code countdown for a minute: each is woken until it has
     * run out; requests are waited for and their answers handled.
     */
    private static void settle() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) MSCTool.mythread;
        waitFor("background work", () -> {
            List<Thread> ticking = sleepingThreads();
            ticking.forEach(Thread::interrupt);
            return requests.getActiveCount() == 0 && requests.getQueue().isEmpty() && ticking.isEmpty();
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The live threads, other than this one, whose stack passes the test. */
    private static List<Thread> threads(Predicate<List<StackTraceElement>> stack) {
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> e.getKey() != Thread.currentThread() && stack.test(Arrays.asList(e.getValue())))
                .map(e -> e.getKey()).toList();
    }

    /** The live threads the app started itself to tick or count down: banners, code and return countdowns, timers. */
    private static List<Thread> sleepingThreads() {
        Predicate<StackTraceElement> app = f -> f.getClassName().startsWith("com.lorlalin.") || f.getClassName().startsWith("klr.");
        Predicate<StackTraceElement> pool = f -> f.getClassName().equals(ThreadPoolExecutor.class.getName());
        return threads(s -> s.stream().anyMatch(app) && s.stream().noneMatch(pool));
    }

    /** The live threads of banner galleries' auto-advance. */
    protected static List<Thread> bannerThreads() {
        String banner = MSCGalleryAdapter.class.getName() + "$ADRunnable";
        return threads(s -> s.stream().anyMatch(f -> f.getClassName().equals(banner)));
    }

    /** Idles the main looper until the condition holds (real I/O runs on worker threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A stored login as a login reply leaves it (the backend's token in ZRUser), with the phone its user info adds. */
    protected Backend.User login(String who) {
        Backend.User u = backend.user(who);
        u.token = "t" + u.id;
        ZRUser.zUser = new ZRUser();
        ZRUser.zUser.setToken(u.token);
        ZRUser.zUser.setPhone(u.phone);
        ZRUser.zUser.initlogin();
        return u;
    }

    /** The manager build: its name as set before the first screen, and as the host reports the process. */
    protected static void manager() {
        String name = "com.lorlalin.paopaosharecar.manager";
        MSCApplication.setPagename(name);
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(List.of(new ActivityManager.RunningAppProcessInfo(name, Process.myPid(), null)));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(new Intent(app(), type));
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity of this type with the mode under its simple name, as MSCTool.startActivity passes it. */
    protected static <T extends Activity> T open(Class<T> type, MSCMode mode) {
        return start(new Intent(app(), type).putExtra(type.getSimpleName(), mode));
    }

    protected static MSCMode mode(String id, int type) {
        MSCMode m = new MSCMode();
        m.id = id;
        m.type = type;
        return m;
    }

    /** Waits for the app to ask for an activity of this type and gives the request, without starting it. */
    protected static Intent asked(Class<?> type) {
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent i = shadowOf(app()).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        });
        return started();
    }

    /** Starts the activity that the app asked for last, as Android would, and gives it. */
    protected static <T extends Activity> T next(Class<T> type) {
        return start(asked(type));
    }

    /** The activity the app asked for last (null if none), taken off the list. */
    protected static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The activity the app asked for last, which must be of the given type. */
    protected static Intent started(Class<?> type) {
        Intent i = started();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The mode that the app passed to the activity it asked for last, which must be of the given type. */
    protected static MSCMode startedMode(Class<?> type) {
        return (MSCMode) started(type).getSerializableExtra(type.getSimpleName());
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return text(root(a), id);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The first shown view of this type under root (with this text, when text is given). */
    protected static <T> T find(View root, Class<T> type, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type, text);
                if (t != null) return t;
            }
        return null;
    }

    /** Clicks the view with this text under root (root itself when text is null), or its clickable parent. */
    protected static void click(View root, String text) {
        View v = text == null ? root : find(root, TextView.class, text);
        while (!v.isClickable()) v = (View) v.getParent();
        assertTrue(v.performClick());
    }

    /** Clicks the first view under root whose tag is the given text, as an XML onClick would. */
    protected static void clickTag(Activity activity, int parentId, String tag) {
        View v = activity.findViewById(parentId).findViewWithTag(tag);
        assertTrue("no view tagged " + tag, v != null && v.performClick());
    }

    /** Taps the positive button of the alert dialog shown last. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of a list (after its headers) once the list has it: as the list shows it, or as its adapter makes it out of sight. */
    protected static View row(ListView l, int i) {
        int at = i + l.getHeaderViewsCount();
        waitFor("row " + i, () -> !l.isLayoutRequested() && l.getAdapter() != null
                && l.getAdapter().getCount() - l.getFooterViewsCount() > at);
        View v = l.getChildAt(at - l.getFirstVisiblePosition());
        return v != null ? v : l.getAdapter().getView(at, null, l);
    }

    /** The drawable resource an ImageView shows. */
    protected static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    protected static String url(Activity a, int webId) {
        return shadowOf((WebView) a.findViewById(webId)).getLastLoadedUrl();
    }

    /** The car and charging point markers: the ImageView children of a MapView. */
    protected static List<View> markers(View mapView) {
        List<View> r = new ArrayList<>();
        ViewGroup mv = (ViewGroup) mapView;
        for (int i = 0; i < mv.getChildCount(); i++) if (mv.getChildAt(i).getTag() instanceof Marker) r.add(mv.getChildAt(i));
        return r;
    }

    /** Waits for the banner gallery of a screen. */
    protected static MSCGallery banner(Activity a) {
        MSCGallery g = a.findViewById(R.id.tab_main_hualang);
        waitFor("banner", () -> g.getAdapter() != null);
        return g;
    }

    /** Stops the banner's auto-advance thread with its own API and takes the gallery out of the window, so its last tick cannot start a fling. */
    protected static void stopBanner(MSCGallery g) {
        ((MSCGalleryAdapter) g.getAdapter()).setIsrun(false);
        ((ViewGroup) g.getParent()).removeView(g);
    }

    /** A small PNG file, as a photo on the device. */
    protected static File png() {
        File f = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** Taps view, picks a photo from the gallery through MSCSelectPhoto as the user would, and hands it to owner. */
    protected static void pickPhoto(Activity owner, View view) {
        Uri photo = Uri.fromFile(png());
        click(view, null);
        click(root(ShadowDialog.getLatestDialog()), "从图库寻找");
        Intent select = shadowOf(owner).getNextStartedActivityForResult().intent;
        MSCSelectPhoto p = next(MSCSelectPhoto.class);
        Intent gallery = shadowOf(p).getNextStartedActivityForResult().intent;
        started();
        shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(owner).receiveResult(select, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }
}
