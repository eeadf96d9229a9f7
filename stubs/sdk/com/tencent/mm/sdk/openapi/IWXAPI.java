// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (made by WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** App 与微信通信的接口。 */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** 发请求给微信；返回是否发出。 */
    boolean sendReq(BaseReq req);

    /** 把微信发来的 intent 交给 handler；不是微信的 intent 时返回 false。 */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
