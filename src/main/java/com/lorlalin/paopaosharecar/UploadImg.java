/*
 * Lets the user attach photos and a required text note to an order and submit them. Each picked
 * image is uploaded through the MSCUpBitmap instance. Its success callback adds a thumbnail to
 * sdoimglayout and stores the returned value as that view's tag. The title-bar submit button
 * collects the tags still in the layout and joins them with "@@". It posts them with the note and
 * mscactivitymode as "sn". isManager() switches both the image endpoint and the submit endpoint to
 * their Fix variants.
 */
package com.lorlalin.paopaosharecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalin.ZRActivity;

import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.tool.MSCViewTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUpBitmap;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class UploadImg extends ZRActivity {

    @BindView(R.id.uiimglayout)
    LinearLayout sdoimglayout;
    @BindView(R.id.uiedit)
    EditText editText;

    /**
     * Set once in onCreate and then used by the picker button and by onActivityResult.
     */
    MSCUpBitmap bitmap;
    /**
     * Shared by every thumbnail: an 80dp square with 5dp margins on the left and right.
     */
    LinearLayout.LayoutParams layoutParams;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the uploader; requestCode is not filtered here.
        bitmap.onActivityResult(requestCode, resultCode, data);
    }

    public void onClick_uploadimg(View view) {
        bitmap.选择图片方法();
        bitmap.setautoupdata(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uploadimg);

        setMSCtitle("提交图片");
        // Must follow setContentView, since the binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        setMSCReBton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty note sends no request and only shows a toast.
                if (MSCViewTool.isEmpty(editText)) {
                    toast("文字不能为空");
                } else {
                    MSCUrlManager url = new MSCUrlManager("/App/Order/uploadImagesByOrder");
                    if (isManager()) {
                        url = new MSCUrlManager("/App/FixOrder/uploadImagesByOrder");
                    }
                    Object[] objs = MSCViewTool.getTags(sdoimglayout);
                    // Only non-empty tags count. For example, tags "a" and "b" build "a@@b@@", and
                    // the trim below leaves "a@@b". With no thumbnails, images stays "" and is
                    // sent empty.
                    String images = "";
                    for (Object o : objs) {
                        if (!MSCViewTool.isEmpty(o.toString())) {
                            images += o.toString() + "@@";
                        }
                    }
                    // Drops the trailing separator; the length check skips the empty case.
                    if (images.length() > 2) {
                        images = images.substring(0, images.length() - 2);
                    }
                    url.initUrl(
                            new MSCPostUrlParam("sn", mscactivitymode),
                            new MSCPostUrlParam("images", images),
                            new MSCPostUrlParam("content", editText)
                    );
                    // On success, the server message is shown and the screen is left.
                    url.run(new MSCOpenUrlRunnable() {
                        @Override
                        public void onTrueControl(MSCJSONObject mscjsonObject, MSCJSONArray mscjsonArray) throws JSONException {
                            super.onTrueControl(mscjsonObject, mscjsonArray);
                            toast_mscGetMsg();
                            backMyActivity();
                        }
                    });
                }
            }
        });
        layoutParams = new LinearLayout.LayoutParams(
                MSCViewTool.dip2px(80),
                MSCViewTool.dip2px(80)
        );
        layoutParams.setMargins(
                MSCViewTool.dip2px(5),
                0,
                MSCViewTool.dip2px(5),
                0
        );
        // Each successful upload yields one thumbnail. The response's "data" string is both what
        // is displayed and the tag that is later sent on submit.
        bitmap = new MSCUpBitmap() {
            @Override
            public void onTrueControl(MSCJSONObject mscjsonObject, MSCJSONArray mscjsonArray) throws JSONException {
                super.onTrueControl(mscjsonObject, mscjsonArray);
                toast_mscGetMsg();
                ImageView imageView = new ImageView(myActivity());
                finalBitmap.display(imageView, mscjsonObject.optString("data"));
                imageView.setLayoutParams(layoutParams);
                imageView.setTag(mscjsonObject.optString("data"));
                // Tapping a thumbnail removes it, so its tag is also left out of the next submit.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sdoimglayout.removeView(v);
                    }
                });
                sdoimglayout.addView(imageView);
            }
        };
        // Picked before the uploader is configured, so the manager or user endpoint is fixed for
        // the life of the screen.
        MSCUrlManager url = new MSCUrlManager("/App/Index/userUploadImage");
        if (isManager()) {
            url = new MSCUrlManager("/App/Fix/userUploadImage");
        }
        bitmap.init(url);
        bitmap.initfileType("file");
    }
}
