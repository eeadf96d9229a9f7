/*
 * Static helpers shared across the app, built on two statics set elsewhere: context, which
 * initContext must set before any storage, broadcast or file method runs, and NowActivity, which
 * decides where new screens and the loading dialog appear. The loading-dialog methods post their
 * work to the main thread and share MSCViewTool.showdialog, so only one dialog is tracked at a
 * time. Objects are saved as serialized files under the files directory, keyed by class name or by
 * a key the caller gives; MSCUrlManager uses these files as its response cache.
 */
package klr.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import com.klr.mscapptoollibs.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import klr.init.PeiZhi;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.mode.MSCUser;

/**
 * 全局工具：当前 Activity 与上下文、登录用户、后台线程、加载对话框、状态广播、页面跳转、
 * 本地存储、文件与图片、格式与数值。
 */
public class MSCTool {
	/** 当前 Activity，MSCActivity 在 onCreate 与 onResume 时设置 */
	public static Activity NowActivity;
	/**
	 * Replaced as a whole on logout or in a new process; code that holds a reference to the old
	 * instance keeps the old login.
	 */
	public static MSCUser mscUser = new MSCUser();
	/** 网络请求等后台任务的线程池 */
	public static ExecutorService mythread = Executors.newCachedThreadPool();
	private static Context context;

	public static Activity getMyActivity() {
		return NowActivity;
	}

	public static void initContext(Context con) {
		context = con;
	}

	public static Context getApplicationContext() {
		return context;
	}

	public static void log(String info) {
		MSCViewTool.log(info);
	}

