/*
 * Static helpers that hand file downloads to Android's DownloadManager, saving each file under the
 * app's SD folder by the last segment of its URL. down shows a dialog and runs system_downfile on
 * a new thread. system_downfile opens the file if it is already saved, shows a toast if the same
 * URL string was already queued in this process, and otherwise enqueues a request for Wi-Fi or
 * mobile networks.
 */
package klr.web;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import klr.mode.MSCMode;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;

public class MSCDownloadManger {

	public static DownloadManager downloadManager;
	public static MSCMode nowdownmode;

	public static void down(MSCMode lineModedoc) {
		nowdownmode = lineModedoc;
		MSCTool.ShowDialog();
		init();
		new Thread(new Runnable() {

			@Override
			public void run() {
				system_downfile(lineModedoc.info);
				MSCTool.DismissDialog();
			}
		}).start();
	}

	/**
	 * Fetches the system service once from MSCTool.NowActivity and shares it among all later
	 * calls.
	 */
	private static void init() {
		if (downloadManager == null) {
			downloadManager = (DownloadManager) MSCTool.NowActivity.getSystemService(Context.DOWNLOAD_SERVICE);
		}
	}

	public static void system_downfile(String urlpath) {
		MSCViewTool.log(urlpath);
		init();
		// A URL of five characters or fewer is treated as a dead link and reported with a toast.
		if (urlpath.length() <= 5) {
			MSCViewTool.toast("链接失效:" + urlpath);
		} else {
			File path = new File(MSCTool.getSdmyappfile());
			if (!path.isDirectory()) {
				path.mkdirs();
			}

			File saveFile = new File(path, getUrlFileName(urlpath));
			// A file with the same name that already exists is opened instead of downloaded again.
			if (saveFile.isFile()) {
				MSCTool.log(saveFile.toString() + "已经存在");
				MSCTool.openFile(saveFile);
			} else {
				// Duplicates are matched by the exact URL string, so the same file under a
				// different query string is queued again.
				if (downlinelists.contains(urlpath)) {
					MSCViewTool.toast("正在下载");
				} else {
					Uri uri = Uri.parse(urlpath);
					MSCViewTool.log(uri.toString());
					DownloadManager.Request request = new DownloadManager.Request(uri);
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

					request.setVisibleInDownloadsUi(true);

					request.setDestinationUri(Uri.fromFile(saveFile));
					downloadManager.enqueue(request);
					downlinelists.add(urlpath);
					MSCViewTool.toast("正在下载" + urlpath);

				}
			}
		}
	}

	/**
	 * Every URL handed to enqueue is added here, so a repeat request only shows a toast.
	 */
	static List<String> downlinelists = new ArrayList<>();

	public static String getUrlFileName(String urlpath) {
		String ver = urlpath.split("/")[urlpath.split("/").length - 1];
		MSCViewTool.log("Ver:" + ver);
		return ver;
	}
}
