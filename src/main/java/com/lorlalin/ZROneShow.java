/*
 * Runs the launch screen, then hands off to either the login screen or the map. When the stored
 * startapp flag is "1", a worker thread shows any saved ad image, waits 1.5 s, and then posts
 * init() to the UI thread unless a tap on the image already called onClick_oneshowweb. Otherwise
 * the flag is written and a full-screen dialog pages through the images in admodes until the last
 * one is tapped. The shared isgo field keeps init(), which finishes the activity, from running
 * twice.
 */
package com.lorlalin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lorlalin.paopaosharecar.R;
import com.lorlalin.paopaosharecar.mode.ZRUser;

import klr.MSCActivity;
import klr.adaper.MSCAdapter;
import klr.mode.MSCMode;
import klr.mode.MSCWebMode;
import klr.tool.MSCApplication;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.view.MSCGallery;
import klr.web.MSCUrlManager;
import klr.web.MSCWebActivity;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class ZROneShow extends ZRActivity{
	Dialog oneopenapp;
	/**
	 * Set once the ad has been tapped; the delayed runnable reads it on the UI thread and then
	 * skips its own init().
	 */
	boolean isgo;
	public void onClick_oneshowweb(View v)
	{
		// init() runs first, so the next screen is started and this activity finished before the
		// ad page is launched.
		init();
		MSCWebMode mywebmode=new MSCWebMode();
		// The ad address falls back to MSCUrlManager's http value when none has been stored.
		mywebmode.url = MSCTool.readSharedPreferences(ZROneShow.class.getSimpleName(), "adurl", new MSCUrlManager().http);
		startMSCActivity(MSCWebActivity.class, mywebmode);
		isgo=true;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so the value is already in place while the base class builds
		// the screen.
		mydata.isshowtitle=false;
		super.onCreate(savedInstanceState);
		setContentView(com.klr.mscapptoollibs.R.layout.msc_oneshowactivity);
		String isopenapp=MSCTool.readSharedPreferences("app", "startapp", "");
		if(isopenapp!=null&&isopenapp.equalsIgnoreCase("1"))
		new Thread(new Runnable()
		{
			public void run()
			{
				String img=MSCTool.readSharedPreferences(ZROneShow.class.getSimpleName(), "img", "");
				// With no stored image, the display and the wait are both skipped, so init() is
				// posted at once.
				if(img.length()>0){
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							ImageView oiimge=(ImageView) findViewById(com.klr.mscapptoollibs.R.id.oneshowimg);
							BitmapDisplayConfig btc = new BitmapDisplayConfig();
							btc.setAnimation(null);
							btc.setAnimationType(1);
							btc.setBitmapHeight(MSCApplication.getWindow_hith());
							btc.setBitmapWidth(MSCApplication.getWindow_width());
							finalBitmap.doDisplay(oiimge, img, btc);
						}
					});
					try
					{
						// Keeps the image on screen for 1500 ms; an interruption only logs and
						// ends the wait early.
						Thread.sleep(1500);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				// Decided on the UI thread, where a tap on the ad runs too, so init() runs once.
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						if(!isgo)init();
					}
				});
			}
		}).start();
		else
		{
			// Written before the guide is shown, so every later launch takes the ad branch instead
			// of the guide.
			MSCTool.saveSharedPreferences("app", "startapp", "1");
			if(oneopenapp==null){
				oneopenapp=new Dialog(this,com.klr.mscapptoollibs.R.style.system_dialog_quanping);
				MSCGallery shigallery=new MSCGallery(getApplicationContext());
				NewOpenAppGalleryAdaper shiadaper=new NewOpenAppGalleryAdaper(this);
				shigallery.setAdapter(shiadaper);
				oneopenapp.setContentView(shigallery);
				MSCViewTool.diao_control(false, oneopenapp);
				shigallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// Only the last page ends the guide: with three images that is position 2
						// (2 + 1 == 3). Taps on earlier pages do nothing.
						if(position+1==admodes.length)
						{
							MSCViewTool.diao_control(true, oneopenapp);
							oneopenapp.dismiss();
							init();
						}
					}
				});
			}
			oneopenapp.show();
		}
	}
	int[] admodes = { R.drawable.qidongb, R.drawable.qidongd, R.drawable.qidongc };
	public class NewOpenAppGalleryAdaper extends MSCAdapter
	
	{
		public NewOpenAppGalleryAdaper(MSCActivity tyadaperactivity)
		{
			super(tyadaperactivity);
		}

		@Override
		public int getCount()
		{
			return admodes.length;
		}

		@Override
		public Integer getItem(int position)
		{
			return admodes[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Holder holder;
			if (convertView == null)
			{
				holder = new Holder();
				convertView = new ImageView(myactivity);
				holder.adimg = (ImageView) convertView;
				holder.adimg.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}
			int resid = getItem(position);
			holder.adimg.setBackgroundResource(resid);
			// Left non-clickable so a tap reaches the gallery's item-click listener instead of
			// being taken by the image.
			holder.adimg.setClickable(false);
			return convertView;
		}
		class Holder
		{
			ImageView adimg;
		}
	}
	private void init()
	{
		// Both branches start the next activity through MSCTool and then finish this one. Managers
		// who are not logged in go to ZRUserLoading with mode id "1"; everyone else goes to ZRMap.
		ZRUser.onAutoLoading();
		if(isManager()&&!MSCTool.mscUser.islogin()){
			MSCMode m=new MSCMode();
			m.id="1";
			MSCTool.startActivity(m, ZRUserLoading.class);
		}
		else
		MSCTool.startActivity(null, ZRMap.class);
		finish();
	}



}
