/*
 * Shows and edits the signed-in user's profile. onResume sends users who are not logged in to
 * ZRUserLoading and otherwise refills the views from ZRUser.zUser through upzruserinfo. The 完成
 * button posts nickname, avatar and sign back. Avatar changes go through one lazily created
 * MSCUpBitmap, which needs onActivityResult forwarded to it and stores the uploaded avatar in
 * ZRUser.zUser for the next save. Other taps open ZRSet in mode "0" or "1", the authentication
 * screen or the dialer.
 */
package com.lorlalin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalin.paopaosharecar.R;
import com.lorlalin.paopaosharecar.Tab_Main;
import com.lorlalin.paopaosharecar.mode.ZRUser;

import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUpBitmap;
import klr.web.MSCUpBitmapInterface;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class ZRTab_My extends ZRActivity {
    @BindView(R.id.zr_myimg) ImageView myImg;
    @BindView(R.id.zr_mynickname) EditText myName;
    @BindView(R.id.zr_myautograph) EditText myzr_myautograph;
    @BindView(R.id.zr_myauthor) TextView my_id;

    /**
     * Called with the chosen picture. It reads myImg only when called, so ButterKnife.bind in
     * onCreate must already have run.
     */
    MSCUpBitmapInterface mscUpBitmapInterface=new MSCUpBitmapInterface() {
        @Override
        public void GetBitmap(Bitmap bitmap) {
        myImg.setImageBitmap(bitmap);
        }
    };

    public void onClick_my(View view){
        MSCMode mode;
        // Case 0 opens authentication only when the cached status equals "4" ignoring case; any
        // other status just toasts. Cases 1 and 2 open ZRSet in change-phone and change-password
        // mode.
        switch (getTag(view)){
            case 0:
                if(ZRUser.zUser.getStatus().equalsIgnoreCase("4")) startZrOneActivity(ZRAuthentication.class);
                else toast("您已经通过审核或正在审核");
                break;
            case 1:
                mode=new MSCMode();
                mode.id="0";
                startMSCActivity(ZRSet.class,mode);
                break;
            case 2:
                mode=new MSCMode();
                mode.id="1";
                startMSCActivity(ZRSet.class,mode);
                break;
        }
    }

    public void 电话(View v) {
        // Uses equals on the tag object, so only a String tag "2" picks tel_400. Any other tag, an
        // Integer 2 included, dials tel.
        if(v.getTag().equals("2"))
            MSCViewTool.GoPhone(Tab_Main.tel_400);
        else
            MSCViewTool.GoPhone(Tab_Main.tel);
    }

    public void onClick_shezhi(View view){
        startMSCActivity(ZRSet.class);
    }

    /**
     * Created on the first avatar tap and reused after that, so the upload endpoint and file type
     * are set only once.
     */
    MSCUpBitmap bitmap;
    public void 更换头像(View v){
        if(bitmap==null){
            bitmap=new MSCUpBitmap(mscUpBitmapInterface){
                @Override
                public void onTrueControl(MSCJSONObject jsonObject, MSCJSONArray ja) throws JSONException {
                    super.onTrueControl(jsonObject, ja);
                    toast_mscGetMsg();
                    // The server's data string becomes the cached avatar, which the 完成 request
                    // later sends as avatar.
                    ZRUser.zUser.setAvatar(jsonObject.optString("data"));
                }
            };
            MSCUrlManager url = new MSCUrlManager("/App/Index/userUploadImage");
            bitmap.init(url);
            bitmap.initfileType("file");
        }
        bitmap.选择图片方法();
        bitmap.setautoupdata(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // bitmap exists only after 更换头像 was tapped on this screen.
        if (bitmap != null) {
            bitmap.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. A user who is not logged in is sent to ZRUserLoading
        // and this screen is closed; otherwise the views are refilled through the upzruserinfo
        // callback.
        if (!MSCTool.mscUser.islogin()) {
            startZrOneActivity(ZRUserLoading.class);
            backMyActivity();
        } else {
            upzruserinfo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    my_id.setText(ZRUser.zUser.getPhone());
                    myzr_myautograph.setText(ZRUser.zUser.getSign());
                    myName.setText(ZRUser.zUser.getNickname());
                    finalBitmap.display(myImg, ZRUser.zUser.getAvatar());
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_my);
        // Must follow setContentView, because the binding looks the annotated views up in the
        // window's decor view.
        ButterKnife.bind(this);
        setMSCtitle("个人信息");
        setMsc2BackFinish(false);
        setMSCReBton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MSCUrlManager mscUrlManager=new MSCUrlManager("/App/Index/setUserData");
                mscUrlManager.initUrl(new MSCPostUrlParam("nickname",myName),new MSCPostUrlParam("avatar",ZRUser.zUser.getAvatar()),new MSCPostUrlParam("sign",myzr_myautograph));
                mscUrlManager.run(new MSCOpenUrlRunnable() {
                    @Override
                    public void onTrueControl(MSCJSONObject jsonObject, MSCJSONArray ja) throws JSONException {
                        super.onTrueControl(jsonObject, ja);
                        toast_mscGetMsg();
                        backMyActivity();
                    }
                });
            }
        });
    }

}
