/*
 * Base activity for screens such as ZRMessage and ZRAuthentication, built on MSCActivity. After
 * each setContentView it binds views with ButterKnife, and it reports page start, end, resume and
 * pause to Umeng under the page title. In debug builds it also toasts that title. The signed-in
 * user lives in the static ZRUser.zUser: login creates it with the returned token, then
 * upzruserinfo replaces it with the server's user data, copies the token back and registers the
 * token as the JPush alias. Other helpers request SMS codes with a 60-second resend countdown,
 * load a banner gallery, open article pages in a web activity, and confirm sign-out or cache
 * clearing in dialogs.
 */
package com.lorlalin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.lorlalin.paopaosharecar.R;
import com.lorlalin.paopaosharecar.ServerClass;
import com.lorlalin.paopaosharecar.mode.ZRUser;

import java.io.File;

import klr.MSCActivity;
import klr.adaper.MSCGalleryAdapter;
import klr.init.PeiZhi;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.mode.MSCWebMode;
import klr.tool.AddSha1;
import klr.tool.MSCApplication;
import klr.tool.MSCFileManager;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.view.MSCGallery;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;
import klr.web.MSCWebActivity;

import org.json.JSONException;

public class ZRActivity extends MSCActivity {

  @Override
  public void finish() {
    super.finish();
    // Set after super.finish() returns, so it reads true once this activity has been asked to
    // finish.
    isfinish = true;
  }

  public void upzruserinfo() {
    upzruserinfo(null);
  }

  /**
   * Filled from the user-data response when initlogin succeeds. Because it is static, every screen
   * reads the same value.
   */
  public static String servicePhone;

  public boolean isfinish;

  public boolean isManager() {
    // True when the name from MSCApplication.getPagename() contains "manager". In that case login
    // reads the "token" field and upzruserinfo does nothing.
    return MSCApplication.getPagename().indexOf("manager") != -1;
  }

