/*
 * Lists the user's submitted invoices from getInvoices and opens InvoiceInfo read-only for a
 * tapped row. Each server item becomes an MSCMode with type 1, which InvoiceInfo takes as its
 * display mode.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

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

/**
 * 发票记录
 */
public class InvoiceList extends ZRActivity {

	@BindView(R.id.ac_list)
	XListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitycenter);
		setMSCtitle("发票记录");
		MSCUrlManager url = new MSCUrlManager("/App/User/getInvoices");
		// Row views are reused through the MSCHolder tag and show the invoice's price and creation
		// time.
		MSCXListViewManager mscxListViewManager = new MSCXListViewManager(listview) {
			@Override public View getView(int position, View convertView, ViewGroup parent) {
				MSCHolder holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.iinvoicelistlist, null);
					holder = new MSCHolder();
					holder.txtb = (TextView) convertView.findViewById(R.id.iorderlisttitle);
					holder.txtc = (TextView) convertView.findViewById(R.id.iorderlistorder);
					convertView.setTag(holder);
				} else {
					holder = (MSCHolder) convertView.getTag();
				}
				final MSCMode mode = getItem(position);
				setTagText(holder.txtb, mode.infob);
				holder.txtc.setText(mode.info);
				// A fresh listener is set on each bind, so a recycled row always opens the invoice
				// it now shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						startMSCActivity(InvoiceInfo.class, mode);
					}
				});
				return convertView;
			}
		};

		mscxListViewManager.setMSCXListViewListener(url, new MSCXListViewManager.MSCXListViewListenerJsonMode() {
			@Override public List<? extends MSCMode> getMSCAdapterMode(MSCJSONObject msc, MSCJSONArray mscdata) {
				MSCJSONArray array = msc.optJSONArray("list");
				List<MSCMode> list = new ArrayList<MSCMode>();
				for (int i = 0; i < array.size(); i++) {
					MSCMode mode = new MSCMode();
					MSCJSONObject object = array.optJSONObject(i);
					// The invoice id becomes the mode's id, which InvoiceInfo posts to fetch the
					// invoice details.
					mode.id = object.optString("id");
					mode.info = object.optString("createTime");
					mode.infob = object.optString("price");
					// Any type other than 0 makes InvoiceInfo hide the form actions and lock every
					// field.
					mode.type = 1;
					list.add(mode);
				}
				return list;
			}
		});
	}
}
