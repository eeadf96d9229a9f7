/*
 * Static helpers for activities: input checks with a shake animation, toasts and debug logging,
 * dialogs and a chained date/time picker, device and network queries, screen and unit conversions,
 * intents for calling, the app store, a map app and media capture, and color string conversion.
 * Many helpers reach the UI through MSCTool.getMyActivity() or MSCTool.NowActivity, so one of
 * those must be set before the call. Text toasts reuse one shared Toast. Logging passes through
 * PeiZhi.isDeBug(), and long messages are split into pieces of zilengs characters.
 */
package klr.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.klr.mscapptoollibs.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import klr.init.PeiZhi;
import klr.interfacepage.GetViewHW;

import org.json.JSONException;
import org.json.JSONObject;

public class MSCViewTool {
    /**
     * Messages of 4000 characters or more go through logAlllogcat in pieces of this length.
     */
    static final int zilengs = 4000;
    /**
     * Shared by toast(Object): created on first use and afterwards only given new text, so later
     * messages reuse the same instance.
     */
    static Toast toast;
    public static Dialog showdialog;
    AlertDialog duanwangdialog;

    public static String encode(EditText editText) {
        return MSCTool.encode(editText.getText().toString());
    }

    public static boolean checkPhone(EditText mobiles) {
        return MSCTool.checkPhone(mobiles.getText().toString());
    }

