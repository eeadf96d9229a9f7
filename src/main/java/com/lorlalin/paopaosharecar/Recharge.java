/*
 * Serves two screens chosen by mscactivitymode.id: an empty id shows recharge packages, and "1"
 * shows the deposit page. The package list comes from a templates endpoint. Tapping a row
 * remembers the package in mscMode and opens a pay dialog, whose buttons call zhifubao to post it
 * and pay through ZRPay. The deposit page fetches wallet figures and uses mscactivitymode.type to
 * pick what it offers. Type 1 gets a refund confirmation that opens BackPrice; any other type gets
 * a pay layout that posts addCashPledge and pays through Alipay or WeChat.
 */
package com.lorlalin.paopaosharecar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xlistview.XListView;
import com.lorlalin.ZRActivity;
import com.lorlalin.ZRPay;
import com.lorlalin.mode.ZROrderMode;

import java.util.ArrayList;
import java.util.List;

import klr.adaper.MSCXListViewManager;
import klr.holder.MSCHolder;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCViewTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class Recharge extends ZRActivity {
    /**
     * The dialog last opened, either the package pay dialog or the refund confirmation; disd and
     * the dialog buttons dismiss whichever was assigned last.
     */
    Dialog dialog;

    /**
     * Row backgrounds cycled by list position; position 5 gives 5 % 4 = 1, the second drawable.
     */
    int[] ids = new int[]{R.drawable.kayi, R.drawable.kaer, R.drawable.kasan, R.drawable.kasi};
    ZRPay pay = new ZRPay();
    /**
     * Package from the last tapped row; zhifubao sends it as the id parameter, so it is null until
     * a row has been tapped.
     */
    MSCMode mscMode;

    /**
     * Posts the payment type read from the button's tag together with the chosen package to the
     * recharge endpoint. A tag of 2 sends the reply to the WeChat step, and any other tag sends it
     * to the Alipay step.
     */
    public void zhifubao(View v) {
        if (pay != null) {
            MSCUrlManager item = new MSCUrlManager("/App/User/recharge");
            item.initUrl(new MSCPostUrlParam("type", getTag(v)),
                    new MSCPostUrlParam("id", mscMode));
            item.setShowLoadingNoCache();
            item.run(new MSCOpenUrlRunnable() {
                @Override
                public void onTrueControl(MSCJSONObject jsonObject, MSCJSONArray optJSONArray) throws JSONException {
                    super.onTrueControl(jsonObject, optJSONArray);
                    if (getTag(v) == 2) {
                        pay.onPayWx(jsonObject);
                    } else {
                        pay.onPayAli(jsonObject);
                    }
                }
            });
        }
    }

    /**
     * Closes the last dialog created on this screen, if one exists.
     */
    public void disd(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    TextView dpprice, dpinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the two ids below set a layout, and the empty id selects the recharge list.
        switch (mscactivitymode.id) {
            case "":
                setContentView(R.layout.recharge);
                setMSCtitle("充值");
                ZROrderMode orderMode = new ZROrderMode();
                pay.setOrderMode(orderMode);

                XListView listview = (XListView) findViewById(R.id.rechargelist);
                MSCUrlManager controller = new MSCUrlManager("/App/Home/rechargeTemplates");
                MSCXListViewManager adap = new MSCXListViewManager(listview) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        MSCHolder holder = null;
                        if (convertView == null) {
                            convertView = inflater.inflate(R.layout.irecharge, null);
                            holder = new MSCHolder();
                            holder.txta = (TextView) convertView.findViewById(R.id.irchargeta);
                            holder.txtb = (TextView) convertView.findViewById(R.id.irchargetb);

                            convertView.setTag(holder);
                        } else {
                            holder = (MSCHolder) convertView.getTag();
                        }

                        final MSCMode item = getItem(position);
                        holder.txta.setText(item.title);
                        // Example: a template with total 100 and number 2 reads "100元赠送2张".
                        holder.txtb.setText(item.info + "元赠送" + item.infoa + "张");
                        convertView.setBackgroundResource(ids[position % ids.length]);

                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogInterface.OnClickListener olc = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                };

                                dialog = MSCViewTool.getQuanPingDialog();
                                View inflate = inflater.inflate(R.layout.zrpayd, null);

                                TextView zrpayinfo = (TextView) inflate.findViewById(R.id.payinfo);
                                // Repeats the row's figures and appends the price as the coupon
                                // amount.
                                zrpayinfo.setText("购买" + item.info + "元赠送" + item.infoa + "张" + item.title + "元优惠券");

                                // Stored before the dialog opens so the pay buttons inside it,
                                // which call zhifubao, post this package.
                                mscMode = item;
                                dialog.setContentView(inflate);
                                dialog.show();
                            }
                        });


                        return convertView;
                    }
                };

                // Each template object maps id to id, price to title, total to info and number to
                // infoa; the row and dialog texts read these fields.
                adap.setMSCXListViewListener(controller, new MSCXListViewManager.MSCXListViewListenerJsonMode() {
                    @Override
                    public List<? extends MSCMode> getMSCAdapterMode(MSCJSONObject jsonObject, MSCJSONArray optJSONArray) {
                        List<MSCMode> arrayList = new ArrayList<MSCMode>();
                        for (int i = 0; i < optJSONArray.size(); i++) {
                            MSCMode item = new MSCMode();
                            MSCJSONObject optJSONObject = optJSONArray.optJSONObject(i);

                            item.id = optJSONObject.optString("id");
                            item.title = optJSONObject.optString("price");
                            item.info = optJSONObject.optString("total");
                            item.infoa = optJSONObject.optString("number");

                            arrayList.add(item);
                        }
                        return arrayList;
                    }
                });

                break;
            case "1":
                setContentView(R.layout.deposit);
                dpprice = (TextView) findViewById(R.id.dpprice);
                dpinfo = (TextView) findViewById(R.id.dpinfo);

                setMSCtitle("押金");
                MSCUrlManager manager = new MSCUrlManager("/App/User/wallet");
                manager.run(new MSCOpenUrlRunnable() {
                    @Override
                    public void onTrueControl(MSCJSONObject mscjsonObject, MSCJSONArray mscjsonArray) throws JSONException {
                        super.onTrueControl(mscjsonObject, mscjsonArray);
                        // The three wallet amounts are kept on mscactivitymode: info holds the
                        // current deposit, infoa the total required and infob the amount still
                        // needed, as the texts below show them.
                        mscactivitymode.info = mscjsonObject.optString("cashPledge");
                        mscactivitymode.infoa = mscjsonObject.optString("totalCashPledge");
                        mscactivitymode.infob = mscjsonObject.optString("needCashPledge");
                        // Type 1 shows the deposit held and turns the pay button into a refund
                        // request; every other type shows the amount still needed plus a pay
                        // layout.
                        switch (mscactivitymode.type) {
                            case 1:
                                dpprice.setText(mscactivitymode.infoa);
                                dpinfo.setText("我的押金");
                                findViewById(R.id.zrpayrlayout).setVisibility(View.GONE);
                                findViewById(R.id.dpgong).setVisibility(View.GONE);
                                Button zrpaybut = (Button) findViewById(R.id.zrpaybut);
                                zrpaybut.setText("退押金");
                                zrpaybut.setOnClickListener(new View.OnClickListener() {
                                    // Holds the dialog content inflated on the latest click; each
                                    // click builds a new dialog.
                                    View view;

                                    @Override
                                    public void onClick(View v) {
                                        dialog = MSCViewTool.getQuanPingDialog();
                                        view = inflater.inflate(R.layout.runningd, null);
                                        Button huanche = (Button) view.findViewById(R.id.huanche);
                                        ImageView imageView = (ImageView) view.findViewById(R.id.irdimg);
                                        imageView.setImageResource(R.drawable.yajin);
                                        TextView tishi = (TextView) view.findViewById(R.id.irdtishi);
                                        tishi.setText("退押金后将不能继续使用，是否申请退还押金");
                                        huanche.setText("继续");
                                        Button quxiao = (Button) view.findViewById(R.id.iquxiaohuanche);
                                        quxiao.setText("取消");
                                        View iclloas = view.findViewById(R.id.iclloas);
                                        // Cancel and the close view both only dismiss the dialog;
                                        // only the continue button goes on.
                                        quxiao.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        iclloas.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        huanche.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Continuing dismisses the dialog, starts BackPrice
                                                // and then calls backMyActivity.
                                                dialog.dismiss();
                                                startMSCActivity(BackPrice.class);
                                                backMyActivity();
                                            }
                                        });

                                        dialog.setContentView(view);
                                        dialog.show();
                                    }
                                });
                                break;
                            default:
                                dpprice.setText(mscactivitymode.infob);
                                // Example: info 0 and infoa 299 give "我的押金0,所需总押金299".
                                dpinfo.setText("我的押金" + mscactivitymode.info + ",所需总押金" + mscactivitymode.infoa);
                                pay.initlayout(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        MSCUrlManager item = new MSCUrlManager("/App/User/addCashPledge");
                                        item.setShowLoadingNoCache();
                                        // The clicked pay option's tag is sent as the type in text
                                        // form, and the same tag picks the pay step. Tag 1 passes
                                        // the reply's result string to Alipay, tag 2 passes the
                                        // whole reply to WeChat, and other tags do nothing after
                                        // the request.
                                        item.initUrl(new MSCPostUrlParam("type", v.getTag().toString()));
                                        item.run(new MSCOpenUrlRunnable() {
                                            @Override
                                            public void onTrueControl(MSCJSONObject jsonObject, MSCJSONArray jsonArray) throws JSONException {
                                                super.onTrueControl(jsonObject, jsonArray);
                                                switch (getTag(v)) {
                                                    case 1:
                                                        String result = jsonObject.getString("result");
                                                        pay.onPayAli(result);
                                                        break;
                                                    case 2:
                                                        pay.onPayWx(jsonObject);
                                                        break;
                                                }
                                            }
                                        });
                                    }
                                });
                                break;
                        }
                    }
                });

                // Only the deposit page registers this button, whose click calls onClick_openh5.
                setMSCReBton("押金规则", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClick_openh5(8);
                    }
                });
                break;
        }
    }
}
