/*
 * Starts in-app payments for an order through the Alipay and WeChat SDKs and draws the
 * payment-choice radio buttons. For Alipay, onPayAli hands the server's order string to PayTask on
 * a worker thread and posts the result map to mHandler, which broadcasts "payorderok" on status
 * 9000. For WeChat, onPayWx fills a PayReq from the server's prepay and partner ids, signs it with
 * an upper-case MD5 over the sorted fields plus key, and sends it through msgApi. Each path acts
 * on the activity captured from MSCTool.NowActivity, which the constructor, setOrderMode and both
 * initlayout methods refresh.
 */
package com.lorlalin;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorlalin.mode.ZROrderMode;
import com.lorlalin.paopaosharecar.R;

import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import klr.MSCActivity;
import klr.mode.MSCJSONObject;
import klr.tool.MSCTool;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ZRPay {
	public class Constants {		
	}
	public ZROrderMode orderInfo;
	final IWXAPI msgApi ;
	private MSCActivity activity ;
	public ZRPay( ){
		// MSCTool.NowActivity must hold an MSCActivity here, or the cast throws
		// ClassCastException.
		activity =(MSCActivity) MSCTool.NowActivity;
		msgApi =  WXAPIFactory.createWXAPI(activity, null);
	}
	public void setOrderMode(ZROrderMode mode){
		orderInfo=mode;
		// Refreshed because the current activity may have changed since construction; later toasts
		// and resource lookups use it.
		activity =(MSCActivity) MSCTool.NowActivity;
	}
	
	/**
     * ali支付
     */
	public void onPayAli(String authInfo){
		final String orderInfo = authInfo;
		// payV2 waits for the user to finish or leave the payment, so it runs off the UI thread;
		// only the result map crosses back, through mHandler.
		Runnable payRunnable = new Runnable() {
		      @Override
		        public void run() {
		        // 构造PayTask 对象
		          PayTask alipay = new PayTask(activity);
		        // 调用支付接口，获取支付结果
		          Map<String, String> result = alipay.payV2(orderInfo, true);
		          Message msg = new Message();
		           msg.obj = result;
		            mHandler.sendMessage(msg);
		        }
		   };
		   // 在子线程中调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that constructs ZRPay, and
	 * handleMessage runs there. ZRPay must therefore be created on a thread with a looper, such as
	 * the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			String resultInfo = payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				MSCTool.sendMSCCode("payorderok");
			}
		};
	};
	/**
	 * Copies the three known keys out of the SDK's result map and ignores other keys. A null map
	 * leaves all three fields null, which the handler treats as not successful.
	 */
	private class PayResult {
		private String resultStatus;
		private String result;
		private String memo;

		public PayResult(Map<String, String> rawResult) {
			if (rawResult != null) {
				for (String key : rawResult.keySet()) {
					if (TextUtils.equals(key, "resultStatus")) {
						resultStatus = rawResult.get(key);
					} else if (TextUtils.equals(key, "result")) {
						result = rawResult.get(key);
					} else if (TextUtils.equals(key, "memo")) {
						memo = rawResult.get(key);
					}
				}
			}
		}

		@Override
		public String toString() {
			return "resultStatus={" + resultStatus + "};memo={" + memo
					+ "};result={" + result + "}";
		}

		public String getResultStatus() {
			return resultStatus;
		}

		public String getMemo() {
			return memo;
		}

		public String getResult() {
			return result;
		}
	}

    private void toast(String string) {
		activity.toast(string);
	}
	/**
     * 生成随机串
     */
    private String genNonceStr() {
        // Hashes a random number in 0..9999 as decimal text, so the nonce is always 32 lowercase
        // hex characters. For example, 42 becomes the MD5 of the two bytes of "42".
        Random random = new Random();
        
        String md5 = getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
        return md5;
    }
    private long genTimeStamp() {
    	// Seconds, truncated: 5,999 ms gives 5.
    	return System.currentTimeMillis() / 1000;
	}
    
	public void onPayAli(MSCJSONObject jsonObject) {
		String authInfo = jsonObject.optString("result");
		onPayAli(authInfo);
	}

	public void onPayWx(MSCJSONObject jsonObject) {
		// The server answer nests the WeChat prepay id and partner id inside its "result" object.
		MSCJSONObject resultunifiedorder=jsonObject.optJSONObject("result");
		onPayWx(resultunifiedorder.optString("prepayid"), resultunifiedorder.optString("partnerid"));
	}

	/**
	 * Payment choice set by the first initlayout: 2 when zrpayrba is checked, 1 for zrpayrbb (also
	 * the default) and 3 for zrpayrbc. A button becoming unchecked never changes it.
	 */
	public int paopaocarpeytype=1;
	public void onPayWx(String prepay_id,String paopaocodeid) {
		// A prepay id must have at least two characters; an empty or one-character id only shows
		// the failure toast.
		if(prepay_id.length()>1)
		{
			PayReq req=new PayReq();
			req.appId =  "YOUR_WECHAT_APP_ID";
			req.partnerId = paopaocodeid;
			req.prepayId = prepay_id;
			req.packageValue = "Sign=WXPay";
			req.nonceStr = genNonceStr();
			req.timeStamp = String.valueOf(genTimeStamp());
			
		
		
			// Fields are added in ascending name order and genAppSign keeps list order, so the
			// signed string is sorted by name; reordering these lines changes the signature.
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", req.appId));
			signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
			signParams.add(new BasicNameValuePair("package", req.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
	
			req.sign = genAppSign(signParams);
			Log.e("orion",signParams.toString());
			Log.e("orion","正在调用支付");
			Log.e("orion","支付中");
			msgApi.registerApp("YOUR_WECHAT_APP_ID");
			msgApi.sendReq(req);
			Log.e("orion","支付中1");
			activity.toast("正在调用微信支付");
		}
		else 
			toast("获取与微信支付订单失败,请稍后重试");
	}
    private String genAppSign(List<NameValuePair> params) {
        // Builds name=value& for each pair in list order, then appends key= and the API key, as in
        // appid=A&noncestr=N&...&timestamp=T&key=K. The MD5 hex of those bytes is then
        // upper-cased.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WECHAT_API_KEY");
        
        String appSign = getMessageDigest(sb.toString().getBytes());
        appSign=appSign.toUpperCase();
        return appSign;
    }
    /** 
     * 生成签名 
     */  
    private static final String getMessageDigest(byte[] buffer) {  
        // Returns the MD5 of buffer as 32 lowercase hex characters, two per digest byte, or null
        // if the digest cannot be produced.
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {  
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");  
            mdTemp.update(buffer);  
            byte[] md = mdTemp.digest();  
            int j = md.length;  
            char str[] = new char[j * 2];  
            int k = 0;  
            for (int i = 0; i < j; i++) {  
                byte byte0 = md[i];  
                // The byte widens to a sign-extended int, so the mask keeps only the high nibble.
                // For 0xAB (-85): 0xFFFFFFAB >>> 4 gives 0x0FFFFFFA, and & 0xf gives 0xA, written
                // 'a'; the low nibble gives 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];  
                str[k++] = hexDigits[byte0 & 0xf];  
            }  
            return new String(str);  
        } catch (Exception e) {  
            return null;  
        }  
    }

    RadioButton zrpayrba;
    RadioButton zrpayrbb;
    RadioButton zrpayrbc;
    Button zrpaybut;
    /**
     * Wires three payment radio buttons so each shows its method icon with a tick drawable when
     * checked and a circle when not, and records the choice in paopaocarpeytype. The current
     * activity's layout must hold zrpayrba, zrpayrbb and zrpayrbc.
     */
    public void initlayout()
    {

    	activity =(MSCActivity) MSCTool.NowActivity;
		final Drawable gouxuan=getResources().getDrawable(R.drawable.gouxuan);
		// setCompoundDrawables draws nothing for a drawable without bounds, so each drawable is
		// sized to its minimum size first.
		gouxuan.setBounds(0, 0, gouxuan.getMinimumWidth(), gouxuan.getMinimumHeight());
		final Drawable yuan=getResources().getDrawable(R.drawable.yuan);
		yuan.setBounds(0, 0, yuan.getMinimumWidth(), yuan.getMinimumHeight());

		zrpayrba=(RadioButton) activity.findViewById(R.id.zrpayrba);
		zrpayrbb=(RadioButton) activity.findViewById(R.id.zrpayrbb);
		zrpayrbc=(RadioButton) activity.findViewById(R.id.zrpayrbc);
		zrpayrba.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final Drawable weixin=activity.getResources().getDrawable(R.drawable.weixinzhifu);
				weixin.setBounds(0, 0, weixin.getMinimumWidth(), weixin.getMinimumHeight());
				if(isChecked){
					paopaocarpeytype=2;
					zrpayrba.setCompoundDrawables(weixin, null, gouxuan, null);
				}
				else {
					zrpayrba.setCompoundDrawables(weixin, null, yuan, null);
				}
			}
		});
		zrpayrbb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final Drawable zhifu=activity.getResources().getDrawable(R.drawable.zhifubao);
				zhifu.setBounds(0, 0, zhifu.getMinimumWidth(), zhifu.getMinimumHeight());
				if(isChecked){
					paopaocarpeytype=1;
					zrpayrbb.setCompoundDrawables(zhifu, null, gouxuan, null);
				}
				else {
					zrpayrbb.setCompoundDrawables(zhifu, null, yuan, null);
				}
			}
		});
		zrpayrbc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final Drawable zhifu=activity.getResources().getDrawable(R.drawable.yue);
				zhifu.setBounds(0, 0, zhifu.getMinimumWidth(), zhifu.getMinimumHeight());
				if(isChecked){
					paopaocarpeytype=3;
					zrpayrbc.setCompoundDrawables(zhifu, null, gouxuan, null);
				}
				else {
					zrpayrbc.setCompoundDrawables(zhifu, null, yuan, null);
				}
			}
		});
		// Each setChecked(true) fires that button's listener when it changes the state, so the
		// icons get drawn. On buttons that start unchecked, zrpayrbc is handled last and
		// paopaocarpeytype ends at 3.
		zrpayrba.setChecked(true);
		zrpayrbb.setChecked(true);
		zrpayrbc.setChecked(true);
		
    }	
    /**
     * Variant for layouts with only zrpayrba, zrpayrbb and the button zrpaybut. The icons behave
     * as in initlayout(), but the choice goes into the button's tag ("2" when zrpayrba is checked,
     * else "1") just before the caller's listener runs. paopaocarpeytype is left unchanged.
     */
    public void initlayout(final View.OnClickListener pay)
    {
    	activity =(MSCActivity) MSCTool.NowActivity;
		final Drawable gouxuan=getResources().getDrawable(R.drawable.gouxuan);
		gouxuan.setBounds(0, 0, gouxuan.getMinimumWidth(), gouxuan.getMinimumHeight());
		final Drawable yuan=getResources().getDrawable(R.drawable.yuan);
		yuan.setBounds(0, 0, yuan.getMinimumWidth(), yuan.getMinimumHeight());
		zrpayrba=(RadioButton) activity.findViewById(R.id.zrpayrba);
		zrpayrbb=(RadioButton) activity.findViewById(R.id.zrpayrbb);
		zrpaybut=(Button) activity.findViewById(R.id.zrpaybut);
		zrpayrba.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final Drawable weixin=activity.getResources().getDrawable(R.drawable.weixinzhifu);
				weixin.setBounds(0, 0, weixin.getMinimumWidth(), weixin.getMinimumHeight());
				if(isChecked){
					zrpayrba.setCompoundDrawables(weixin, null, gouxuan, null);
				}
				else {
					zrpayrba.setCompoundDrawables(weixin, null, yuan, null);
				}
			}
		});
		zrpayrbb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final Drawable zhifu=activity.getResources().getDrawable(R.drawable.zhifubao);
				zhifu.setBounds(0, 0, zhifu.getMinimumWidth(), zhifu.getMinimumHeight());
				if(isChecked){
					zrpayrbb.setCompoundDrawables(zhifu, null, gouxuan, null);
				}
				else {
					zrpayrbb.setCompoundDrawables(zhifu, null, yuan, null);
				}
			}
		});
		zrpayrba.setChecked(true);
		zrpayrbb.setChecked(true);
		zrpaybut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(zrpayrba.isChecked()){
					toast("微信支付");
					zrpaybut.setTag("2");
				}
				else{
					toast("支付宝支付");
					zrpaybut.setTag("1");
				}
				pay.onClick(v);
			}
		});
    }

	/**
	 * Resolves through the current activity, so activity must be set first.
	 */
	public Resources getResources() {
		return activity.getResources();
	}
}