    /**
     * Looks up the internal status_bar_height dimension id by reflection and converts it to pixels
     * for this context; returns 0 when any reflective step throws.
     */
    public static int getStatusBarHeight(Context con) {
        int sbar = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            sbar = con.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    /**
     * A null field counts as empty without animating; an empty one is shaken with TranAnim before
     * true is returned.
     */
    public static boolean isEmpty(EditText editText) {
        if (editText == null) {
            return true;
        }
        if (editText.getText().toString().isEmpty()) {
            TranAnim(editText);
        }
        return editText.getText().toString().isEmpty();
    }

    public static void TranAnim(View view) {
        if (view != null) {
            // Moves right by a tenth of the width; CycleInterpolator(10) makes the 200 ms run
            // swing back and forth 10 times. Example: a 300 px wide view swings between about -30
            // and +30 px.
            TranslateAnimation anim =
                    new TranslateAnimation(0f, view.getWidth() / 10, 0f, 0f);
            anim.setInterpolator(new CycleInterpolator(10));
            anim.setDuration(200);
            view.startAnimation(anim);
        }
    }

    public static void ScaleAnim(View view) {
        if (view != null) {
            // Shrinks from full to half size about the view centre (pivot 0.5 of its own size)
            // over 200 ms; without setFillAfter the view returns to full size afterwards.
            ScaleAnimation anim =
                    new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(200);
            view.startAnimation(anim);
        }
    }

    /**
     * Null counts as empty; otherwise toString() decides, so a string of spaces is not empty.
     */
    public static boolean isEmpty(Object object) {
        return object == null ? true : object.toString().isEmpty();
    }

    public static String GetPhone() {
        String s = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) (MSCTool.getMyActivity()
                    .getSystemService(Context.TELEPHONY_SERVICE));
            // Removes every +86 match; any exception, including a null line number, falls back to
            // a fixed number in debug mode or to an empty string otherwise.
            s = telephonyManager.getLine1Number().replaceAll("\\+86", "");
        } catch (Exception e) {
            s = PeiZhi.isDeBug() ? "13000000000" : "";
        }
        return s;
    }

    /**
     * Codes: 0 no active network, 1 Wi-Fi, 2 GPRS, EDGE or CDMA, 3 the listed EVDO and HSDPA
     * subtypes, 4 any other mobile subtype or network type.
     */
    public static int GetWebType() {
        ConnectivityManager cManager = (ConnectivityManager) MSCTool.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        }
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return 3;
                }
                // Mobile subtypes not listed above fall through to the final return 4.
                break;
            case ConnectivityManager.TYPE_WIFI:
                return 1;
        }
        return 4;
    }

    public static boolean isPad() {
        WindowManager wm =
                (WindowManager) MSCTool.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Diagonal in inches from pixel counts over physical dpi; example: 1080x1920 px at 400 dpi
        // gives sqrt(2.7² + 4.8²) ≈ 5.5, below 6.3, so false.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 6.3;
    }

    public static Bitmap getScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The drawing cache is built before reading and released only after the cropped bitmap is
        // made.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Drops the strip above the visible frame; example: a 1920 px tall display with the frame
        // starting at 72 gives a 1848 px tall bitmap starting at row 72.
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width,
                activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }

    public static void savePic(Bitmap b, String strFileName) {
        // Failures to open or write are printed and swallowed, so the caller gets no signal.
        try (FileOutputStream fos = new FileOutputStream(strFileName)) {
            if (null != fos) {
                // PNG is lossless, so the quality value 90 has no effect. An existing file is
                // overwritten. The stream is closed even when a write fails.
                b.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void toast(final Object text) {
        // Null or empty text is only logged; otherwise the toast runs on the UI thread of
        // MSCTool.getMyActivity(), and the shown text is also passed to log.
        if (text != null && !text.toString().isEmpty() && text.toString().length() >= 1)
            MSCTool.getMyActivity().runOnUiThread(new Runnable() {
                @Override public void run() {
                    try {
                        if (toast == null) {
                            toast = Toast.makeText(MSCTool.getMyActivity(), text.toString(), Toast.LENGTH_SHORT);
                        } else {
                            toast.setText(text.toString());
                        }
                        toast.show();
                        log(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        else {
            Log.d("MSC", "msg信息为null或空!");
        }
    }

    /**
     * log(String), log(Object) and logAlllogcat write through here, so their output appears only
     * when PeiZhi.isDeBug() is true.
     */
    public static void log(String key, String info) {
        if (PeiZhi.isDeBug()) {
            Log.d(key, info);
        }
    }

    public static void setedtxt(EditText editText) {
        ((InputMethodManager) (MSCTool.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE))).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        editText.requestFocus();
    }

    /**
     * strings[0] labels the positive button and strings[1] the negative one; each is read only
     * when its listener is non-null, so strings may be null when both are. A null or empty mesg
     * adds no message, and the dialog is already shown when returned.
     */
    public static Dialog getDialog(String titel, String mesg,
            DialogInterface.OnClickListener click_listener,
            DialogInterface.OnClickListener back_clickListener, View clie_view, String[] strings) {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(MSCTool.getMyActivity());
        if (clie_view != null) builder2.setView(clie_view);
        if (mesg != null && !mesg.equalsIgnoreCase("")) {
            builder2.setMessage(mesg);
        }
        builder2.setTitle(titel);
        if (click_listener != null)
            builder2.setPositiveButton(strings[0], click_listener);
        if (back_clickListener != null)
            builder2.setNegativeButton(strings[1], back_clickListener);
        return builder2.show();
    }

    public static void diao_control(boolean ismiss, Dialog dialog) {
        try {
            // Writes ismiss into the private mShowing field declared in the dialog class's
            // superclass; any failure, such as the field not existing, is printed and ignored.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, ismiss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) MSCTool.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A null device id is joined as the text null; the loop copies alias one character at a
        // time, so the result equals alias.
        String alias = Build.MODEL + telephonyManager.getDeviceId();
        String mode = "";
        for (int i = 0; i < alias.length(); i++) {
            String temp = alias.substring(i, i + 1);
            mode += temp;
        }
        return mode;
    }

    public static String getDeviceInfo() {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm =
                    (TelephonyManager) MSCTool.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) MSCTool.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            // device_id falls back to the MAC, then to the ANDROID_ID secure setting, whenever it
            // is still empty; the method returns null if any step throws.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id =
                        android.provider.Settings.Secure.getString(MSCTool.getMyActivity().getContentResolver(),
                                android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void logAlllogcat(String key, String info) {
        int coun = info.length();
        int length = coun / zilengs;
        int myalengs=length*zilengs;
        // Example: 9500 characters gives length 2, pieces [0,4000) and [4000,8000), then the tail
        // [8000,9500); an exact multiple such as 8000 ends with an empty tail piece.
        for (int i = 0; i < length; i++) {
            int mylengs=i*zilengs;
            MSCViewTool.log(key, info.substring(mylengs, mylengs+zilengs));
        }
        MSCViewTool.log(key, info.substring(myalengs,coun));
    }

    public static void log(String info) {
        if (PeiZhi.isDeBug()) {
            // A null message or no current activity logs a fixed notice under the tag MSCViewTool
            // instead.
            if (info == null || MSCTool.getMyActivity() == null) {
                log("MSCViewTool", "无法正常打印");
            } else {
                // The tag is the last dot-separated part of the current activity's class name.
                String[] v = MSCTool.getMyActivity().getComponentName().getClassName().split("\\.");
                String key = v[v.length - 1];
                if (zilengs > info.length()) {
                    MSCViewTool.log(key, info);
                } else {
                    logAlllogcat(key, info);
                }
            }
        }
    }

    public static void toast(int number) {
        toast("" + number);
    }

    /**
     * A null bitmap falls back to a text toast; otherwise a new Toast, not the shared one, shows
     * the image as its view.
     */
    public static void toast(Bitmap bitmap) {
        if (bitmap == null) toast("图片是空");
        else {
            ImageView imageView = new ImageView(MSCTool.getMyActivity());
            imageView.setImageBitmap(bitmap);
            Toast toast = new Toast(MSCTool.getMyActivity());
            toast.setView(imageView);
            toast.show();
        }
    }

    public static void toast(TextView textView) {
        toast(textView.getText().toString());
    }

    public static void log(Object e) {
        // A null argument logs the toString of a new Object, so log(String) never receives null
        // from here.
        MSCViewTool.log((e == null ? new Object() : e).toString());
    }

    /**
     * color is a color resource id resolved through getcolor. end is clamped to the string length
     * but start is not, so start must lie within it; example: "abcdef", start 2, end 10 colours
     * "cdef".
     */
    public static void setTextViewColor(int color, TextView tv, String str, int start, int end) {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(str);
        int i = (end > str.length() ? str.length() : end);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(getcolor(color)), start, i,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(mSpannableStringBuilder);
    }

    public static void toastErrors(JSONObject jsonObject) {
        try {
            // A missing Errors key or an empty array throws JSONException, which is printed, and
            // no toast appears.
            String string = jsonObject.getJSONArray("Errors").getString(0);
            MSCViewTool.toast(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chains two dialogs: the date picker opens first and choosing a date shows the 24-hour time
     * picker; choosing a time passes the combined text and its parsed value to setInterface. Both
     * start at the current date and time.
     */
    public static DatePicker showDataDialog(final TimeSetInterface setInterface) {
        // Index 0 holds the date text, index 1 the time text; a final array lets both anonymous
        // listeners write it.
        final String[] datatime = new String[2];
        TimePickerDialog.OnTimeSetListener callBack2 = new TimePickerDialog.OnTimeSetListener() {
            @Override public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String h, l;
                h = "" + hourOfDay;
                // Hours and minutes are zero-padded to two digits; example: 9 and 5 become
                // "09:05".
                if (hourOfDay < 10) {
                    h = "0" + hourOfDay;
                }
                l = "" + minute;
                if (minute < 10) {
                    l = "0" + minute;
                }
                datatime[1] = h + ":" + l;
                // Relies on datatime[0] having been filled, which holds because dialog2 is shown
                // only from the date callback.
                setInterface.NowGetTime(
                        MSCTool.getStringTimeForLongtime(datatime[0] + " " + datatime[1]),
                        datatime[0] + " " + datatime[1]);
            }
        };
        Calendar calendar = Calendar.getInstance();
        final TimePickerDialog dialog2 = new TimePickerDialog(MSCTool.getMyActivity(), callBack2,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1; month and day are not padded, so month
                // 0 and day 7 give 1月7日.
                datatime[0] = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
                dialog2.show();
            }
        };
        final DatePickerDialog dialog =
                new DatePickerDialog(MSCTool.getMyActivity(), callBack, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Any key event, including back, dismisses the dialog it reaches and is consumed.
        DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
            @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                dialog.dismiss();
                return true;
            }
        };
        dialog.show();
        dialog.setOnKeyListener(onKeyListener);
        dialog2.setOnKeyListener(onKeyListener);
        // Returns the shown dialog's own DatePicker so callers can adjust it while it is open.
        return dialog.getDatePicker();
    }

    public static void GoMrket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + MSCTool.getMyActivity().getPackageName()));
            MSCTool.getMyActivity().startActivity(intent);
        } catch (Exception e) {
            toast("请先安装应用市场！");
        }
    }

    public static void GoPhone(String servicePhone) {
        // ACTION_CALL dials directly and needs the call permission; exceptions from startActivity
        // propagate to the caller.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + servicePhone));
        MSCTool.getMyActivity().startActivity(intent);
    }

    public static Object[] getTags(ViewGroup viewGroup) {
        // Entries follow child order; children without a tag give null.
        Object[] tags = new Object[viewGroup.getChildCount()];
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            tags[i] = viewGroup.getChildAt(i).getTag();
        }
        return tags;
    }

    public static void openMap() {
    }

    public static boolean isInstallByread(String packageName) {
        // Treats a package as installed when its directory under /data/data exists.
        return new File("/data/data/" + packageName).exists();
    }

    public static void openGaode(String toLatitude, String Longitude) {
        try {
            if (isInstallByread("com.autonavi.minimap")) {
                Intent intent = new Intent("android.intent.action.VIEW",
                        android.net.Uri.parse("androidamap://route?sourceApplication=" + PeiZhi.app_name +
                                "&dlat=" + toLatitude + "&dlon=" + Longitude + "&dname=终点地名&dev=0&t=1"));
                MSCTool.NowActivity.startActivity(intent);
            } else {
                MSCViewTool.toast("没有安装高德地图客户端，请先下载该地图应用");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Truncates rather than rounds: 10 dp at density 2.625 gives 26.25, returned as 26.
     */
    public static int dip2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                MSCTool.NowActivity.getResources()
                        .getDisplayMetrics());
    }

    public static int px2dip(float pxValue) {
        final float scale = MSCTool.getMyActivity().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 100 px at density 2.625 gives 38.1,
        // returned as 38.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void duanwang(Duanwangchongshi duanwangchongshi) {
        MSCViewTool.toast("网络不稳定");
    }

    public static void getViewHW(final View view, final GetViewHW getViewHW) {
        // Waits for the next global layout so the view has real sizes, removes its own listener so
        // it reports once, then passes {width, height}.
        ViewTreeObserver vto2 = view.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation") @Override public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                getViewHW.GetHW(new int[]{view.getWidth(), view.getHeight()});
            }
        });
    }

    public static void OpenAnimation(int i) {

    }

    /**
     * mscColor is a color resource id, not a color value.
     */
    public static int getcolor(int mscColor) {
        return MSCTool.getApplicationContext().getResources().getColor(mscColor);
    }

    public static void toastRes(int resid) {
        MSCViewTool.toast(MSCTool.getMyActivity().getResources().getString(resid));
    }

    public static void showAnimation(View mView) {
        float centerX = mView.getWidth() / 2.0f;
        float centerY = mView.getHeight() / 2.0f;
        RotateAnimation rotateAnimation =
                new RotateAnimation(0.0f, -25, centerX, centerY);
        // Duration 0 with setFillAfter tilts the view 25 degrees counter-clockwise about its
        // centre at once and keeps it there.
        rotateAnimation.setDuration(0);
        rotateAnimation.setFillAfter(true);
        mView.startAnimation(rotateAnimation);
    }

    /**
     * Returns the first address, IPv4 or IPv6, that is neither loopback nor link-local in
     * enumeration order; with none, or when the lookup throws SocketException, returns 127.0.0.1.
     */
    public static String getip() {
        try {
            for (Enumeration<NetworkInterface> en =
                         NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr =
                             intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "127.0.0.1";
    }

    public static void startgetcam(int miao) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Quality 1 asks for high quality, the size limit is 900 KiB (921600 bytes) and miao is
        // the duration limit in seconds.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 900*1024);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, miao);
        // A negative request code starts the activity without delivering a result to
        // onActivityResult.
        MSCTool.NowActivity.startActivityForResult(intent, -1);
    }

    public static void startgetmp3(int miao) {
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        // Uses the same request code -1 as startgetcam, so the recording's result does not return
        // to the activity.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, miao);
        MSCTool.NowActivity.startActivityForResult(intent, -1);
    }

    /**
     * Drops alpha and writes decimal channels; example: 0xFF3366CC gives "51,102,204".
     */
    public static String colortoString(int color) {
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        return red + "," + green + "," + blue;
    }

    public static int stringtoColor(String color) {
        // Inverse of colortoString: each part is cut at its first dot, so "51.9,102,204" gives
        // rgb(51,102,204) with full alpha; fewer than three parts or non-numeric text throws.
        String[] rgb = color.split(",");
        return Color.rgb(Integer.valueOf(rgb[0].split("\\.")[0]),
                Integer.valueOf(rgb[1].split("\\.")[0]),
                Integer.valueOf(rgb[2].split("\\.")[0]));
    }

    public static Dialog getQuanPingDialog() {
        // Returns an unshown Dialog with the loading_dialog style; the caller sets content and
        // shows it.
        Dialog loadingDialog = new Dialog(MSCTool.NowActivity, R.style.loading_dialog);
        return loadingDialog;
    }

    /**
     * 用于获取输出媒体文件的Uri路径
     */
    public Uri getOutputMediaFile() {

        // The target folder sits under the public Movies directory, named by
        // MSCApplication.getPagename().
        File mediaStorageDir =
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                        MSCApplication.getPagename());
        if (!mediaStorageDir.exists()) {
            // When mkdirs fails, for example without storage permission, a toast is shown and null
            // returned.
            if (!mediaStorageDir.mkdirs()) {
                MSCViewTool.toast("没有文件权限！");
                return null;
            }
        }
        // Names use second-resolution timestamps, so two calls within one second give the same
        // Uri; the file itself is not created here.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        Uri fileUri = Uri.fromFile(mediaFile);
        return fileUri;
    }

    /**
     * Receives the parsed time value and the "date time" text built by showDataDialog.
     */
    public interface TimeSetInterface {
        void NowGetTime(long l, String nowtime);
    }
}
