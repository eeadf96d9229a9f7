/*
 * Shows one activity, taken from the inherited mscactivitymode: its image, and a web page loaded
 * from the base address plus activityDetails/id/ followed by the id. onClickai posts activityGain
 * with that mode and goes back on success.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

import com.lorlalin.ZRActivity;

import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class ActivityInfo extends ZRActivity {
    @BindView(R.id.aiimg)
    ImageView aiimg;
    @BindView(R.id.aiweb)
    WebView aiweb;

    public void onClickai(View view) {
        MSCUrlManager msc = new MSCUrlManager("/App/Index/activityGain");
        msc.initUrl(new MSCPostUrlParam("id", mscactivitymode));
        msc.setShowLoadingNoCache();
        msc.run(new MSCOpenUrlRunnable() {
            @Override
            public void onTrueControl(MSCJSONObject json, MSCJSONArray jsonar) throws JSONException {
                super.onTrueControl(json, jsonar);
                toast_mscGetMsg();
                ActivityInfo.this.backMyActivity();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityinfo);
        setMSCtitle("活动详情");
        finalBitmap.display(aiimg, mscactivitymode.infob, 2.5f);
        // The page address is the http field of a new MSCUrlManager with the path and id appended.
        // For an id of 7 the path ends in /App/Home/activityDetails/id/7.
        aiweb.loadUrl(new MSCUrlManager().http + "/App/Home/activityDetails/id/" + mscactivitymode.getId());
    }
}
