/*
 * Base class for the app's screens. It tracks the current activity in MSCTool.NowActivity, and on
 * the first onCreate it caches screen size, status bar height and package name in MSCApplication.
 * It also drives a shared title bar, a status-bar placeholder and the swipe-back gesture, all
 * looked up by fixed resource ids. Screens pass a Serializable extra keyed by the target class's
 * simple name, which initMscActivityMode reads into mscactivitymode. Results come back the same
 * way, with request and result codes equal to the length of that name. setContentView(int) must
 * run before finalBitmap is used.
 */
package klr;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.klr.mscapptoollibs.R;

import java.io.Serializable;
import java.util.ArrayList;

import klr.init.PeiZhi;
import klr.mode.MSCActivityData;
import klr.mode.MSCMode;
import klr.mode.MSCUser;
import klr.tool.GetResult;
import klr.tool.MSCApplication;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import net.tsz.afinal.FinalBitmap;

/**
 * Base activity. onCreate adds each instance to MSCApplication.activities and finish or onDestroy
 * (e.g. a rotation) removes it;
 * MSCTool.NowActivity follows the activity created or resumed last.
 */
public abstract class MSCActivity extends SwipeBackActivity {
	public FinalBitmap finalBitmap;/*精简图片加载插件*/
	/**
	 * Per-screen settings read in onCreate and onResume: orientation, title and open animation. A
	 * subclass must set orientation before calling super.onCreate for it to apply.
	 */
	public MSCActivityData mydata = new MSCActivityData();
	/**
	 * Never null after onCreate; an empty MSCMode is used when no extra was sent.
	 */
	public MSCMode mscactivitymode;
	public SwipeRefreshLayout swipeRefreshLayout;
	public SwipeRefreshLayout.OnRefreshListener refreshListener;
	/**
	 * Only one pending result callback is kept; each startMSCActivityForResult replaces it.
	 */
	GetResult getResult;
	public MSCMode activityresultmode;
	public LayoutInflater inflater;
	/**
	 * The refresh layout is found on first use, so the content view must already contain
	 * R.id.swiperefreshlayout.
	 */
	public void mscOpenOnRefresh(SwipeRefreshLayout.OnRefreshListener refrash) {
		if(swipeRefreshLayout==null){
			swipeRefreshLayout = findSwiperefreshlayout();
		}
		refreshListener = refrash;
		swipeRefreshLayout.setOnRefreshListener(refrash);
	}
	public String getsimplename;
	protected SwipeRefreshLayout findSwiperefreshlayout() {
		SwipeRefreshLayout layout = (SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
		layout.setColorSchemeColors(MSCViewTool.getcolor(R.color.schemecolor));
		return layout;
	}
	
	public void initMscActivityMode(){
		// The extra is keyed by this class's simple name, matching what startMSCActivity and
		// startMSCActivityForResult put.
		mscactivitymode = (MSCMode) getMSCintent();
		if (mscactivitymode == null) {
			mscactivitymode = new MSCMode();
		}else{
			log("接收到了数据"+mscactivitymode.toString());
		}
	}
	
	

	/**
	 * 设置TextView前面++++还有后面++++的值 设置标签的值(也是设置为Tag的标记方式)
	 */
	public void setTagText(TextView tv, String i) {
		// The tag holds a fixed prefix and must be non-null, e.g. tag "Price: " with i "12" shows
		// "Price: 12".
		tv.setText(tv.getTag().toString() + i);
	}

	public void setMSCtitle() {
		try {
			// Any lookup failure, e.g. a layout without msc_title_layout, is caught and only
			// logged.
			if (mydata.isshowtitle) {
				this.findViewById(R.id.msc_title_layout).setVisibility(
						View.VISIBLE);
				setMSCtitle(mydata.标题);
			} else {
				try {
					this.findViewById(R.id.msc_title_layout).setVisibility(
							View.GONE);
				} catch (Exception e) {
					log("没有找到msc_title_layout不能设置为GONE");
				}

			}
		} catch (Exception e) {
			log("没有找到msc_title_layout");
		}
	}

	private boolean isback = false;

	public void setMSCNoBack(boolean isback) {
		this.isback = isback;
		// true disables the swipe gesture, hides the back button and makes the back key open the
		// exit dialog in onKeyDown.
		getSwipeBackLayout().setEnableGesture(!this.isback);
		if (isback) {
			this.findViewById(R.id.system_topback).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.system_topback).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置状态栏占位视图的背景色
	 * @param colorid
	 */
	public void setMSChidecolor(int colorid){
		findViewById(R.id.msc_title_isgong).setBackgroundColor(MSCViewTool.getcolor(colorid));
	}

	public boolean isEmpty(EditText et) {
		return MSCViewTool.isEmpty(et);
	}

	public boolean isEmpty(TextView tx) {
		return MSCViewTool.isEmpty(tx.getText().toString());
	}

	public boolean isEmpty(View v) {
		// TextViews, EditText included, are judged by their text; other views go to MSCViewTool.
		if (v instanceof TextView) {
			return isEmpty((TextView) v);
		} else
			return MSCViewTool.isEmpty(v);
	}

	public boolean isEmpty(Object v) {
		return MSCViewTool.isEmpty(v);
	}

	public boolean getUserIsLoading() {
		// A default MSCUser is created when none exists, so the login check below never meets
		// null.
		if (MSCTool.mscUser == null) {
			MSCTool.mscUser = new MSCUser();
		}
		if (!MSCTool.mscUser.islogin()) {
			MSCViewTool.toast("您未登录");
		}
		return MSCTool.mscUser.islogin();
	}

	public void setMSCtitleReImg(int newsimg) {
		ImageView tv = (ImageView) this.findViewById(R.id.system_toptextviewreimg);
		tv.setBackgroundResource(newsimg);
	}

	@Override
	protected void onResume() {
		// Reset on each resume, so NowActivity points here again after returning from another
		// screen.
		MSCTool.NowActivity=this;
		super.onResume();
		// Title and status bar are reapplied on every resume, picking up changes to mydata.
		setMSCtitle();
		hidestatusbar();
		log("onResume"+getsimplename);
	}

	public void hidestatusbar() {
		// Below API 19 (KitKat) nothing is done.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				View view =findViewById(R.id.msc_title_isgong);
				if(view==null){
					log("没有加msc_title_isgong,view");
				}else{
					log("如果报错了说明msc_title_isgong的父布局不是LinearLayout");
					// The placeholder takes the status bar's height, so content drawn under the
					// translucent bar starts below it.
					view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							MSCViewTool.getStatusBarHeight(getApplicationContext())));
					view.setVisibility(View.VISIBLE);
					  Window window = getWindow();																					
					window.setFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

				}
			} catch (Exception e) {
				log("没有加msc_title_isgong,view");
			}
		}
	}

	

	public int getTag(View v) {
		if (PeiZhi.isDeBug()) {
			toast(v.getTag().toString() + "onClick");
		}
		// The tag must be an integer string, e.g. "3" returns 3; a null or non-numeric tag throws.
		return Integer.valueOf(v.getTag().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		log("onPause"+getsimplename);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MSCTool.NowActivity=this;
		// -2 leaves the orientation untouched; any other value is passed to
		// setRequestedOrientation.
		if(mydata.窗口样式 !=-2){
			this.setRequestedOrientation(mydata.窗口样式);
		  }
		// Values of 2 or less count as unset, so the metrics are measured by the first activity
		// created and reused afterwards.
		if (MSCApplication.getWindow_width()<=2||MSCApplication.getPagename().length()<=2) {
			MSCApplication.setWindow_hith(getpoitx(false));
			MSCApplication.setWindow_width(getpoitx(true));
			MSCApplication.setPagename(MSCTool.getAppPageName(Binder.getCallingPid()));
			MSCApplication.setWindow_statusbarhith(MSCTool.getStatusBarHeight(myActivity()));
			MSCViewTool.log("MSCApplication.window_hith:"+MSCApplication.getWindow_hith());
			MSCViewTool.log("MSCApplication.window_width:"+MSCApplication.getWindow_width());
			MSCViewTool.log("MSCApplication.window_statusbarhith:"+MSCApplication.getWindow_statusbarhith());
			MSCViewTool.log("MSCApplication.pagename"+MSCApplication.getPagename());
		}
		
		inflater = LayoutInflater.from(this);
		if(MSCApplication.activities==null){
			MSCApplication.activities=new ArrayList<>();
		}
		
		// Added on every create.
		MSCApplication.activities.add(this);
		getsimplename=this.getClass().getSimpleName();
		// Any class whose simple name contains "Tab", e.g. MainTabActivity, gets the
		// exit-confirmation back key and no swipe gesture.
		if(getsimplename.indexOf("Tab")!=-1){
			setMsc2BackFinish(true);
			log("自动开启两次返回退出");
		}
		initMscActivityMode();
		log("onCreate"+getsimplename);
	}
	@Override
	public void finish() {
		super.finish();
		// Removing an instance already gone does nothing, so the second removal in onDestroy is
		// harmless.
		if(MSCApplication.activities!=null){
			MSCApplication.activities.remove(this);
		}
		log("finish"+getsimplename);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (MSCApplication.activities != null) MSCApplication.activities.remove(this);
	}
	public void setMSCResult(MSCMode mode) {
		Intent data = new Intent();
		// The key and the result code both come from this class's simple name, which is what the
		// caller's onActivityResult looks up through getResult.classname. For example, PayActivity
		// returns result code 11.
		data.putExtra(this.getClass().getSimpleName(), mode);
		setResult(getHasCode(this.getClass()), data);
		this.backMyActivity();
	}
	public int getHasCode(Class class1) {
		// The code is the simple name's length, e.g. "LoginActivity" gives 13.
		return class1.getSimpleName().length();
	}
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// finalBitmap is created here, so image loading needs this overload to have run first.
		finalBitmap = FinalBitmap.create(myActivity());
	}
		
	
	
	private int getpoitx(boolean isWidth){
		Point po = new Point();
		// The default display's size follows the current orientation, so x and y swap on rotation.
		getWindowManager().getDefaultDisplay().getSize(po);
		return isWidth?po.x:po.y;
	}
	public void setMSCReImton(int resId,
			View.OnClickListener onClickListener) {
		ImageView tv = (ImageView) this.findViewById(R.id.system_toprebt);
		tv.setVisibility(View.VISIBLE);
		tv.setImageResource(resId);
		tv.setOnClickListener(onClickListener);
	}

	public void setMSCReBton(String text,
			View.OnClickListener onClickListener) {
		TextView tv = (TextView) this.findViewById(R.id.system_retextview);
		tv.setVisibility(View.VISIBLE);
		tv.setText(text);
		tv.setOnClickListener(onClickListener);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setMSCtitle(String title) {
		if (!MSCViewTool.isEmpty(title)) {
			mydata.标题 = title;
			try {
				((TextView) this.findViewById(R.id.system_toptextview))
						.setText(title);
			} catch (Exception e) {
			}

		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignored unless a callback is pending and the request code matches; resultCode is not
		// checked. The mode is also kept in activityresultmode.
		if (data != null && getResult != null) {
			if (getResult.requestCode == requestCode) {
				// The key is the started class's simple name, the same one that class's
				// setMSCResult writes.
				MSCMode mode = (MSCMode) data
						.getSerializableExtra(getResult.classname);
				getResult.onActivityResult(mode);
				this.activityresultmode=mode;
			}
		}

	}

	public <T> void startMSCActivityForResult(Class<T> myclass,
			GetResult getResult) {
		// Stores the code and key that onActivityResult will match, e.g. starting PayActivity sets
		// requestCode 11 and classname "PayActivity".
		this.getResult = getResult;
		this.getResult.requestCode = this.getHasCode(myclass);
		this.getResult.classname = myclass.getSimpleName();
		Intent intent = new Intent(this.myActivity(), myclass);
		this.startActivityForResult(intent, this.getHasCode(myclass));
		MSCViewTool.OpenAnimation(mydata.myactivityanim);
	}

	public <T> void startMSCActivityForResult(Class<T> myactivity,
			GetResult getResult, MSCMode param) {
		this.getResult = getResult;
		this.getResult.requestCode = this.getHasCode(myactivity);
		this.getResult.classname = myactivity.getSimpleName();
		Intent intent = new Intent(this.myActivity(), myactivity);
		// The parameter goes under the target's simple name, where that screen's
		// initMscActivityMode reads it.
		intent.putExtra(myactivity.getSimpleName(), param);
		startActivityForResult(intent, this.getHasCode(myactivity));
		MSCViewTool.OpenAnimation(mydata.myactivityanim);
	}

	/**
	 * 启动新的controller
	 * 
	 * @param myactivity
	 */
	public <T> void startMSCActivity(Class<T> myactivity) {
		Intent intent = new Intent(this.myActivity(), myactivity);
		startActivity(intent);
		MSCViewTool.OpenAnimation(mydata.myactivityanim);
	}
	/**
	 * 启动新的controller
	 * 
	 * @param myactivity
	 * @param objs
	 */
	public <T> void startMSCActivity(Class<T> myactivity, Serializable objs) {
		Intent intent = new Intent(this.myActivity(), myactivity);
		intent.putExtra(myactivity.getSimpleName(), objs);
		startActivity(intent);
		MSCViewTool.OpenAnimation(mydata.myactivityanim);
	}

	public <T> Serializable getMSCintent() {
		return this.getIntent().getSerializableExtra(this.getClass().getSimpleName());
	}

	public void backMyActivity() {
		this.myActivity().finish();
	}

	public void setMsc2BackFinish(Boolean yes) {
		isback = yes;
		getSwipeBackLayout().setEnableGesture(!this.isback);
		log("自动关闭滑动返回");
	}

	public void ONCLICK_QUIT(View v) {
		backMyActivity();
	}

	public MSCActivity myActivity() {
		return MSCActivity.this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With isback on, back opens a confirm dialog and the key is consumed. OK sends the user
		// to the home screen without finishing any activity; cancel does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK && isback) {
			DialogInterface.OnClickListener ok_clickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_HOME);
					myActivity().startActivity(intent);
				}
			};
			DialogInterface.OnClickListener back_clickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			};
			MSCViewTool.getDialog("确认退出应用？", null, ok_clickListener,
					back_clickListener, null, new String[] { "确认", "取消" });
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			// A plain back press finishes this activity before the default handling runs.
			backMyActivity();
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 点击号码并用xml来实现拨打
	 * 
	 * @param v
	 */
	public void onClick_MSC_GoPhone(View v) {
		TextView tv = (TextView) v;
		MSCViewTool.GoPhone(tv.getText().toString());
	}

	/**
	 * 前往好评 *
	 */
	public void onClick_MSC_GoHaoPing(View v) {
		MSCViewTool.GoMrket();
	}

	public void runThread(Runnable runnable) {
		MSCTool.mythread.execute(runnable);
	}


	public void toastd(String msg) {
		if (PeiZhi.isDeBug()) {
			MSCViewTool.toast(msg);
		}
	}

	public void toast(String msg) {
		MSCViewTool.toast(msg);
	}
	public void toast(TextView msg) {
		MSCViewTool.toast(msg);
	}
	public void 软件更新(View v) {
		try{
			Intent intent = new Intent("android.intent.action.VIEW");
			// Opens this app's store page; the catch covers devices with nothing to handle market
			// links.
			intent.setData(Uri.parse("market://details?id="+MSCTool.getMyActivity().getPackageName()));
			startActivity(intent);
		}catch(Exception e){
			toast("请先安装应用市场！");
		}
	}

	public void log(String log) {
		MSCTool.log(log);

	}
	public void onClick_msc_closepop(View v){
		// Requires a popup built first, since getPopupWindow sets closepopup.
		this.closepopup.onClick(v);
	}
	public View.OnClickListener closepopup;
	/*获取popwindow*/
	public PopupWindow getPopupWindow(View.OnClickListener res,LinearLayout view) {
		// A null listener keeps the previous closepopup.
		if(res!=null){ 
			closepopup=res;
		}
		
		View view2 =  inflater.inflate(R.layout.msc_popbg, null);
		view2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		view.addView(view2);
		
		PopupWindow popupWindow = new PopupWindow(getApplicationContext());
		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(null);
		// Sized to the full screen cached in onCreate.
		popupWindow.setWidth(MSCApplication.getWindow_width());
		popupWindow.setHeight(MSCApplication.getWindow_hith());
		// A non-null tag on the layout turns on dismissal by outside touch, by any touch on the
		// layout and by any key. Without a tag, the caller must dismiss the popup.
		if(view.getTag()!=null){
			popupWindow.setOutsideTouchable(true);

			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
					return false;
				}
			});
			view.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
						// The key is consumed only when it closed the popup.
						return true;
					}
					
					return false;
				}
			});
		}
		return popupWindow;
	}
	public PopupWindow getPopupWindow(LinearLayout view) {
		// Built with null, so the shared closepopup is then replaced by one that dismisses this
		// popup.
		final PopupWindow popupWindow = getPopupWindow(null,view);
		closepopup=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		};
		return popupWindow;
	}

	
	

}
