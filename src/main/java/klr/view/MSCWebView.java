/*
 * Extends WebView with an init_mscwebview method that turns on JavaScript, automatic window
 * opening, database and DOM storage, wide viewport with overview mode, and geolocation. The
 * constructors leave the settings at WebView defaults.
 */
package klr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import klr.tool.MSCTool;

public class MSCWebView extends WebView {

	public MSCWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MSCWebView(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	public void init_mscwebview() {
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.getSettings().setDatabaseEnabled(true);
		this.getSettings().setUseWideViewPort(true);
		this.getSettings().setLoadWithOverviewMode(true);

		// Geolocation data goes to the app's private "database" directory, so MSCTool.NowActivity
		// must be non-null here.
		String dir = MSCTool.NowActivity.getDir("database", Context.MODE_PRIVATE).getPath();
		this.getSettings().setGeolocationEnabled(true);
		this.getSettings().setGeolocationDatabasePath(dir);
		this.getSettings().setDomStorageEnabled(true);
	}

}
