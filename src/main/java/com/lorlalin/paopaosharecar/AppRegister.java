/*
 * Broadcast receiver that registers this app with the WeChat SDK each time it receives a
 * broadcast.
 */
package com.lorlalin.paopaosharecar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信注册
 *
 */
public class AppRegister extends BroadcastReceiver {

    @Override public void onReceive(Context ctx, Intent intent) {
        
        // 将该app注册到微信
    	IWXAPI  api;
    	// A new API object is created on every broadcast with a null id, and the id is supplied
    	// afterwards through registerApp.
    	api = WXAPIFactory.createWXAPI(ctx, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
