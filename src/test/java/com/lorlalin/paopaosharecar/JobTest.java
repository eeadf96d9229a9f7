package com.lorlalin.paopaosharecar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import backend.Backend;
import com.lorlalin.ZRMap;
import com.lorlalin.ZRUserLoading;
import com.lorlalin.paopaosharecar.mode.ZRUser;
import klr.mode.MSCUser;
import klr.tool.MSCApplication;
import klr.tool.MSCTool;
import klr.init.PeiZhi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    }

    @After
    public void stopBackend() {
        backend.stop();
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

    protected static <T extends Activity> T start(Class<T> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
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

    /** Starts the activity that the app asked for last, as Android would, and gives it. */
    protected static <T extends Activity> T next(Class<T> type) {
        waitFor("start of " + type.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        });
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Clicks the first view under root whose tag is the given text, as an XML onClick would. */
    protected static void clickTag(Activity activity, int parentId, String tag) {
        View v = activity.findViewById(parentId).findViewWithTag(tag);
        assertTrue("no view tagged " + tag, v != null && v.performClick());
    }
}