	/**
	 * 在当前 Activity 上显示唯一的加载对话框；任何线程都可调用，在主线程执行。
	 */
	public static void ShowDialog() {
		// The activity is read at call time, so the dialog goes to the screen that was current
		// when the call was made, even if the post runs later.
		final Activity activity = NowActivity;
		if (activity == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Dialog old = MSCViewTool.showdialog;
				// A dialog already showing on this same activity is kept, so repeated calls during
				// one load do not stack dialogs.
				if (old != null && old.isShowing() && old.getOwnerActivity() == activity) {
					return;
				}
				// A dialog that belongs to another activity is dismissed first, because the single
				// shared field can track only one dialog.
				dismissNow();
				// Showing a dialog on a finishing activity would attach a window to a screen that
				// is going away, so the field is left null instead.
				if (activity.isFinishing()) {
					return;
				}
				Dialog dialog = new Dialog(activity, R.style.loading_dialog);
				dialog.setContentView(new ProgressBar(activity));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				MSCViewTool.showdialog = dialog;
			}
		});
	}

	/** 关闭加载对话框；任何线程都可调用 */
	public static void DismissDialog() {
		// This is posted to the same main-thread queue as ShowDialog, so a ShowDialog followed by
		// a DismissDialog from one thread runs in that order.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dismissNow();
			}
		});
	}

	private static void dismissNow() {
		if (MSCViewTool.showdialog != null) {
			try {
				MSCViewTool.showdialog.dismiss();
			} catch (Exception e) {
				// 所属的 Activity 已经关闭
			}
			// The field is cleared even when dismiss threw, so the next ShowDialog starts fresh.
			MSCViewTool.showdialog = null;
		}
	}

	/**
	 * 发送状态码广播：action 为 PeiZhi.gettongxinkey()，extra "paopaosharecar"，只发给本应用。
	 */
	public static void sendMSCCode(String code) {
		Intent intent = new Intent(PeiZhi.gettongxinkey());
		intent.putExtra("paopaosharecar", code);
		// Restricting the broadcast to this package keeps other apps from receiving the code.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	private static Context starter() {
		// The application context is used only when no activity is current, for example before the
		// first screen is created.
		return NowActivity != null ? NowActivity : context;
	}

	/** 打开 c，mode 放在以 c 的类名为键的 extra 里（MSCActivity.getMSCintent 读取） */
	public static void startActivity(MSCMode mode, Class<?> c) {
		Context from = starter();
		Intent intent = new Intent(from, c);
		intent.putExtra(c.getSimpleName(), mode);
		if (!(from instanceof Activity)) {
			// Starting an activity from a context that is not an activity requires NEW_TASK on
			// Android.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
	}

	/** 同 ZRActivity.startZrOneActivity：关闭 c 之上的页面并复用已有的 c */
	public static void startZrOneActivity(Class<? extends Activity> c) {
		Context from = starter();
		Intent intent = new Intent(from, c);
		// NEW_TASK is set every time, so this also works when starter() falls back to the
		// application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
	}

	public static String readSharedPreferences(String name, String key, String def) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, def);
	}

	public static void saveSharedPreferences(String name, String key, String value) {
		// apply writes to disk in the background, but a read right after it already sees the new
		// value in memory.
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	private static File objectFile(String key) {
		File dir = new File(context.getFilesDir(), "mscobject");
		// mkdirs runs on every call, so the first save creates the directory and later calls cost
		// only a check; the key becomes a file name, which is why MSCUrlManager reduces its cache
		// keys to file-name characters.
		dir.mkdirs();
		return new File(dir, key);
	}

	public static <T> T readObjectFromFile(Class<T> c) {
		// The default key is the class's full name, matching the key that saveObjectToFile(Object)
		// uses for an object of exactly that class; an object saved as a subclass is stored under
		// the subclass's name instead.
		return readObjectFromFile(c, c.getName());
	}

	/** 读取 saveObjectToFile 保存的对象；没有或读取失败时为 null */
	public static <T> T readObjectFromFile(Class<T> c, String key) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(objectFile(key)))) {
			// A missing file, a stream that cannot be read, or a stored object of another type
			// (ClassCastException from cast) each end in the catch and return null.
			return c.cast(in.readObject());
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveObjectToFile(Object object) {
		saveObjectToFile(object, object.getClass().getName());
	}

	public static void saveObjectToFile(Object object, String key) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(objectFile(key)))) {
			// An object that is not Serializable fails with an IOException, which is logged here
			// rather than thrown.
			out.writeObject(object);
		} catch (IOException e) {
			log("保存失败:" + key + e);
		}
	}

	public static void deleteClass(Class<?> c) {
		// Only the default-key file is removed; objects saved under a custom key are left alone.
		objectFile(c.getName()).delete();
	}

	private static String folder(File dir, File def) {
		// External directories are null when shared storage is unavailable, and the internal
		// directory is used instead; the trailing "/" lets callers append a file name directly.
		File f = dir != null ? dir : def;
		f.mkdirs();
		return f.getPath() + "/";
	}

	/** 应用的文件目录，以 "/" 结尾 */
	public static String getSdmyappfile() {
		return folder(context.getExternalFilesDir(null), context.getFilesDir());
	}

	/** 应用的缓存目录，以 "/" 结尾 */
	public static String getSdmycachefile() {
		return folder(context.getExternalCacheDir(), context.getCacheDir());
	}

	public static void openFile(File file) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			MSCViewTool.toast("没有可以打开该文件的应用");
		}
	}

	/** 删除文件或目录及其内容 */
	public static void RecursionDeleteFile(File file) {
		// listFiles gives null for a plain file, which ends the recursion. Children are deleted
		// first because a directory can only be deleted once it is empty.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				RecursionDeleteFile(f);
			}
		}
		file.delete();
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// The drawable's own bitmap is returned rather than a copy, so changing it also
			// changes what the drawable shows.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size report -1, so each side is raised to at least 1; a
		// color drawable therefore becomes a 1×1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap UritoBitmap(Uri uri) throws IOException {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			// decodeStream gives null when the data is not an image it can decode.
			return BitmapFactory.decodeStream(in);
		}
	}

	/** 保存为应用目录下的 PNG 文件，返回它的 uri；保存失败时为 null */
	public static Uri BitmaptoUri(Bitmap bitmap) {
		// System.nanoTime in the name keeps two saves from writing over each other.
		File file = new File(getSdmyappfile() + "msc" + System.nanoTime() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return null;
		}
		return Uri.fromFile(file);
	}

	/** 保存为 JPEG 文件，降低质量直到不大于 kb 千字节（最低质量 10） */
	public static File BitmaptoFile(Bitmap bitmap, int kb) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
		// Quality drops by 10 per round until the data fits or quality reaches 10. With kb 200, if
		// quality 100 gives 500 KB, 90 gives 300 KB and 80 gives 190 KB, the loop stops at 80; a
		// limit that can never be met ends at 10 whatever the size.
		while (bytes.size() > kb * 1024 && quality > 10) {
			quality -= 10;
			bytes.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
		}
		File file = new File(getSdmyappfile() + "msc" + System.nanoTime() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bytes.writeTo(out);
		}
		return file;
	}

	public static Bitmap FiletoBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 设备号；没有权限或读不到时为 null */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context con) {
		try {
			// Catching here also covers a SecurityException when the phone-state permission is
			// missing, which then gives null.
			return ((TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	/** 进程 pid 的进程名，找不到时为包名 */
	public static String getAppPageName(int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The running-process list can be null, in which case the package name is returned.
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return context.getPackageName();
	}

	public static int getStatusBarHeight(Context con) {
		int id = con.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimension, and the height is then
		// 0.
		return id > 0 ? con.getResources().getDimensionPixelSize(id) : 0;
	}

	/** URL 编码（UTF-8） */
	public static String encode(String str) {
		try {
			// UTF-8 is always available, so the catch only satisfies the checked exception; spaces
			// are encoded as "+".
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 11 位手机号 */
	public static boolean checkPhone(String phone) {
		// The pattern is a 1, then a digit from 3 to 9, then nine more digits, 11 in all:
		// "13800000000" passes, while "12800000000" and a 10-digit number fail.
		return phone.matches("^1[3-9]\\d{9}$");
	}

	/** 秒级时间戳转为 "yyyy-MM-dd HH:mm:ss" */
	public static String TimeStamp2Date(String seconds) {
		// The seconds are multiplied by 1000 into milliseconds, and the result is formatted in the
		// device's default time zone; text that is not a number throws NumberFormatException.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(seconds) * 1000));
	}

	/** 读取 MSCViewTool.showDataDialog 的 "yyyy年M月d日 HH:mm"，返回毫秒；无法解析时为 0 */
	public static long getStringTimeForLongtime(String time) {
		try {
			// Parsing uses the device's default time zone, the same one the date dialog's text was
			// made in.
			return new SimpleDateFormat("yyyy年M月d日 HH:mm").parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 四舍五入保留 scale 位小数 */
	public static double getfloatSISHEWURU(int scale, float f) {
		// Going through Float.toString rounds the decimal text, not the binary value: 2.675f is
		// stored as 2.67499995…, but its text "2.675" rounds up to 2.68 with scale 2.
		return new BigDecimal(Float.toString(f)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/** 四舍五入保留 2 位小数 */
	public static double getdoubleSISHEWURU(double d) {
		// Double.toString is used for the same reason: 1.005 gives "1.005", which rounds to 1.01,
		// while new BigDecimal(1.005) would round to 1.00.
		return new BigDecimal(Double.toString(d)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/** 金额文本，保留 2 位小数；不是数字时原样返回 */
	public static String intToMoni(String moni) {
		try {
			// " 12.5 " becomes "12.50" and "3" becomes "3.00"; toPlainString keeps "1E3" from
			// coming back in exponent form, as "1000.00".
			return new BigDecimal(moni.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return moni;
		}
	}

	/** 去掉开头的 BOM 与两端空白 */
	public static String getTrueString(String str) {
		// A leading byte-order mark would make the JSON parser reject the text, which is why
		// MscOpenUrlGetMscJson passes every reply through here.
		if (str.startsWith("\uFEFF")) {
			str = str.substring(1);
		}
		return str.trim();
	}

	/** 数组里第一个 key 的值等于 value 的对象；没有时为空对象 */
	public static MSCJSONObject getMSCJSONArrayForKey(MSCJSONArray array, String key, String value) {
		for (int i = 0; i < array.length(); i++) {
			MSCJSONObject o = array.optJSONObject(i);
			// optString turns numbers into text, so a numeric field 5 matches the value "5".
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		// An empty object instead of null lets callers read fields from the result without a null
		// check.
		return new MSCJSONObject();
	}

	/** 坐标：纬度 wgLat，经度 wgLon */
	public static class Gps {
		public double wgLat;
		public double wgLon;

		public Gps(double wgLat, double wgLon) {
			this.wgLat = wgLat;
			this.wgLon = wgLon;
		}
	}

	public static class CoordinateUtil {
		static final double X_PI = Math.PI * 3000.0 / 180.0;

		/** 百度坐标（BD-09）转为火星坐标（GCJ-02） */
		public static Gps bd_decrypt(double bd_lat, double bd_lon) {
			// x is the longitude side and y the latitude side, after fixed offsets are removed;
			// the point is then taken to polar form.
			double x = bd_lon - 0.0065, y = bd_lat - 0.006;
			double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
			double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
			// theta is measured from the longitude axis, so its sine gives the latitude and its
			// cosine the longitude, in the order the Gps constructor expects.
			return new Gps(z * Math.sin(theta), z * Math.cos(theta));
		}
	}
}
