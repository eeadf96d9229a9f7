/*
 * Lets the user request a deposit refund through one of two swipeable forms, where the first form
 * sends fields "code" and "name" and the second sends "code", "bank" and "name". Both forms post
 * to the same endpoint. onCreate inflates the two pages, wires their submit buttons, installs them
 * in the pager and then calls oncli(0). oncli keeps the two tab labels, their indicator images and
 * the pager on the same page, whether the change comes from a tab click or a swipe.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalin.ZRActivity;

import klr.adaper.MSCViewPagerAdapter;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.tool.MSCViewTool;
import klr.view.MSCViewPager;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class BackPrice extends ZRActivity {
	/**
	 * Created in onCreate. oncli reads it, so oncli must not run before onCreate has assigned it.
	 */
	MSCViewPager pager;
	/**
	 * The two pager pages: jianjie is page 0 (ibackzhifubao layout) and mulu is page 1 (ibackbank
	 * layout).
	 */
	View jianjie, mulu;
	/**
	 * Stays null until the first oncli call, which uses that null as its one-time setup signal.
	 */
	TextView[] titlebar;
	ImageView[] titleimgbar;

	/**
	 * Tab click handlers from the layout; each selects its page index through oncli.
	 */
	public void onClick_kecheng_mulu(View view) {
		oncli(0);
	}

	public void onClick_kecheng_pinglun(View view) {
		oncli(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backprice);
		setMSCtitle("申请退押金");
		pager = (MSCViewPager) findViewById(R.id.id_playmp4list_vp);
		MSCViewPagerAdapter adapt = new MSCViewPagerAdapter();
		// A null parent means the page is inflated without layout params from a container; the
		// pager adapter places it later.
		jianjie = inflater.inflate(R.layout.ibackzhifubao, null);
		jianjie.findViewById(R.id.ibpt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						EditText ibzu = (EditText) jianjie
								.findViewById(R.id.ibzu);
						EditText ibzp = (EditText) jianjie
								.findViewById(R.id.ibzp);
						MSCUrlManager manager = new MSCUrlManager(
								"/App/User/returnCashPledge");
						// On this page the EditText ibzu supplies "code" and ibzp supplies "name".
						manager.initUrl(new MSCPostUrlParam("code", ibzu),
								new MSCPostUrlParam("name", ibzp));
						manager.setShowLoadingNoCache();
						manager.run(new MSCOpenUrlRunnable() {
							@Override
							public void onTrueControl(MSCJSONObject object,
									MSCJSONArray array) throws JSONException {
								super.onTrueControl(object, array);
								toast_mscGetMsg();
								// Runs only on a successful response, so a failed request leaves
								// the user on the form.
								backMyActivity();
							}
						});
					}
				});
		mulu = inflater.inflate(R.layout.ibackbank, null);
		mulu.findViewById(R.id.ibpt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EditText ibzu = (EditText) mulu.findViewById(R.id.ibzu);
				EditText ibzp = (EditText) mulu.findViewById(R.id.ibzp);
				EditText ibzn = (EditText) mulu.findViewById(R.id.ibzn);
				MSCUrlManager manager = new MSCUrlManager(
						"/App/User/returnCashPledge");
				// The ids map to different keys on this page than on page 0: ibzp is sent as
				// "code", ibzu as "bank" and ibzn as "name".
				manager.initUrl(new MSCPostUrlParam("code", ibzp),
						new MSCPostUrlParam("bank", ibzu), new MSCPostUrlParam(
								"name", ibzn));
				manager.setShowLoadingNoCache();
				manager.run(new MSCOpenUrlRunnable() {
					@Override
					public void onTrueControl(MSCJSONObject object,
							MSCJSONArray array) throws JSONException {
						super.onTrueControl(object, array);
						toast_mscGetMsg();
						backMyActivity();
					}
				});
			}
		});

		adapt.init(jianjie, mulu);
		pager.setAdapter(adapt);
		// Must come after setAdapter, because oncli calls pager.setCurrentItem.
		oncli(0);

	}

	/**
	 * Highlights tab iii and shows that page; iii must be 0 or 1, or the array indexing throws.
	 * The null check runs the view lookup and listener registration only once, so repeated calls
	 * do not stack page listeners. A swipe calls back in here through onPageSelected.
	 */
	private void oncli(int iii) {
		if (null == titlebar) {
			titlebar = new TextView[2];
			titlebar[0] = (TextView) findViewById(R.id.id_playmp4list_bt1);
			titlebar[1] = (TextView) findViewById(R.id.id_playmp4list_bt2);
			titleimgbar = new ImageView[2];
			titleimgbar[0] = (ImageView) findViewById(R.id.id_playmp4list_im1);
			titleimgbar[1] = (ImageView) findViewById(R.id.id_playmp4list_im2);
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					oncli(arg0);
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
		// Resets both tabs to black with hidden indicators before marking the selected one, so
		// exactly one tab is highlighted.
		for (int i = 0; i < titlebar.length; i++) {
			titlebar[i].setTextColor(MSCViewTool.getcolor(R.color.black));
			titleimgbar[i].setVisibility(View.INVISIBLE);
		}
		titlebar[iii].setTextColor(MSCViewTool.getcolor(R.color.ndb_qingse));
		titleimgbar[iii].setVisibility(View.VISIBLE);
		pager.setCurrentItem(iii);

	}
}
