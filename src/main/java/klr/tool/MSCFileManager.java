/*
 * Deletes the app's external cache directory, the directory itself included, and does nothing when
 * no external directory is available.
 */
package klr.tool;

import android.content.Context;

import java.io.File;

/**
 * 清除应用的外部缓存目录。
 */
public class MSCFileManager {

	public static void cleanExternalCache(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir != null) {
			MSCTool.RecursionDeleteFile(dir);
		}
	}
}
