/*
 * Shows a title bar and a web page whose title and address come from an MSCWebMode, and keeps
 * every link the page follows inside the same view.
 */
package klr.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.klr.mscapptoollibs.R;

import klr.MSCActivity;
import klr.mode.MSCWebMode;
import klr.view.MSCWebView;

/**
 * 网页页面：标题栏与加载 mode.url 的 MSCWebView。mode 由子类在 onCreate 之前设置，否则从 intent 读取。
 */
public class MSCWebActivity extends MSCActivity {
	public MSCWebMode mode;
	public MSCWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mode is read from the activity's intent data only after super.onCreate; a subclass that
		// set mode earlier keeps its own, and intent data of another type gives an empty mode.
		if (mode == null) {
			mode = mscactivitymode instanceof MSCWebMode ? (MSCWebMode) mscactivitymode : new MSCWebMode();
		}
		setContentView(R.layout.msc_webactivity);
		setMSCtitle(mode.title);
		webView = (MSCWebView) findViewById(R.id.msc_webview);
		webView.init_mscwebview();
		// 链接在本页面内打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this view
				// rather than passing the link on to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(mode.url);
	}
}
