/*
 * Shows one shared car's details and drives reserving, cancelling and starting a rental. onCreate
 * reads an optional carId from a VIEW intent, loads the car from the server and restores a
 * reservation countdown if ZRMap.yuyueche matches this car. Reservation and cancellation switch
 * the button label and the isquxiaoyuyue flag. showtime runs a one-second background loop that
 * posts upcartime to the UI thread. Times in cartime are seconds shifted back by 8 hours (28800
 * s), and every remaining-time formula subtracts the same shift from the current time.
 */
package com.lorlalin.paopaosharecar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlalin.ZRActivity;
import com.lorlalin.ZRMap;
import com.zxing.MipcaActivityCapture;

import java.text.SimpleDateFormat;
import java.util.Date;

import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class CarInfo extends ZRActivity {

	@BindView(R.id.ciimg)
	ImageView ciimg;
	@BindView(R.id.cicarname)
	TextView cicarname;
	@BindView(R.id.cidistance)
	TextView cidistance;
	@BindView(R.id.cita)
	TextView cita;
	@BindView(R.id.citb)
	TextView citb;
	@BindView(R.id.citc)
	TextView citc;
	@BindView(R.id.citd)
	TextView citd;
	@BindView(R.id.ciweb)
	WebView ciweb;
	@BindView(R.id.msc_title_isgong)
	View mscTitleIsgong;

	/**
	 * These three fields are declared but nothing in this class reads or writes them.
	 */
	String order_gps_lat;
	String order_gps_lng;
	String city;// 城市

	/**
	 * The view's tag picks the action: 0 toggles the reservation and 1 starts using the car. Any
	 * other tag does nothing.
	 */
	public void onClick_carinfo(View view) {
		switch (getTag(view)) {
		case 0:
			final TextView tx = ((TextView) view);
			// The label decides the direction: a label containing "取消" sends a cancel request, and
			// any other label sends a reserve request.
			if (tx.getText().toString().indexOf("取消") != -1) {
				MSCUrlManager mm = new MSCUrlManager(
						"/App/Member/appointCancel");
				mm.initUrl(new MSCPostUrlParam("carId", mscactivitymode));
				mm.setShowLoadingNoCache();
				mm.run(new MSCOpenUrlRunnable() {
					@Override
					public void onTrueControl(MSCJSONObject object,
							MSCJSONArray array) throws JSONException {
						super.onTrueControl(object, array);
						tx.setText("预约");
						// Setting this to true makes the next upcartime call hide the countdown
						// even if time remains.
						isquxiaoyuyue = true;
						toast_mscGetMsg();
					}
				});
			} else {
				final MSCUrlManager mm = new MSCUrlManager("/App/Member/appoint");
				mm.initUrl(new MSCPostUrlParam("carId", mscactivitymode));
				mm.setShowLoadingNoCache();
				mm.run(new MSCOpenUrlRunnable() {
					@Override
					public void onTrueControl(MSCJSONObject object,
							MSCJSONArray array) throws JSONException {
						super.onTrueControl(object, array);
						toast_mscGetMsg();
						// Stores the current time shifted back by 28800 s. The elapsed term in
						// upcartime, now − 28800 − cartime, then starts at 0, so the countdown
						// begins at the full 900 s.
						cartime = System.currentTimeMillis() / 1000 - 60 * 60 * 8;
						showtime();
						tx.setText("取消预约");
						isquxiaoyuyue = false;
					}
				});
			}
			break;
		case 1:
			// 开始使用
			if (mscactivitymode.type == 1) {
				MSCUrlManager mscUrlManager = new MSCUrlManager(
						"/App/Member/carStartUse");
				if (isManager()) {
					mscUrlManager = new MSCUrlManager("/App/Fix/carStartFix");
				}
				mscUrlManager
						.initUrl(new MSCPostUrlParam("carId", mscactivitymode));
				mscUrlManager.setShowLoadingNoCache();
				mscUrlManager.run(new MSCOpenUrlRunnable() {
					@Override
					public void onTrueControl(MSCJSONObject object,
							MSCJSONArray array) throws JSONException {
						super.onTrueControl(object, array);
						startZrOneActivity(Running.class);
					}
				});

			} else {
				startMSCActivity(MipcaActivityCapture.class, mscactivitymode);
			}
			break;
		}
	}

	/**
	 * isrun allows only one countdown loop at a time; a second call while one is running returns
	 * immediately. The loop ticks once per second until the activity's isfinish flag becomes true
	 * or the 900 s window runs out. After the loop ends, isrun is cleared so that a later
	 * reservation can start a new loop.
	 */
	private void showtime() {
		if (!isrun) {
			isrun = true;
			MSCTool.mythread.execute(new Runnable() {// 开启一个线程
						@Override
						public void run() {
							while (!isfinish
									&& yueyuetime
											- (System.currentTimeMillis() / 1000
													- 28800 - cartime) > 0) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// The worker thread cannot touch views directly, so each tick is
								// posted to the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										upcartime();
									}
								});
							}
							isrun = false;
						}
					});
		}
	}

	@BindView(R.id.canyuyue)
	TextView canyuyue;

	/**
	 * The reservation window in seconds: 15 × 60 = 900.
	 */
	final long yueyuetime = 15 * 60;
	long cartime;
	boolean isrun = false;
	boolean isquxiaoyuyue = false;

	/**
	 * Remaining time is 900 − (now − 28800 − cartime). For example, 300 s after reserving, this
	 * gives 600, which displays as "10:00". When nothing remains or the reservation was cancelled,
	 * the label is hidden and the button text goes back to "预约".
	 */
	private void upcartime() {
		if (yueyuetime
				- (System.currentTimeMillis() / 1000 - 60 * 60 * 8 - cartime) > 0
				&& !isquxiaoyuyue) {
			canyuyue.setVisibility(View.VISIBLE);
			setTagText(
					canyuyue,
					getmiao(yueyuetime
							- (System.currentTimeMillis() / 1000
									- (60 * 60 * 8) - cartime)));
		} else {
			canyuyue.setVisibility(View.GONE);
			((TextView) findViewById(R.id.ciyuyuebt)).setText("预约");
		}
	}

	/**
	 * Turns a count of seconds into a Date at that many milliseconds and formats only its minutes
	 * and seconds. For example, 754 becomes 754000 ms and prints "12:34". Values of an hour or
	 * more wrap, but the 900 s window keeps inputs below that.
	 */
	private String getmiao(long l) {
		Long times = l * 1000;
		String d;
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		Date date = new Date(times);
		d = sdf.format(date);
		return d;
	}

	/**
	 * mm refers to the same object as mscactivitymode, so the activity's own model gets the car
	 * name as title and type 1 before it is returned with setMSCResult.
	 */
	public void onClick_baidulbs(View view) {
		MSCMode mm = mscactivitymode;
		mm.title = cicarname.getText().toString();
		mm.type = 1;
		mm.id = mscactivitymode.id;
		setMSCResult(mm);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carinfo);
		Intent intent = getIntent();
		String action = intent.getAction();
		// A VIEW intent with a non-empty carId query parameter overrides the model id and sets
		// type 1, the same type used for a direct rental start.
		if (Intent.ACTION_VIEW.equals(action)) {
			Uri uri = intent.getData();
			if (uri != null) {
				String ucui = uri.getQueryParameter("carId");
				if (!MSCViewTool.isEmpty(ucui)) {
					mscactivitymode.id = ucui;
					mscactivitymode.type = 1;
				}
			}
		}

		// When the car is already selected, or the user is a manager, the reserve button is
		// hidden.
		if (mscactivitymode.type == 1 || isManager()) {
			findViewById(R.id.ciyuyuebt).setVisibility(View.GONE);
		}

		MSCUrlManager mm = new MSCUrlManager("/App/Home/getCarInfo");
		mm.initUrl(new MSCPostUrlParam("carId", mscactivitymode),
				new MSCPostUrlParam("latitude", ZRApplication.bdlocation
						.getLatitude()), new MSCPostUrlParam("longitude",
						ZRApplication.bdlocation.getLongitude()));

		mm.run(new MSCOpenUrlRunnable() {

			@Override
			public void onTrueControl(MSCJSONObject object,
					MSCJSONArray array) throws JSONException {
				super.onTrueControl(object, array);

				finalBitmap.display(ciimg, object.optString("image"), 1.7857f);
				cicarname.setText(object.optString("brand") + "-"
						+ object.optString("number"));
				setTagText(cidistance, object.optString("distance") + "米");
				setTagText(cita, object.optString("travelDistance") + "公里");
				setTagText(citb, object.optString("soc") + "%");
				setTagText(citc, object.optString("peopleNumber") + "人");
				setTagText(citd, object.optString("engine"));

				final String webson = new MSCUrlManager().http
						+ "/App/Login/getArticle/id/9";
				initWebView(ciweb, webson);

				final TextView text = (TextView) findViewById(R.id.ciyuyuebt);
				// Compares ids ignoring case. On a match, the countdown resumes from the server's
				// appoint_time instead of the local clock.
				if (null != ZRMap.yuyueche
						&& ZRMap.yuyueche.id.equalsIgnoreCase(object
								.optString("id"))) {
					cartime = object.optLong("appoint_time");
					text.setText("取消预约");
					showtime();
				} else {
					text.setText("预约");
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initWebView(WebView webview, String urlString) {
		webview.loadUrl(urlString);
	}

}
