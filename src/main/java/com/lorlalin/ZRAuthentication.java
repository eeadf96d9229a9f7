package com.lorlalin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalin.paopaosharecar.R;

import java.util.ArrayList;
import java.util.List;

import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUpBitmap;
import klr.web.MSCUpBitmapInterface;
import klr.web.MSCUrlManager;

import org.json.JSONException;

/**
 * Real-name verification screen. Six photo slots each upload an image and record the returned
 * value under the slot's tag. Submitting needs a name, an ID number and all six slots uploaded.
 */
public class ZRAuthentication extends ZRActivity {

  @BindView(R.id.zr_username)
  EditText zrUsername;
  @BindView(R.id.zr_usercode)
  EditText zrUsercode;
  @BindView(R.id.zr_userpica1)
  ImageView zrUserpica1;
  @BindView(R.id.zr_userpica2)
  ImageView zrUserpica2;
  @BindView(R.id.zr_userpicb1)
  ImageView zrUserpicb1;
  @BindView(R.id.zr_userpicc1)
  ImageView zrUserpicc1;
  @BindView(R.id.zr_userpicc2)
  ImageView zrUserpicc2;
  @BindView(R.id.zr_userpicd1)
  ImageView zrUserpicd1;

  /**
   * The slot tapped last, whose picker is open.
   */
  ImageView simageView;
  /**
   * The slot whose picker answered last. Its image is previewed and uploaded, and the upload
   * callback uses its tag as the parameter name.
   */
  ImageView upimageView;
  /**
   * One entry per uploaded slot. Re-uploading a slot replaces its entry, so size() counts
   * distinct slots.
   */
  List<MSCPostUrlParam> map = new ArrayList<>();
  MSCUpBitmap bitmap;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Taken now: a slot tapped while the picked image loads or uploads does not take its place.
    upimageView = simageView;
    super.onActivityResult(requestCode, resultCode, data);
    // Passes picker results to MSCUpBitmap, which exists only after a photo slot has been tapped.
    if (bitmap != null) {
      bitmap.onActivityResult(requestCode, resultCode, data);
    }
  }

  public void onClick_authe(View view) {
    if (isEmpty(zrUsername) || isEmpty(zrUsercode) || map.size() < 6) {
      toast("请填写完整资料");
      return;
    }
    MSCUrlManager mscUrlManager = new MSCUrlManager("/App/Index/setRealName");
    mscUrlManager.initUrl(map);
    mscUrlManager.initUrl(new MSCPostUrlParam("name", zrUsername),
            new MSCPostUrlParam("identification", zrUsercode));
    mscUrlManager.run(new MSCOpenUrlRunnable() {
      @Override
      public void onTrueControl(MSCJSONObject mscjsonObject,
                                MSCJSONArray mscjsonArray) throws JSONException {
        super.onTrueControl(mscjsonObject, mscjsonArray);
        toast_mscGetMsg();
        ZRAuthentication.this.backMyActivity();
      }
    });

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.zrauthentication);
    ButterKnife.bind(this);
    setMSCtitle("实名认证");
    initimg(zrUserpica1, "identificationPhoto");
    initimg(zrUserpica2, "identificationPhotoContrary");
    initimg(zrUserpicb1, "identificationPhotoPeople");
    initimg(zrUserpicc1, "driverPhoto");
    initimg(zrUserpicc2, "driverPhotoContrary");
    initimg(zrUserpicd1, "driverPhotoPeople");
  }

  private void initimg(ImageView imageView, String imagetag) {

    // The tag is also the POST parameter name for that photo's uploaded value.
    imageView.setTag(imagetag);
    switch (imagetag) {
      case "identificationPhoto":
        imageView.setImageResource(R.drawable.shenfen_1);
        break;
      case "identificationPhotoContrary":
        imageView.setImageResource(R.drawable.shenfen_2);
        break;
      case "identificationPhotoPeople":
        imageView.setImageResource(R.drawable.sahngchuan_1);
        break;
      case "driverPhoto":
        imageView.setImageResource(R.drawable.jia_1);
        break;
      case "driverPhotoContrary":
        imageView.setImageResource(R.drawable.jia_2);
        break;
      case "driverPhotoPeople":
        imageView.setImageResource(R.drawable.shangchuan_2);
        break;
    }

    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        simageView = (ImageView) v;
        // A single MSCUpBitmap serves all six slots. It is created on the first tap, with the
        // upload URL and the "file" field.
        if (bitmap == null) {
          bitmap = new MSCUpBitmap(new MSCUpBitmapInterface() {
            @Override
            public void GetBitmap(Bitmap bitmap) {
              upimageView.setImageBitmap(bitmap);
            }

          }) {
            @Override
            public void onTrueControl(MSCJSONObject mscjsonObject,
                                      MSCJSONArray mscjsonArray2) throws JSONException {
              super.onTrueControl(mscjsonObject, mscjsonArray2);
              toast_mscGetMsg();
              // Keyed by the slot whose image was picked for this upload, not by a slot tapped
              // since; an earlier upload of that slot is replaced.
              final String tag = ZRAuthentication.this.upimageView.getTag().toString();
              ZRAuthentication.this.map.removeIf(p -> p.getName().equals(tag));
              ZRAuthentication.this.map.add(new MSCPostUrlParam(tag,
                      mscjsonObject.optString("data")));
            }
          };
          MSCUrlManager mscUrlManager = new MSCUrlManager("/App/Index/userUploadImage");
          bitmap.init(mscUrlManager);
          bitmap.initfileType("file");
        }
        bitmap.选择图片方法();
        // Auto upload is switched on after the picker opens. It applies when the picked image
        // comes back.
        bitmap.setautoupdata(true);
      }
    });
  }
}