  private void toastDebug(String mscToast) {
    if (PeiZhi.isDeBug()) {
      // 吐司只在调试下开发显示出来
      toast(mscToast);
    }
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each layout set here gets its @BindView fields filled right after inflation, so subclasses
    // can use them straight after setContentView.
    ButterKnife.bind(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // 吐司只在调试下开发显示出来
    toastDebug(mydata.标题);
    /**
     * 友盟 启动界面
     */
    MobclickAgent.onPageStart(mydata.标题);
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The title must match the one given to onPageStart in onResume so that the page start and end
    // pair up.
    MobclickAgent.onPageEnd(mydata.标题);
    MobclickAgent.onPause(this);
  }

  /**
   * 用户登陆成功之后的处理方法
   */
  public void login(MSCJSONObject mscjsonObject) {
    // A new user object replaces any earlier one, so no state from a previous session is carried
    // over.
    ZRUser.zUser = new ZRUser();
    ZRUser.zUser.setToken(mscjsonObject.optString("data"));
    if (isManager()) {
      // Manager builds take the token from "token" and overwrite the "data" value set just above.
      ZRUser.zUser.setToken(mscjsonObject.optString("token"));
    }
    ZRUser.zUser.initlogin();
    upzruserinfo();
    backMyActivity();
    // The clear-top flags bring an existing ZRMap forward instead of stacking a second one on top.
    startZrOneActivity(ZRMap.class);
  }

  /**
   * 获取轮播图
   */
  public void showbanner() {
    MSCUrlManager mscUrlManager = new MSCUrlManager(
            "/App/Login/getArticlesByCat");
    mscUrlManager.initUrl(new MSCPostUrlParam("id", "13"));
    mscUrlManager.setShowLoadingNoCache();
    mscUrlManager.run(new MSCOpenUrlRunnable() {

      MSCGallery gallery;
      MSCGalleryAdapter adapter;

      @Override
      public void onTrueControl(MSCJSONObject mscjsonObject,
                                MSCJSONArray mscjsonArray) throws JSONException {
        super.onTrueControl(mscjsonObject, mscjsonArray);
        // An empty list leaves the gallery untouched, with no adapter or click handler installed.
        if (mscjsonArray.size() > 0) {
          gallery = (MSCGallery) ZRActivity.this.findViewById(R.id.tab_main_hualang);
          gallery.initAdmodes("image", mscjsonArray,
                  R.id.tab_main_dianlayout);
          gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
              MSCWebMode mscWebMode = new MSCWebMode();
              MSCJSONObject mo = gallery.getJson(position);
              // Each item's "id" forms the article URL. For example, id 7 gives http +
              // "/App/Login/getArticle/id/7".
              mscWebMode.url = new MSCUrlManager().http
                      + "/App/Login/getArticle/id/" + mo.optString("id");
              ZRActivity.this.startMSCActivity(MSCWebActivity.class, mscWebMode);
            }
          });
          adapter = new MSCGalleryAdapter(gallery);
          gallery.setAdapter(adapter);
          adapter.setIsrun(true);
        }
      }
    });
  }

  /**
   * 更新用户的信息
   */
  public void upzruserinfo(final View.OnClickListener onClickListener) {
    // Manager builds skip the refresh entirely, so onClickListener is never called for them.
    if (!isManager()) {
      MSCUrlManager mscUrlManager = new MSCUrlManager("/App/Index/getUserData");
      mscUrlManager.run(new MSCOpenUrlRunnable() {

        @Override
        public void onTrueControl(MSCJSONObject mscjsonObject,
                                  MSCJSONArray mscjsonArray) throws JSONException {
          super.onTrueControl(mscjsonObject, mscjsonArray);
          // The old user is kept so its token survives: Gson builds a new ZRUser from the
          // response, and the token is copied back onto it.
          ZRUser z = ZRUser.zUser;
          ZRUser.zUser = new Gson().fromJson(mscjsonObject.toString(),
                  ZRUser.class);
          ZRUser.zUser.setToken(z.getToken());
          // The token becomes this device's JPush alias, so the alias changes whenever the token
          // does.
          JPushInterface.setAlias(ZRActivity.this.getApplicationContext(), 0,
                  ZRUser.zUser.getToken());
          if (ZRUser.zUser.initlogin() == true) {
            servicePhone = mscjsonObject.optString("servicePhone");
          }
          // The listener is called with a null view, so it must not use its argument.
          if (onClickListener != null)
            onClickListener.onClick(null);
        }
      });
    }
  }

  /**
   * 统一读取验证码的方法
   */
  public void getSmsCode(int type, final TextView ulPhone,
                         final TextView ulSendcode) {
    final MSCUrlManager mscUrlManagercode = new MSCUrlManager(
            "/App/Public/getPhoneCode");
    try {
      // With no phone view, the request carries only the type parameter.
      if (ulPhone != null) {
        // The number is sent in its AddSha1-encrypted form, not as typed.
        String phone = AddSha1.encrypt(ulPhone.getText().toString());
        MSCPostUrlParam mp = new MSCPostUrlParam("phone", phone);
        mscUrlManagercode.initUrl(mp);
      }
      MSCPostUrlParam mscPostUrlParam = new MSCPostUrlParam("type", type);
      mscUrlManagercode.initUrl(mscPostUrlParam);
      mscUrlManagercode.run(new MSCOpenUrlRunnable() {

        @Override
        public void onTrueControl(MSCJSONObject mscjsonObject,
                                  MSCJSONArray mscjsonArray2) throws JSONException {
          super.onTrueControl(mscjsonObject, mscjsonArray2);
          toast_mscGetMsg();
          new Thread(new Runnable() {
            int nowtime = 60;

            @Override
            public void run() {
              // Each pass posts the current value, sleeps one second, then decrements. The label
              // starts at 60 and reaches 1, then resets after about 60 seconds.
              while (nowtime > 0) {
                // Views may only be changed on the UI thread, so each update is posted from this
                // worker thread.
                ZRActivity.this.runOnUiThread(new Runnable() {

                  @Override
                  public void run() {
                    ulSendcode.setText(nowtime + "秒后重试");
                    ulSendcode.setEnabled(false);
                  }
                });
                try {
                  Thread.sleep(1000);
                } catch (InterruptedException e) {
                  e.printStackTrace();
                }
                nowtime--;
              }
              // Runs once the loop ends, putting back the default label and enabling the button
              // again.
              ZRActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                  ulSendcode.setText("获取验证码");
                  ulSendcode.setEnabled(true);
                }
              });
            }
          }).start();
        }
      });
    } catch (Exception e) {
      // Any exception while building or starting the request, including one from encryption, ends
      // here with a toast and no countdown.
      e.printStackTrace();
      toast("请输入合法数值");
    }
  }

  public void onClick_openh5(View view) {
    MSCWebMode mscWebMode = new MSCWebMode();
    mscWebMode.url = new MSCUrlManager().http
            + "/App/Login/getArticle/id/" + view.getTag().toString();
    startMSCActivity(MSCWebActivity.class, mscWebMode);
  }

  /**
   * Builds the same URL as the View overload, but takes the id directly.
   */
  public void onClick_openh5(int id) {
    MSCWebMode mscWebMode = new MSCWebMode();
    mscWebMode.url = new MSCUrlManager().http
            + "/App/Login/getArticle/id/" + id;
    startMSCActivity(MSCWebActivity.class, mscWebMode);
  }

  /**
   * 去下单
   */
  public void 去下单(View view) {
    startMSCActivity(ServerClass.class);
  }

  /**
   * 意见反馈
   */
  public void 意见反馈(View view) {
    MSCMode mscMode = new MSCMode();
    mscMode.id = "3";
    mscMode.title = "意见反馈";
    startMSCActivity(ZRSet.class, mscMode);
  }

  /**
   * 退出登录
   */
  public void 退出登录(View view) {
    DialogInterface.OnClickListener yesonc = new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Clears the stored user and closes every open screen through MSCApplication, then starts
        // ZRUserLoading.
        ZRUser.exitlogin();
        MSCApplication.backAllActivity();
        startMSCActivity(ZRUserLoading.class);
      }
    };
    DialogInterface.OnClickListener noonc = new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    };
    // Only yesonc acts; noonc is empty, so declining changes nothing.
    MSCViewTool.getDialog("确认退出？", "此操作将需要重新登录", yesonc, noonc, null,
            new String[]{"确定", "取消"});
  }

  /**
   * 清除缓存
   */
  public void 清除缓存(View view) {
    DialogInterface.OnClickListener yesonc = new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Clears the external cache, then recursively deletes the directory that
        // MSCTool.getSdmycachefile() names.
        MSCFileManager.cleanExternalCache(getApplicationContext());
        MSCTool.RecursionDeleteFile(new File(MSCTool.getSdmycachefile()));
      }
    };
    DialogInterface.OnClickListener noonc = new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    };
    MSCViewTool.getDialog("确认清除缓存？", "该操作将清空所有缓存！", yesonc, noonc,
            null, new String[]{"确定", "取消"});
  }

  /**
   * 在新任务中清栈启动界面
   */
  public void startZrOneActivity(Class<? extends Activity> launch) {
    Intent mscIntent = new Intent(ZRActivity.this, launch);
    // CLEAR_TOP with SINGLE_TOP reuses a running instance of launch and finishes the activities
    // above it. NEW_TASK starts it in the task matching its affinity.
    mscIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_SINGLE_TOP
            | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(mscIntent);
  }

  /**
   * 图标设配方法
   */
  public Drawable getZRDrawable(int resId) {
    Drawable drawable = getResources().getDrawable(resId);
    // A drawable's bounds are empty until set. This sizes it to its minimum width and height so it
    // can draw at natural size, for example through TextView.setCompoundDrawables, which uses the
    // bounds as given.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
            drawable.getMinimumHeight());
    return drawable;
  }
}
