// Stand-in for afinal's net.tsz.afinal.FinalBitmap: loads an image off the main thread from an
// http(s) URL or a file path, and shows it in the view (ImageView source, else background).
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FinalBitmap {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	/**
	 * Only an 8 MB memory cache of decoded bitmaps is kept here. afinal also keeps a disk cache,
	 * so in this stub every image is fetched again after the process restarts.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** the image each view should show last, so a late load does not overwrite a newer one */
	private static final Map<View, String> WANTED = Collections.synchronizedMap(new WeakHashMap<View, String>());
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

	private FinalBitmap(Context context) {
	}

	public static FinalBitmap create(Context context) {
		// Each call makes a new instance and ignores the context, whereas afinal hands out one
		// shared instance. The pool, the cache and WANTED are static, so separate instances here
		// still share them.
		return new FinalBitmap(context);
	}

	public void display(View view, String uri) {
		doDisplay(view, uri, defaultConfig);
	}

	/** the view's height becomes its width (or the screen width before layout) / widthToHeightRatio */
	public void display(final View view, String uri, final float widthToHeightRatio) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
			lp.height = (int) (w / widthToHeightRatio);
			view.setLayoutParams(lp);
		}
		doDisplay(view, uri, defaultConfig);
	}

	/** the config's toString() is the image address (klr.mode.MSCImgUrl) */
	public void display(View view, BitmapDisplayConfig config) {
		doDisplay(view, config.toString(), config);
	}

	public void doDisplay(final View view, final String uri, final BitmapDisplayConfig config) {
		if (uri == null || uri.isEmpty()) {
			WANTED.remove(view);
			show(view, config.getLoadfailBitmap(), null);
			return;
		}
		final String key = uri + "#" + config.getBitmapWidth() + "x" + config.getBitmapHeight();
		WANTED.put(view, key);
		Bitmap cached = CACHE.get(key);
		if (cached != null) {
			show(view, cached, null);
			return;
		}
		show(view, config.getLoadingBitmap(), null);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = load(uri, config.getBitmapWidth(), config.getBitmapHeight());
				} catch (Exception e) {
					// shown as the fail bitmap
				}
				if (bitmap != null) {
					CACHE.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(WANTED.get(view))) {
							show(view, result != null ? result : config.getLoadfailBitmap(), config);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String uri, int width, int height) throws Exception {
		byte[] data;
		try (InputStream in = uri.startsWith("http://") || uri.startsWith("https://")
				? new URL(uri).openStream()
				: new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri)) {
			data = in.readAllBytes();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = 1;
		while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static void show(View view, Bitmap bitmap, BitmapDisplayConfig config) {
		if (bitmap == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
		if (config != null && config.getAnimation() != null) {
			view.startAnimation(config.getAnimation());
		}
	}
}
