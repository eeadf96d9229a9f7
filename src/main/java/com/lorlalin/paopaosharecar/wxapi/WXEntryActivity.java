/*
 * Receives WeChat SDK callbacks through ShareSDK's WechatHandlerActivity. onCreate builds the
 * IWXAPI and passes it the launching intent, which dispatches to onReq or onResp here. For a
 * SendAuth response, onResp broadcasts the returned code on ZRUserLoading.wxloginaction, shows a
 * toast for a nonzero error code, and then closes the activity.
 */
package com.lorlalin.paopaosharecar.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.lorlalin.ZRUserLoading;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import klr.tool.MSCViewTool;

public class WXEntryActivity extends WechatHandlerActivity implements
		IWXAPIEventHandler {

	// IWXAPI是第三方app和微信通信的openapi接口
	private IWXAPI api;
	
	@Override  
	public void onGetMessageFromWXReq(WXMediaMessage msg)  
	{  
	    Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());  
	    startActivity(iLaunchMyself);  
	}  
	  
	@Override  
	public void onShowMessageFromWXReq(WXMediaMessage msg)  
	{ 
	    // Only app-extend messages carry extInfo, so other media types are ignored.
	    if (msg != null && msg.mediaObject != null  
	            && (msg.mediaObject instanceof WXAppExtendObject))  
	    {  
	        WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;  
	        Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();  
	    }  
	}  

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A blank view is enough, since the activity only receives the callback and finishes in
		// onResp.
		View view = new View(this);
		setContentView(view);

		// 通过WXAPIFactory工厂获取IWXApI的示例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		// Must run after createWXAPI; it parses the intent and calls back onReq or onResp on this
		// activity.
		api.handleIntent(getIntent(), this);

		Log.d("WXEntryActivity", "onCreate");
	}


	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp instanceof SendAuth.Resp) {
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			MSCViewTool.log(resp.code+"code");
			MSCViewTool.log(resp.getType()+"getType()");
			// Only type 1 is broadcast. The action and the extra key are the same string.
			switch (resp.getType()) {  
	        case 1:  
	        	Intent intent = new Intent(ZRUserLoading.wxloginaction);
	        	intent.putExtra(ZRUserLoading.wxloginaction, resp.code);
	        	sendBroadcast(intent);	
	            break;  
			default:
				break;
			}
			
			// 0 shows nothing. -2 and every other code each show a toast; the other codes get the
			// code appended.
			switch (resp.errCode) {
			case -2:
				MSCViewTool.toast("操作取消");
				break;
			case 0:
		
				break;
			default:
				MSCViewTool.toast("操作失败"+resp.errCode);
				break;
			}
		}
			
		// Runs for every response, including non-SendAuth ones.
		finish();
	}

}
