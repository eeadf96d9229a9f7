/*
 * Lets the user rate an order by posting star, comment and id to the comment/add request, then
 * leaves the screen once the server accepts it. The skip button sends a fixed five-star rating
 * with a preset comment, while 提交 sends the bar's current rating and the edit field. Both read the
 * order id from the MSCOrderMode that onCreate casts from mscactivitymode, so that mode must be an
 * MSCOrderMode.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lorlalin.ZRActivity;

import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCOrderMode;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class Appraise extends ZRActivity {

	MSCOrderMode mscOrderMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise);
		mscOrderMode = (MSCOrderMode)mscactivitymode;
		RatingBar rb = (RatingBar)findViewById(R.id.arratingbar);
		// Half-star steps, so a rating such as 3.5 can be sent.
		rb.setStepSize(0.5f);

		setMSCReBton("跳过", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MSCUrlManager 打分 = new MSCUrlManager("comment", "add");
				打分.setShowLoadingNoCache();
				打分.initUrl(new MSCPostUrlParam("star", "5"),
						new MSCPostUrlParam("comment", "默认好评"), new MSCPostUrlParam("id", mscOrderMode.getOrderid()));
				打分.run(new MSCOpenUrlRunnable() {
					@Override
					public void onTrueControl(MSCJSONObject object,
											  MSCJSONArray mscjArray) throws JSONException {
						// On success the server message is shown before going back.
						super.onTrueControl(object, mscjArray);
						this.toast_mscGetMsg();
						backMyActivity();
					}

				});

			}
		});
	}

	/**
	 * Takes a View, the shape of a click handler, and needs onCreate to have set mscOrderMode
	 * first.
	 */
	public void 提交(View v) {
		MSCUrlManager 打分 = new MSCUrlManager("comment", "add");
		打分.setShowLoadingNoCache();
		RatingBar rb = (RatingBar)findViewById(R.id.arratingbar);
		EditText et = (EditText)findViewById(R.id.aredit);
		打分.initUrl(new MSCPostUrlParam("star", rb.getRating()), new MSCPostUrlParam("comment", et),
				new MSCPostUrlParam("id", mscOrderMode.getOrderid()));
		打分.run(new MSCOpenUrlRunnable() {
			@Override
			public void onTrueControl(MSCJSONObject object, MSCJSONArray mscjArray) throws JSONException {
				super.onTrueControl(object, mscjArray);
				this.toast_mscGetMsg();
				backMyActivity();
			}

		});

	}

}
