/*
 * Abstract tab activity that builds a bottom navigation bar. onCreate sizes the per-tab view
 * arrays from getTablengs(), then calls the subclass's init(), which must add each tab through
 * setIndicator. It then attaches a change listener that repaints every tab's icon and text color
 * from getImageId and getTextColor. The host, the current activity and the selected index are
 * static, so setShowTab and setRedTab can be called from anywhere once onCreate has run. Back
 * presses send the app to the home screen instead of closing the tabs.
 */
package klr;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.klr.mscapptoollibs.R;

import klr.tool.MSCViewTool;

/**
 * 底部导航条
 * 
 */
public abstract class MSCTabActivity extends TabActivity  {

	/**
	 * Static so the static setShowTab can reach it; it holds the host of the last created
	 * instance.
	 */
	public static TabHost mTabHost = null;
	ImageView[] imgages;
	TextView[] textviews;
	/**
	 * Red-dot views, one per tab, filled in by setIndicator.
	 */
	static ImageView[] hongdian_imgages;//红点
	public static MSCTabActivity myActivity;
	/**
	 * Selected tab index; the listener updates it before repainting, so getImageId and
	 * getTextColor can compare their argument with it.
	 */
	public static int nowdown=0;
	
	public boolean isEmpty(Object text) {
		return MSCViewTool.isEmpty(text);
	}
	
	public boolean isEmpty(EditText text) {
		return MSCViewTool.isEmpty(text);
	}
	
	/**
	 * Callable from any thread: it stores the index and posts the switch to the UI thread. The
	 * runnable reads nowdown when it runs, so two quick calls both select the later index. It
	 * requires onCreate to have set myActivity.
	 */
	public static void setShowTab(int showTab){
		nowdown=showTab;
		myActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mTabHost.setCurrentTab(nowdown);
			}
		});
		
	}
	/**
	 * 设置红点是否显示
	 * @param index
	 * @param isShow
	 */
	public static void setRedTab(int index,boolean isShow){
		// index must be below getTablengs() and its tab must already exist through setIndicator,
		// or the array slot is still null.
		if(isShow){
			hongdian_imgages[index].setVisibility(View.VISIBLE);
		}else{
			hongdian_imgages[index].setVisibility(View.GONE);
		}
	}

	/**
	 * Must be called from init(), after onCreate has allocated the arrays. The tab id is the index
	 * as a string, and the change listener parses it back with Integer.valueOf.
	 */
	public void setIndicator(String string, int index, Intent intent) {
		View view = LayoutInflater.from(this).inflate(R.layout.msc_tab_widget_view, null);
		imgages[index] = (ImageView) view.findViewById(R.id.main_activity_tab_image);
		imgages[index].setImageResource(getImageId(index));
		textviews[index] = (TextView) view.findViewById(R.id.main_activity_tab_text);
		textviews[index].setText(string);
		hongdian_imgages[index] = (ImageView) view.findViewById(R.id.main_activity_tab_image_red);
		String id = String.valueOf(index);
		TabHost.TabSpec spec = mTabHost.newTabSpec(id).setIndicator(view)
				.setContent(intent);
		mTabHost.addTab(spec);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 设置竖屏无标题 */
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msc_main_hometabhost);
		// Each new instance replaces the one stored here, so a recreated tab activity is not left
		// pointing at the destroyed one.
		myActivity=this;
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		/** 初始化底部菜单 */
		imgages = new ImageView[getTablengs()];
		textviews = new TextView[getTablengs()];
		hongdian_imgages=new ImageView[getTablengs()];
		
		/** 初始化activity */
		init();
		
		/** 初设底部菜单 */
		initBottomMenu();
	
		myActivity.overridePendingTransition(0, 0);
		// runOnUiThread runs at once on the UI thread, so nowdown is 0 before the painting below.
		setShowTab(0);
		
		// The listener only repaints on a tab change, so the initial look is painted here
		// directly.
		for (int i = 0; i < imgages.length; i++) {
			imgages[i].setImageResource(getImageId(i));
			textviews[i].setTextColor(getTextColor(i));
		}
		imgages[nowdown].setImageResource(getImageId(nowdown));
		textviews[nowdown].setTextColor(getTextColor(nowdown));
		
		hidestatusbar();
		
	}

	/**
	 * 添加新页面调取方法 方法名： startMSCActivity 描述：add_new_activity
	 * 调取实例：startMSCActivity(TestActivity.class);
	 * 
	 * @param activity
	 *            void
	 */
	public <T> void startMSCActivity(Class<T> activity) {
		Intent mIntent = new Intent(myActivity(), activity);
		startActivity(mIntent);
		MSCViewTool.OpenAnimation(0);
	}

	public <T> void startMSCActivity(Class<T> activity,
			java.io.Serializable param) {
		Intent mIntent = new Intent(myActivity(), activity);
		// The extra is keyed by the target class's simple name, e.g. "Foo" for Foo.class;
		// getMSCintent in the target reads it back with its own class.
		mIntent.putExtra(activity.getSimpleName(), param);
		startActivity(mIntent);
		MSCViewTool.OpenAnimation(0);
	}

	public <T> java.io.Serializable getMSCintent(Class<T> activity) {
		// Returns null when no extra was stored under that name.
		return getIntent().getSerializableExtra(activity.getSimpleName());
	}

	/**
	 * @describe 点击返回按键调用方法
	 */
	public void backMyActivity() {
		finish();
	}

	// 点击头标题等同于点击返回按键
	public void ONCLICK_QUIT(View mView) {
		backMyActivity();
	}

	
	/**
	 * 得到自己打开的activity
	 * @return
	 */
	public MSCTabActivity myActivity() {//得到主activity
		// Falls back to this before any onCreate has set the static field.
		return (myActivity!=null)?myActivity:this;
	}
	/**
	 * Resource for tab i's icon; called for every tab on each change.
	 */
	public abstract int getImageId(int i);
	public abstract void init();
	public abstract int getTablengs();
	/**
	 * Returns a color value passed straight to setTextColor, not a resource id.
	 */
	public abstract int getTextColor(int i);
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void hidestatusbar() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
	}


	/** 初始化底部菜单 */
	private void initBottomMenu() {
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// tabId is the index string given in setIndicator, e.g. "2" gives 2.
				nowdown = Integer.valueOf(tabId);
				for (int i = 0; i < imgages.length; i++) {
					imgages[i].setImageResource(getImageId(i));
					textviews[i].setTextColor(getTextColor(i));
				}
				imgages[nowdown].setImageResource(getImageId(nowdown));
				MSCViewTool.ScaleAnim(imgages[nowdown]);
				textviews[nowdown].setTextColor(getTextColor(nowdown));
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//捕捉返回事件按钮
		// Returning true after launching the home screen stops the default back handling, so the
		// activity is not finished.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i); 
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void toast(Object object) {
		// A null argument throws NullPointerException on toString().
		MSCViewTool.toast(object.toString());
	}
	public void toast(EditText mEditText) {
		MSCViewTool.toast(mEditText.getText().toString());
	}
}
