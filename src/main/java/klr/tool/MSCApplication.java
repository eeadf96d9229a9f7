/*
 * Application subclass that, on process start, hands the application context to MSCTool, copies
 * the app name string into PeiZhi.app_name and turns PeiZhi debug mode on when the IMEI is
 * unreadable, short or listed in PeiZhi.debugphone. It also holds process-wide static values
 * (window height, width, status-bar height, page name) behind plain getters and setters, and a
 * static activity list that backAllActivity walks.
 */
package klr.tool;

import android.util.Log;

import com.klr.mscapptoollibs.R;
import com.mob.MobApplication;

import java.util.List;

import klr.MSCActivity;
import klr.init.PeiZhi;

public class MSCApplication extends MobApplication {
    public static List<MSCActivity> activities;
    private static int window_hith;
    private static int window_width;
    private static int window_statusbarhith;
    private static String pagename = "";

    public static int getWindow_hith() {
        return window_hith;
    }

    public static void setWindow_hith(int window_hith) {
        MSCApplication.window_hith = window_hith;
    }

    public static int getWindow_width() {
        return window_width;
    }

    public static void setWindow_width(int window_width) {
        MSCApplication.window_width = window_width;
    }

    public static int getWindow_statusbarhith() {
        return window_statusbarhith;
    }

    public static void setWindow_statusbarhith(int window_statusbarhith) {
        MSCApplication.window_statusbarhith = window_statusbarhith;
    }

    public static String getPagename() {
        return pagename;
    }

    public static void setPagename(String pagename) {
        MSCApplication.pagename = pagename;
    }

    /**
     * Requires activities to be assigned before the call; walks from the highest index down to 0,
     * so the last entry gets backMyActivity first.
     */
    public static void backAllActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).backMyActivity();
        }
    }

    @Override public void onCreate() {
        super.onCreate();
        MSCTool.initContext(getApplicationContext());
        PeiZhi.app_name = getString(R.string.app_name);
        String imei = MSCTool.getIMEI(getApplicationContext());
        Log.d("MSCApplication", "my:" + imei);
        for (int i = 0; i < PeiZhi.debugphone.length; i++) {
            // Example: a null IMEI, or one of four characters or fewer, turns debug on whatever
            // the list holds; otherwise it must equal an entry, ignoring case.
            if (imei == null || imei.length() <= 4 || PeiZhi.debugphone[i].equalsIgnoreCase(imei)) {
                PeiZhi.setdebug(true);
            }
        }
    }
}
