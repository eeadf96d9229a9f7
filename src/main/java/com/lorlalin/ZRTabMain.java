package com.lorlalin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlalin.paopaosharecar.R;
import com.lorlalin.paopaosharecar.Tab_Com;
import com.lorlalin.paopaosharecar.Tab_Main;

import klr.MSCTabActivity;
import klr.tool.MSCViewTool;

public class ZRTabMain extends MSCTabActivity {

	/**
	 * Tab order follows this array, and init builds one intent per entry.
	 */
	Class<? extends Activity>[] classes = new Class[] { Tab_Main.class, Tab_Com.class, ZRTab_My.class };
	/**
	 * Must have at least as many entries as classes, or init fails with an index error.
	 */
	String[] classnames = new String[] { "", "", "" };
	Intent[] intents = new Intent[classes.length];

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void init() {
		for (int i = 0; i < classes.length; i++) {
			Intent intent = new Intent(this, classes[i]);
			intents[i] = intent;
			setIndicator(classnames[i], i, intent);
		}
	}

	/**
	 * Each tab has two icons: one when its index equals nowdown, the other otherwise. Unmatched
	 * indexes get the launcher icon. There is no orders tab (case 1) among classes, so Tab_Com
	 * and ZRTab_My take the icons of cases 2 and 3.
	 */
	@Override
	public int getImageId(int index) {
		int id = R.drawable.ic_launcher;
		switch (index == 0 ? 0 : index + 1) {
		case 0:
			if (index == nowdown) {
				id = R.drawable.sy_dl;
			} else {
				id = R.drawable.sy_zh;

			}
			break;
		case 1:
			if (index == nowdown) {
				id = R.drawable.dd_dl;
			} else {
				id = R.drawable.dd_zhan;
			}
			break;
		case 2:
			if (index == nowdown) {
				id = R.drawable.gsjj_dl;
			} else {
				id = R.drawable.gsjs_zh;
			}
			break;
		case 3:
			if (index == nowdown) {
				id = R.drawable.wode_dl;
			} else {
				id = R.drawable.wd_zh;
			}
			break;
		}

		return id;
	}

	@Override
	public int getTextColor(int index) {
		return index == nowdown ? MSCViewTool.getcolor(R.color.schemecolor) : MSCViewTool.getcolor(com.klr.mscapptoollibs.R.color.schemecolorgray);
	}

	@Override
	public int getTablengs() {
		// Equals classes.length, which is three here.
		return intents.length;
	}
}
