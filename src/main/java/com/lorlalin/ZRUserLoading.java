/*
 * Runs the sign-in screen, which works in two modes. In manager mode it shows one login form.
 * Otherwise it shows a two-page pager: page 0 is login and page 1 is registration. The shared
 * fields ulPhone and ulps are re-pointed by oncli to whichever page is selected, so the SMS,
 * register and login handlers read the page that is currently showing. Buttons reach onClick_ul
 * through their numeric tag. The WeChat and QQ buttons call the platform's authorize, whose
 * onComplete feeds loadingouthor; loadingouthor posts the platform's identity to the OAuth
 * endpoint and ends in the inherited login(json), as password login does.
 */
package com.lorlalin;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lorlalin.paopaosharecar.R;
import com.lorlalin.paopaosharecar.mode.ZRUser;

import java.util.HashMap;

import klr.adaper.MSCViewPagerAdapter;
import klr.init.PeiZhi;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCViewTool;
import klr.view.MSCViewPager;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class ZRUserLoading extends ZRActivity {
    /**
     * In manager mode these are bound once from the single layout; otherwise oncli rebinds ulPhone
     * and ulps on every page switch. The other fields come only from the registration page.
     */
    EditText ulPhone, ulps, ulps2, code, inviteCode;
    TextView ulSendcode;
    MSCViewPager pager;
    View loading, registion;
    /**
     * Stays null until the first oncli call, which uses that null to run its one-time setup.
     */
    TextView titlebar[];
    ImageView titleimgbar[];
    CheckBox protocol;

    /**
     * Holds the parameter list of the most recent third-party login, rebuilt on each loadingouthor
     * call.
     */
    public static MSCPostUrlParam loginouthor[];
    public static final String wxloginaction = "klrndywxlogin";

    /**
     * Selects tab index 0 (login) or 1 (registration): it highlights that tab, moves the pager and
     * rebinds the phone and password fields. Any other index throws on titlebar[index]. It needs
     * pager, loading and registion to be set already, so it is only reached from the non-manager
     * branch of onCreate.
     */
    private void oncli(final int index) {
        if (titlebar == null) {
            titlebar = new TextView[2];
            titlebar[0] = (TextView) findViewById(R.id.id_playmp4list_bt1);
            titlebar[1] = (TextView) findViewById(R.id.id_playmp4list_bt2);
            titleimgbar = new ImageView[2];
            titleimgbar[0] = (ImageView) findViewById(R.id.id_playmp4list_im1);
            titleimgbar[1] = (ImageView) findViewById(R.id.id_playmp4list_im2);
            // Registered once, on the first call, so a swipe runs through the same path as a tap
            // on a tab.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Keeps the tab highlight and the field bindings in step when the user swipes
                    // between pages.
                    ZRUserLoading.this.oncli(position);

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        // Clears every tab first, so exactly one stays highlighted after the selected one is set.
        for (int j = 0; j < titlebar.length; j++) {
            titlebar[j].setTextColor(MSCViewTool.getcolor(R.color.black));
            titleimgbar[j].setVisibility(View.INVISIBLE);
        }
        titlebar[index].setTextColor(MSCViewTool.getcolor(com.klr.mscapptoollibs.R.color.ndb_qingse));
        titleimgbar[index].setVisibility(View.VISIBLE);
        pager.setCurrentItem(index);
        // Both page layouts reuse the ids ul_phone and ul_ps, so each lookup must be scoped to its
        // own page view rather than to the activity.
        switch (index) {
            case 0:
                ulPhone = (EditText) loading.findViewById(R.id.ul_phone);
                ulps = (EditText) loading.findViewById(R.id.ul_ps);
                break;
            case 1:
                ulPhone = (EditText) registion.findViewById(R.id.ul_phone);
                ulps = (EditText) registion.findViewById(R.id.ul_ps);
                break;
            default:
                break;
        }
        if (PeiZhi.isDeBug()) {
            ulPhone.setText("13800000000");
            ulps.setText("123456");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In this branch pager, protocol, ulps2, code and inviteCode stay null, so only the login
        // path (tag 4) has what it needs.
        if (isManager()) {
            setContentView(R.layout.managerlogin);
            ulPhone = (EditText) findViewById(R.id.ul_phone);
            ulps = (EditText) findViewById(R.id.ul_ps);
            if (PeiZhi.isDeBug()) {
                ulPhone.setText("android");
                ulps.setText("123456");
            }
        } else {
            setContentView(R.layout.userlogin);
            pager = (MSCViewPager) findViewById(R.id.id_playmp4list_vp);
            MSCViewPagerAdapter adapter = new MSCViewPagerAdapter();
            // Both pages are inflated apart from the window, so registration-only views are found
            // through registion.
            loading = inflater.inflate(R.layout.loading, null);
            registion = inflater.inflate(R.layout.registion, null);
            ulSendcode = (TextView) registion.findViewById(R.id.ul_getcode);
            code = (EditText) registion.findViewById(R.id.ul_pc);
            ulps2 = (EditText) registion.findViewById(R.id.ul_ps2);
            protocol = (CheckBox) registion.findViewById(R.id.ul_protocol);
            MSCViewTool.setTextViewColor(com.klr.mscapptoollibs.R.color.zrtxtcolor, protocol,
                    "我已阅读并同意使用<<泡泡用车协议>>", 9, 20);
            inviteCode = (EditText) registion.findViewById(R.id.ul_invite);
            // The order given here sets the page indices: loading is 0 and registion is 1,
            // matching the cases in oncli.
            adapter.init(loading, registion);
            pager.setAdapter(adapter);
            // Must run after setAdapter so that setCurrentItem has pages to move to.
            oncli(0);
        }

    }

    /**
     * Reads ulPhone, which points at the registration page's field only after oncli(1) has run.
     */
    public void 获取验证码(View vie) {
        getSmsCode(1, ulPhone, ulSendcode);

    }

    public void onClick_ul(View view) {
        MSCUrlManager mur;
        // The view's tag must be a numeric string; a missing or non-numeric tag throws before any
        // case runs.
        switch (Integer.valueOf(view.getTag().toString())) {
            case 0:
                if (!protocol.isChecked()) {
                    toast("请先同意用户协议!");
                    return;
                }
                // Plain string comparison, so two empty passwords count as a match and are sent.
                if (ulps2.getText().toString()
                        .equals(ulps.getText().toString())) {
                    // On success the server returns the new session token under "data".
                    mur = new MSCUrlManager("/App/Login/register");
                    mur.setShowLoadingNoCache();
                    mur.initUrl(new MSCPostUrlParam("phone", ulPhone),
                            new MSCPostUrlParam("password", ulps),
                            new MSCPostUrlParam("sms", code),
                            new MSCPostUrlParam("inviteCode", inviteCode));
                    mur.run(new MSCOpenUrlRunnable() {
                        @Override
                        public void onTrueControl(MSCJSONObject json,
                                                  MSCJSONArray jsonar) throws JSONException {
                            super.onTrueControl(json, jsonar);
                            toast_mscGetMsg();
                            // The global user is replaced and given its token before initlogin
                            // runs. The profile refresh, return and map launch that follow then
                            // work on this new user.
                            ZRUser.zUser = new ZRUser();
                            ZRUser.zUser.setToken(json.optString("data"));
                            ZRUser.zUser.initlogin();
                            ZRUserLoading.this.upzruserinfo();
                            ZRUserLoading.this.backMyActivity();
                            ZRUserLoading.this.startMSCActivity(ZRMap.class);
                            // Registers for push and sets the token as the alias, so pushes can be
                            // addressed by session.
                            JPushInterface.init(ZRUserLoading.this.getApplicationContext());// 初始化推送
                            JPushInterface.setAlias(ZRUserLoading.this.getApplicationContext(), 0,
                                    ZRUser.zUser.getToken());
                        }
                    });
                } else {
                    toast("两次密码不同");
                }
                break;
            // Tags 1 and 2 are the tab buttons for the login and registration pages.
            case 1:
                oncli(0);
                break;
            case 2:
                oncli(1);
                break;
            case 3:
                // Opens ZRSet with a mode whose id is "2".
                MSCMode mscMode = new MSCMode();
                mscMode.id = "2";
                startMSCActivity(ZRSet.class, mscMode);
                break;
            case 4:
                // Users log in at Login/index keyed by "phone". Managers use FixLogin/index keyed
                // by "username". Both finish in the same login(json).
                mur = new MSCUrlManager("/App/Login/index");
                String k = "phone";
                if (isManager()) {
                    mur = new MSCUrlManager("/App/FixLogin/index");
                    k = "username";
                }
                mur.setShowLoadingNoCache();
                mur.initUrl(new MSCPostUrlParam(k, ulPhone),
                        new MSCPostUrlParam("password", ulps));
                mur.run(new MSCOpenUrlRunnable() {

                    @Override
                    public void onTrueControl(MSCJSONObject json,
                                              MSCJSONArray jsonar) throws JSONException {
                        super.onTrueControl(json, jsonar);
                        toast_mscGetMsg();
                        ZRUserLoading.this.login(json);
                    }

                });
                break;
            default:
                break;
        }
    }

    /**
     * 授权回执
     */
    private PlatformActionListener outhorbindli = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int action) {
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            ZRUserLoading.this.loadingouthor(platform);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
        }
    };

    /**
     * Posts through runOnUiThread. The type is "1" when the platform name equals "Wechat" ignoring
     * case, and "2" for any other platform, which here is QQ.
     */
    private void loadingouthor(final Platform platform) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformDb platDB = platform.getDb();// 获取数平台数据DB
                MSCUrlManager mur = new MSCUrlManager("/App/Login/oauthLogin");
                String key = "2";
                if (platform.getName().equalsIgnoreCase("Wechat")) {
                    key = "1";
                }
                // Also kept in the static loginouthor before the request is sent.
                loginouthor = MSCUrlManager.getList(
                        new MSCPostUrlParam("type", key),
                        new MSCPostUrlParam("username", platDB.getUserName()),
                        new MSCPostUrlParam("openid", platDB.getUserId()),
                        new MSCPostUrlParam("head_img", platDB.getUserIcon()),
                        new MSCPostUrlParam("access_token", platDB.getToken()));
                mur.initUrl(loginouthor);
                mur.setShowLoadingNoCache();
                mur.run(new MSCOpenUrlRunnable() {

                    @Override
                    public void onTrueControl(MSCJSONObject json,
                                              MSCJSONArray jsonar) throws JSONException {
                        super.onTrueControl(json, jsonar);
                        toast_mscGetMsg();
                        ZRUserLoading.this.login(json);
                    }

                });
            }
        });

    }

    /**
     * Authorization reports back through outhorbindli, which must be set before authorize is
     * called.
     */
    public void onClick_login_weixn(View view) {
        toast("正在调用微信");
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.setPlatformActionListener(outhorbindli);
        /**
         * 在调用SDK的authotize()或showUser()方法时，必须在onComplete回调函数中记得获取用户数据资料！
         */
        plat.authorize();
    }

    public void onClick_login_qq(View view) {
        toast("正在调用QQ");
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        plat.setPlatformActionListener(outhorbindli);
        /**
         * 在调用SDK的authotize()或showUser()方法时，必须在onComplete回调函数中记得获取用户数据资料！
         */
        plat.authorize();
    }
}
