/*
 * Lists the user's orders, or maintenance records for a manager, in an XListView. The list manager
 * loads the chosen URL and hands each response to the listener, which turns the "list" array into
 * modes. getView then shows each mode in a row and opens OrderInfo with that mode when the row is
 * tapped.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xlistview.XListView;
import com.lorlalin.ZRActivity;

import java.util.ArrayList;
import java.util.List;

import klr.adaper.MSCXListViewManager;
import klr.holder.MSCHolder;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.web.MSCUrlManager;

public class MyOrder extends ZRActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_order);
        setMSCtitle("我的订单");
        XListView listview = (XListView) findViewById(R.id.itaborderxlist);
        MSCUrlManager url = new MSCUrlManager("/App/User/getOrders");
        // Managers get a different title and endpoint; both share the same row layout and parsing
        // below.
        if (isManager()) {
            setMSCtitle("运维记录");
            url = new MSCUrlManager("/App/Fix/getFixOrders");
        }
        MSCXListViewManager mscxListViewManager = new MSCXListViewManager(listview) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                MSCHolder holder;
                // Rows are recycled. A new row stores its text views in a holder tag and a reused
                // row reads them back, so every row must come from the iorderlist layout.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.iorderlist, null);
                    holder = new MSCHolder();
                    holder.txta = (TextView) convertView.findViewById(R.id.iorderlisttime);
                    holder.txtb = (TextView) convertView.findViewById(R.id.iorderlisttitle);
                    holder.txtc = (TextView) convertView.findViewById(R.id.iorderlistorder);
                    convertView.setTag(holder);
                } else {
                    holder = (MSCHolder) convertView.getTag();
                }
                final MSCMode mode = getItem(position);
                holder.txta.setText(mode.info);
                // Only non-manager rows show the total, with the 元 suffix.
                if (!MyOrder.this.isManager())
                    MyOrder.this.setTagText(holder.txtb, mode.infoa + "元");
                MyOrder.this.setTagText(holder.txtc, mode.infob);
                // The listener captures this row's mode and replaces any listener set when the row
                // showed another item.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyOrder.this.startMSCActivity(OrderInfo.class, mode);
                    }
                });
                return convertView;
            }
        };
        mscxListViewManager.setMSCXListViewListener(url, new MSCXListViewManager.MSCXListViewListenerJsonMode() {
            @Override
            public List<? extends MSCMode> getMSCAdapterMode(MSCJSONObject object, MSCJSONArray array) {
                // Each item's sn becomes id, createTime becomes info, total becomes infoa and
                // number becomes infob, matching what getView displays.
                MSCJSONArray msvArray = object.optJSONArray("list");
                List<MSCMode> modes = new ArrayList<>();
                for (int i = 0; i < msvArray.size(); i++) {
                    MSCMode mode = new MSCMode();
                    MSCJSONObject so = msvArray.optJSONObject(i);
                    mode.id = so.optString("sn");
                    mode.info = so.optString("createTime");
                    mode.infoa = so.optString("total");
                    mode.infob = so.optString("number");
                    modes.add(mode);
                }
                return modes;
            }
        });
    }
}
