/*
 * Shows an order's total and, when the pay button is pressed, asks the server to create a payment
 * for it, then hands the answer to ZRPay. ZRPAY reads the checked method from pay_box. gopay
 * stores it in the order as "ali" or "wx", posts the order id and type to service_order/pay, and
 * on success starts Alipay or WeChat payment.
 */
package com.lorlalin;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorlalin.mode.ZROrderMode;
import com.lorlalin.paopaosharecar.R;

import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class ZRPayOrder extends ZRActivity
{
	ZROrderMode mscOrderMode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payorder);
		TextView moni = (TextView) findViewById(R.id.oipaymoni);
		// The order arrives as the activity's launch mode; a mode of any other type makes this
		// cast throw.
		mscOrderMode = (ZROrderMode) mscactivitymode;
		moni.setText(mscOrderMode.allmoni + "");
	}

	public void ZRPAY(View v)
	{
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.pay_box);
		gopay(radioGroup.getCheckedRadioButtonId());
	}

	public void gopay(int checkedId)
	{
		// Ids other than radio0 and radio1, including -1 when nothing is checked, leave paytype as
		// it already was.
		switch (checkedId)
		{
			case R.id.radio0:
				toast("支付宝");
				mscOrderMode.paytype = "ali";
				break;
			case R.id.radio1:
				toast("微信");
				mscOrderMode.paytype = "wx";
				break;
		}
		MSCUrlManager manweb = new MSCUrlManager("service_order", "pay");
		manweb.setShowLoadingNoCache();
		manweb.initUrl(new MSCPostUrlParam("id", mscOrderMode.getOrderid()), new MSCPostUrlParam("pay_type", mscOrderMode.paytype));
		manweb.run(new MSCOpenUrlRunnable()
		{
			String authInfo;

			@Override
			public void onStop(Exception e, MSCJSONObject jsonObject)
			{
				ZRPayOrder.this.toast("支付订单异常,请稍后重试");
			}

			@Override
			public void onTrueControl(MSCJSONObject jsons, MSCJSONArray param)
			throws JSONException
			{
				super.onTrueControl(jsons, param);
				ZRPay pay = new ZRPay();
				// Anything but "ali", in any letter case, goes to WeChat.
				if (mscOrderMode.paytype.equalsIgnoreCase("ali"))
				{
					pay.onPayAli(jsons);
				}
				else
				{
					pay.onPayWx(jsons);
				}
			}
		});
	}

}
