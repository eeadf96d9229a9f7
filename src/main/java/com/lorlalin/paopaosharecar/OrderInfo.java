/*
 * Shows one order's details and, while the order is unpaid, lets the user pick a coupon and pay.
 * On create, a refresh listener posts the order to a details endpoint, which is a separate one in
 * manager mode. It turns the JSON reply into label/value rows and renders them into oilayout, and
 * the reply's status decides which of the payment, route and fine sections appear. The coupon
 * spinner's selection is stored in useCoupon and used to fetch a new total. onClick_pay later
 * posts that same useCoupon together with the pay type held by zrPay.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalin.ZRActivity;
import com.lorlalin.ZRPay;

import java.util.ArrayList;
import java.util.List;

import klr.adaper.MSCSpinnerAdapter;
import klr.adaper.MSCXListViewManager;
import klr.holder.MSCHolder;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class OrderInfo extends ZRActivity {

    /**
     * Container the detail rows are rendered into; ButterKnife binds it in onCreate, so it is null
     * until bind has run.
     */
    @BindView(R.id.oilayout)
    LinearLayout oilayout;
    /**
     * Holds the chosen payment type and runs the Alipay or WeChat step once the server returns
     * payment data; its layout is set up only for orders whose status is not 2.
     */
    ZRPay zrPay=new ZRPay();
    /**
     * Position of the selected coupon entry as a string; it stays null until the coupon spinner
     * reports a selection.
     */
    String useCoupon;

    /**
     * Posts the pay type from zrPay, the coupon choice and the order to the pay endpoint, with
     * loading shown and no cache.
     */
    public void onClick_pay(View v) {
        MSCUrlManager item = new MSCUrlManager("/App/Order/pay");
        item.setShowLoadingNoCache();
        item.initUrl(new MSCPostUrlParam("type", zrPay.paopaocarpeytype),
                new MSCPostUrlParam("useCoupon", useCoupon),
                new MSCPostUrlParam("sn", mscactivitymode));
        item.run(new MSCOpenUrlRunnable() {
            @Override
            public void onTrueControl(MSCJSONObject jsonObject, MSCJSONArray optJSONArray) throws JSONException {
                super.onTrueControl(jsonObject, optJSONArray);
                // Type 1 hands the reply to the Alipay step and 2 to the WeChat step; 3 shows the
                // server message and calls backMyActivity, and any other value does nothing after
                // the request.
                switch (zrPay.paopaocarpeytype) {
                    case 1:
                        zrPay.onPayAli(jsonObject);
                        break;
                    case 2:
                        zrPay.onPayWx(jsonObject);
                        break;
                    case 3:
                        toast_mscGetMsg();
                        OrderInfo.this.backMyActivity();
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderinfo);
        ButterKnife.bind(this);

        // Manager mode changes the title here and, in the refresh below, the endpoint and the
        // return-time key; it also hides payment and the total row.
        if (isManager()) {
            setMSCtitle("运维详情");
        } else {
            setMSCtitle("订单详情");
        }

        mscOpenOnRefresh(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Regular orders use the Order endpoint, and manager mode swaps in the FixOrder
                // one before the request is built.
                MSCUrlManager item = new MSCUrlManager("/App/Order/orderDetails");
                if (isManager()) {
                    item = new MSCUrlManager("/App/FixOrder/orderDetails");
                }

                item.initUrl(new MSCPostUrlParam("sn", mscactivitymode));
                item.run(new MSCOpenUrlRunnable() {
                    @Override
                    public void onTrueControl(MSCJSONObject jsonObject, MSCJSONArray jsonArray) throws JSONException {
                        super.onTrueControl(jsonObject, jsonArray);

                        // The status is written back onto mscactivitymode so the branch below can
                        // test it; status 2 takes the branch without payment controls.
                        mscactivitymode.type = jsonObject.optInt("status");

                        // Each row's title holds a label and a value joined by ":+", which getView
                        // splits apart again; e.g. "用车里程:+12" becomes the label "用车里程" and the
                        // value "12".
                        List<MSCMode> arrayList = new ArrayList<>();

                        MSCMode item = new MSCMode();
                        item.title = "本次用车时间:+" + jsonObject.optString("createTime");

                        arrayList.add(item);

                        item = new MSCMode();
                        // Manager replies carry the return time under endTime instead of
                        // returnTime.
                        String key = "returnTime";
                        if (isManager()) {
                            key = "endTime";
                        }

                        item.title = "本次还车时间:+" + jsonObject.optString(key);

                        arrayList.add(item);

                        item = new MSCMode();
                        item.title = "车牌号:+" + jsonObject.optString("number");
                        arrayList.add(item);

                        item = new MSCMode();
                        item.title = "用车时长:+" + jsonObject.optString("timeTotal");

                        arrayList.add(item);

                        item = new MSCMode();
                        item.title = "用车里程:+" + jsonObject.optString("distance");

                        arrayList.add(item);

                        if (!isManager()) {
                            item = new MSCMode();
                            item.title = "费用合计:+" + jsonObject.optString("total");

                            arrayList.add(item);
                        }

                        // Hidden first on every refresh so a fine section shown for an earlier
                        // reply does not stay visible when the new reply has no fine.
                        findViewById(R.id.oiremakelayout).setVisibility(View.GONE);

                        //是否是运维
                        if (isManager()) {
                            // Managers never see the payment controls; instead they get the route
                            // row, whose coordinate string goes to MapShowLine when tapped.
                            findViewById(R.id.paylayout).setVisibility(View.GONE);
                            findViewById(R.id.paylayout2).setVisibility(View.GONE);

                            item = new MSCMode();
                            item.title = "行驶路线图:+";
                            // Type 111 marks the route row: getView adds an arrow drawable and
                            // opens MapShowLine with this mode on click.
                            item.type = 111;
                            item.info = jsonObject.optString("coordinate");

                            arrayList.add(item);

                        } else {
                            // Status 2 shows the pay type and route with payment controls hidden;
                            // any other status sets up zrPay, adds the coupon row and shows both
                            // payment layouts.
                            if (mscactivitymode.type == 2) {
                                findViewById(R.id.paylayout).setVisibility(View.GONE);
                                findViewById(R.id.paylayout2).setVisibility(View.GONE);

                                item = new MSCMode();
                                item.title = "支付方式:+" + jsonObject.optString("payType");
                                arrayList.add(item);

                                item = new MSCMode();
                                item.title = "行驶路线图:+";
                                item.type = 111;
                                item.info = jsonObject.optString("coordinate");

                                arrayList.add(item);

                                //有违章
                                if (jsonObject.optMscBoolean("isFined")) {
                                    findViewById(R.id.oiremakelayout).setVisibility(View.VISIBLE);
                                    WebView ioiwebview = (WebView) findViewById(R.id.oiwebview);
                                    ioiwebview.loadUrl(new MSCUrlManager().http + "/App/Order/fineContent/sn/" + mscactivitymode.id + "/token/" + MSCTool.mscUser.getAuth_token());
                                }

                            } else {
                                zrPay.initlayout();

                                item = new MSCMode();
                                item.title = "优惠券:+" + jsonObject.optString("coupon");
                                // Type 112 makes getView hide the value text and show a coupon
                                // spinner in its place.
                                item.type = 112;
                                arrayList.add(item);

                                findViewById(R.id.paylayout).setVisibility(View.VISIBLE);
                                findViewById(R.id.paylayout2).setVisibility(View.VISIBLE);
                            }
                        }

                        // A fresh adapter is built on every refresh and attached to oilayout, so
                        // each reply replaces the rows shown before.
                        MSCXListViewManager controller = new MSCXListViewManager(arrayList) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                MSCHolder holder = null;
                                // Holder reuse: a row is inflated only when there is no view to
                                // recycle, and its three child views are cached in the tag.
                                if (convertView == null) {
                                    convertView = inflater.inflate(R.layout.ioiitem, null);
                                    holder = new MSCHolder();
                                    holder.txta = (TextView) convertView.findViewById(R.id.ioiitemtitle);
                                    holder.txtb = (TextView) convertView.findViewById(R.id.ioiitemtext);
                                    holder.viewa = convertView.findViewById(R.id.ioiitemsp);

                                    convertView.setTag(holder);
                                } else {
                                    holder = (MSCHolder) convertView.getTag();
                                }

                                final MSCMode mode = getItem(position);

                                // split drops trailing empty strings, so a title ending in ":+",
                                // such as "行驶路线图:+", yields one element; padding it with an empty
                                // value keeps split[1] valid.
                                String[] split = mode.title.split(":\\+");
                                if (split.length == 1) {
                                    String msg = split[0];
                                    split = new String[2];
                                    split[0] = msg;
                                    split[1] = "";
                                }

                                holder.txta.setText(split[0]);
                                holder.txtb.setText(split[1]);

                                if (mode.type == 110) {
                                    holder.txta.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                                }

                                if (mode.type == 111) {
                                    holder.txtb.setCompoundDrawables(null, null, getZRDrawable(R.drawable.xiayiye), null);
                                    convertView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startMSCActivity(MapShowLine.class, mode);
                                        }
                                    });
                                }

                                if (mode.type == 112) {
                                    holder.txtb.setVisibility(View.GONE);
                                    holder.viewa.setVisibility(View.VISIBLE);
                                    Spinner viewa = (Spinner) holder.viewa;

                                    String[] string;
                                    // Only a coupon value of exactly "1" (case ignored) adds the
                                    // second entry. The spinner position is then sent as
                                    // useCoupon, with 0 meaning "不使用".
                                    if (split[1].equalsIgnoreCase("1")) {
                                        string = new String[2];
                                        string[1] = "￥10";
                                    } else {
                                        string = new String[1];
                                    }

                                    string[0] = "不使用";
                                    MSCSpinnerAdapter adapter = new MSCSpinnerAdapter(string);
                                    viewa.setAdapter(adapter);
                                    // Every selection, position 0 included, stores the position in
                                    // useCoupon and asks getPayTotal for the amount, which showpay
                                    // writes into the total view. Android also reports a spinner's
                                    // initial selection, so the total is normally fetched once
                                    // when the row first appears.
                                    viewa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            MSCUrlManager item = new MSCUrlManager("/App/Order/getPayTotal");
                                            useCoupon = position + "";
                                            item.initUrl(new MSCPostUrlParam("sn", mscactivitymode),
                                                    new MSCPostUrlParam("useCoupon", position));
                                            item.setShowLoadingNoCache();
                                            item.run(new MSCOpenUrlRunnable() {
                                                @Override
                                                public void onTrueControl(MSCJSONObject jsonObject, MSCJSONArray jsonArray) throws JSONException {
                                                    super.onTrueControl(jsonObject, jsonArray);
                                                    showpay(jsonObject.optString("data"));
                                                }
                                            });
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
                                return convertView;
                            }
                        };

                        controller.setMSCListView(oilayout);
                    }
                });
            }
        });

        // Calls the refresh listener directly so the details load as the screen opens, not only
        // after a pull gesture.
        refreshListener.onRefresh();
    }

    /**
     * Shows the payable amount with a "元" suffix; an empty amount leaves the old text in place and
     * shows a toast instead.
     */
    private void showpay(String data) {
        TextView oipaymoni=(TextView) findViewById(R.id.oipaymoni);
        if(MSCViewTool.isEmpty(data)){
            toast("请输入金额");
        }else {
            oipaymoni.setText(data+"元");
        }
    }
}
