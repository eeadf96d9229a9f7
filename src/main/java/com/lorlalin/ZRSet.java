/*
 * Serves several settings screens from one activity. onCreate picks a layout and binds views,
 * first by whether isManager() holds and otherwise by mscactivitymode.id. The click handlers then
 * read those fields and post them through MSCUrlManager. Each view field is assigned only in the
 * onCreate branch whose layout contains it, so a handler works only from the screen mode that set
 * up the fields it reads. Every successful request shows the server message with toast_mscGetMsg.
 * Most then leave with backMyActivity, while binding opens a dialog instead.
 */
package com.lorlalin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlalin.paopaosharecar.R;
import com.lorlalin.paopaosharecar.mode.ZRUser;

import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCViewTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class ZRSet extends ZRActivity {
    /**
     * Kept as a field so the two button listeners built in onClick_bp can dismiss the dialog they
     * belong to.
     */
    Dialog dialog;
    EditText ulps2;
    EditText ulps;
    EditText zrphone;
    EditText zrnewcode;
    CheckBox ul_protocol;
    EditText zrnewphone;
    EditText zrcode;
    EditText zrpw;
    EditText zrinviteCode;
    TextView ulSendnewcode;
    TextView zrgetcode;
    /**
     * Feedback submit for mode "3". Text shorter than 11 characters is rejected before any
     * request: 10 characters only toast, while 11 or more post the text as info and the second
     * field as phone.
     */
    public void 提交(View view){
        EditText editText=(EditText) findViewById(R.id.fbedit);
        if(editText.getText().toString().length()<11)
            toast("请输入至少11个字符");
        else{
            MSCUrlManager mscUrlManager=new MSCUrlManager("feedback","add_feedback");
            mscUrlManager.setShowLoadingNoCache();
            EditText editText2=(EditText) findViewById(R.id.fbphone);
            mscUrlManager.initUrl(new MSCPostUrlParam("info",editText),new MSCPostUrlParam("phone",editText2));
            mscUrlManager.run(new MSCOpenUrlRunnable() {
                @Override
                public void onTrueControl(MSCJSONObject jsonObject, MSCJSONArray ja) throws JSONException {
                    super.onTrueControl(jsonObject, ja);
                    toast_mscGetMsg();
                    backMyActivity();
                }
            });
        }
    }

    /**
     * Change-phone handler where the int tag picks the action. Cases 1 and 2 request SMS codes for
     * the old and new number, passing 3 and 1 as the first getSmsCode argument. The old number is
     * sent as null in place of a field. Case 0 submits both codes with the new number, and case 3
     * requests a type-1 code for zrphone.
     */
    public void onClick_setphone(View view){
        MSCUrlManager mscUrlManagercode;
        switch (getTag(view)){
            case 1://获取短信
                getSmsCode(3,null,zrgetcode);
                break;
            case 2:
                getSmsCode(1,zrnewphone,ulSendnewcode);
                break;
            case 0:
                 mscUrlManagercode=new MSCUrlManager("/App/Index/changePhone");
                mscUrlManagercode.setShowLoadingNoCache();
                // All three fields come from the set_phone layout bound in mode "0": zrcode holds
                // the old number's code and zrnewcode the new number's.
                mscUrlManagercode.initUrl(new MSCPostUrlParam("oldPhoneSms",zrcode),new MSCPostUrlParam("newPhone",zrnewphone),new MSCPostUrlParam("newPhoneSms",zrnewcode));
                mscUrlManagercode.run(new MSCOpenUrlRunnable() {
                    @Override
                    public void onTrueControl(MSCJSONObject jsonObject, MSCJSONArray ja) throws JSONException {
                        super.onTrueControl(jsonObject, ja);
                        toast_mscGetMsg();
                        backMyActivity();
                    }
                });
                break;
            case 3:
                getSmsCode(1,zrphone,zrgetcode);
                break;
        }
    }

    /**
     * Password handler. The tag is parsed with Integer.valueOf, so a tag that is not a decimal
     * integer throws NumberFormatException. Case 1 requests a type-2 SMS code, case 0 resets the
     * password and case 2 changes it using the old one.
     */
    public void onClick_setpd(View view){
        MSCUrlManager mscUrlManagercode;
        switch (Integer.valueOf(view.getTag().toString())){
            case 1://获取短信
                getSmsCode(2,zrphone,zrgetcode);
                break;
            case 0://提交
                // Both entries must match exactly as strings before any request is made. For
                // example, "abc" against "abd" only shows a toast, and two empty fields pass.
                if(ulps2.getText().toString().equals(ulps.getText().toString())) {
                    mscUrlManagercode=new MSCUrlManager("/App/Login/forgotPassword");
                    mscUrlManagercode.setShowLoadingNoCache();
                    // In manager mode the request is rebuilt for another endpoint that takes only
                    // the new password, since onCreate binds no phone or code field for managers.
                    if(isManager()){
                        mscUrlManagercode=new MSCUrlManager("/App/Fix/changePassword");
                        mscUrlManagercode.initUrl(new MSCPostUrlParam("password",ulps));
                    }
                    else
                        mscUrlManagercode.initUrl(new MSCPostUrlParam("phone",zrphone), new MSCPostUrlParam("sms",zrcode), new MSCPostUrlParam("password",ulps));
                    mscUrlManagercode.run(new MSCOpenUrlRunnable() {
                        @Override
                        public void onTrueControl(MSCJSONObject jsonObject, MSCJSONArray ja) throws JSONException {
                            super.onTrueControl(jsonObject, ja);
                            toast_mscGetMsg();
                            backMyActivity();
                        }
                    });
                }else toast("两次密码不同");
                break;
            case 2:
                // Mode "1" binds ulps and ulps2 to the new-password pair, so this compares the new
                // password with its repeat, not with the old one held in zrpw.
                if(ulps2.getText().toString().equals(ulps.getText().toString())) {
                    mscUrlManagercode=new MSCUrlManager("/App/Index/changePassword");
                    mscUrlManagercode.setShowLoadingNoCache();
                    mscUrlManagercode.initUrl(new MSCPostUrlParam("oldPassword",zrpw),new MSCPostUrlParam("password",ulps));
                    mscUrlManagercode.run(new MSCOpenUrlRunnable() {
                        @Override
                        public void onTrueControl(MSCJSONObject jsonObject, MSCJSONArray ja) throws JSONException {
                            super.onTrueControl(jsonObject, ja);
                            toast_mscGetMsg();
                            backMyActivity();
                        }
                    });
                }
                else toast("两次密码不同");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isManager() is checked before the mode id, so a manager always gets the reset layout
        // whatever id was passed.
        super.onCreate(savedInstanceState);
        if (isManager()) {
            setContentView(R.layout.set_password);
            // Managers see a reduced password layout with only ulps and ulps2 bound, which matches
            // the password-only request in onClick_setpd case 0.
            findViewById(R.id.zrmanagerlayougone).setVisibility(View.GONE);
            setMSCtitle("重置密码");
            ulps = (EditText) findViewById(R.id.ul_ps);
            ulps2 = (EditText) findViewById(R.id.ul_ps2);
        } else
        switch(mscactivitymode.id){
            case "2":
                setContentView(R.layout.set_password);
                setMSCtitle("忘记密码");
                zrphone=(EditText) findViewById(R.id.ul_phone);
                ulps = (EditText) findViewById(R.id.ul_ps);
                zrgetcode = (TextView) findViewById(R.id.ul_getcode);
                zrcode = (EditText) findViewById(R.id.ul_pc);
                ulps2 = (EditText) findViewById(R.id.ul_ps2);
                break;
            case "0":
                setContentView(R.layout.set_phone);
                setMSCtitle("更换手机号");
                TextView textView=(TextView)findViewById(R.id.zr_setphone);
                // Reads the current number from the cached ZRUser.zUser, so that object must be
                // non-null when this mode opens.
                textView.setText("手机号:"+ZRUser.zUser.getPhone());
                zrgetcode=(TextView) findViewById(R.id.zr_setgetcode);
                zrcode=(EditText)findViewById(R.id.zr_setcode);
                zrnewphone=(EditText)findViewById(R.id.zr_setnewphone);
                ulSendnewcode=(TextView)findViewById(R.id.zr_setgetnewcode);
                zrnewcode=(EditText)findViewById(R.id.zr_setnewcode);
                break;
            case "1":
                setContentView(R.layout.set_password);
                setMSCtitle("修改密码");
                // Mode "1" reuses set_password. Hiding layout a and showing layout b swaps the
                // phone-and-code form for old, new and repeated password fields. These are bound
                // into zrpw, ulps and ulps2 so onClick_setpd case 2 can read them.
                View lp1=findViewById(R.id.zr_setpslayouta);
                lp1.setVisibility(View.GONE);
                View lp2=findViewById(R.id.zr_setpslayoutb);
                lp2.setVisibility(View.VISIBLE);
                zrpw=(EditText)findViewById(R.id.zr_setpw);
                ulps =(EditText)findViewById(R.id.zr_setnewpw);
                ulps2=(EditText)findViewById(R.id.zr_setnewpw2);
                break;
            case "3":
                setContentView(R.layout.feedback);
                setMSCtitle(mscactivitymode.title);
                break;
            case "4":{
                setContentView(R.layout.bindphone);
                setMSCtitle("绑定手机号");
                setMSCNoBack(true);
                zrphone=(EditText) findViewById(R.id.ul_phone);
                zrgetcode= (TextView) findViewById(R.id.ul_getcode);
                zrcode=(EditText)findViewById(R.id.ul_pc);
                zrinviteCode=(EditText)findViewById(R.id.ul_invite);
                ul_protocol=(CheckBox)findViewById(R.id.ul_protocol);
                // Colours a span of the agreement text on the checkbox that onClick_bp requires to
                // be checked before posting.
                MSCViewTool.setTextViewColor(com.klr.mscapptoollibs.R.color.zrtxtcolor,ul_protocol,"我已阅读并同意使用<<泡泡用车协议>>",10,20);

            }
            break;
            default: setContentView(R.layout.activity_zrset);
                setMSCtitle("设置");
                break;
        }
    }

    /**
     * Settings-menu entry that copies the view tag into a new MSCMode id and reopens ZRSet with
     * it. It only acts for tags "0" (change-phone layout) and "2" (set_password layout); any other
     * tag does nothing.
     */
    public void 设置(View v){
        MSCMode mode2 = new MSCMode();
        mode2.id = v.getTag().toString();
        switch (v.getTag().toString()) {
            case "0":
               startMSCActivity(ZRSet.class,mode2);
                break;
            case "2":
                startMSCActivity(ZRSet.class,mode2);
                break;
        }
    }

    /**
     * Bind-phone submit for mode "4". Nothing is sent until ul_protocol is checked, and the
     * request carries ZRUserLoading.loginouthor[2] along with phone, code and invite code.
     */
    public void onClick_bp(View view){
        if(!ul_protocol.isChecked())
            toast("请先同意用户协议!");
        else {
            MSCUrlManager mscUrlManagercode;
            mscUrlManagercode=new MSCUrlManager("/App/Login/bangInfo");
            mscUrlManagercode.setShowLoadingNoCache();
            mscUrlManagercode.initUrl(ZRUserLoading.loginouthor[2],new MSCPostUrlParam("phone",zrphone),new MSCPostUrlParam("sms",zrcode),new MSCPostUrlParam("inviteCode",zrinviteCode));
            mscUrlManagercode.run(new MSCOpenUrlRunnable() {
                @Override
                public void onTrueControl(final MSCJSONObject msConJsonArray, MSCJSONArray ja) throws JSONException {
                    super.onTrueControl(msConJsonArray, ja);
                    toast_mscGetMsg();
                    // On success the screen does not leave at once; it shows a full-screen dialog
                    // that reuses the runningd layout with one part hidden and the buttons and
                    // hint relabelled.
                    dialog = MSCViewTool.getQuanPingDialog();
                    View view = inflater.inflate(R.layout.runningd, null);
                    view.findViewById(R.id.runninggong).setVisibility(View.GONE);
                    Button huanchetijiao = (Button) view.findViewById(R.id.huanche);
                    huanchetijiao.setText("跳过");
                    Button quxiaohuancheshangchuan = (Button) view.findViewById(R.id.iquxiaohuanche);
                    quxiaohuancheshangchuan.setText("立即认证");
                    TextView shangchuanliyoutv = (TextView) view.findViewById(R.id.irdtishi);
                    shangchuanliyoutv.setText("实名认证后才能享受共享汽车服务");
                    quxiaohuancheshangchuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order here is dismiss, then login with the bind response, then open
                            // ZRAuthentication. The other button does the same without the last
                            // step.
                            dialog.dismiss();
                            login(msConJsonArray);
                            startMSCActivity(ZRAuthentication.class);
                        }
                    });
                    huanchetijiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            login(msConJsonArray);
                        }
                    });
                    dialog.setContentView(view);
                    dialog.show();
                }
            });
        }
    }
}
