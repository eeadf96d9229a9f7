/*
 * Shows the wallet transaction history in a pull-to-refresh list. A MSCXListViewManager subclass
 * renders each row, and a listener turns the server response from /App/User/walletDetails into
 * MSCMode items. Each item's type chooses both the row label and the row icon from two parallel
 * arrays.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class CardInfo extends ZRActivity {

	@BindView(R.id.cardinfolist)
	XListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardinfo);
		setMSCtitle("钱包明细");
		MSCXListViewManager mm = new MSCXListViewManager(listview) {
			// Parallel lookup tables indexed by MSCMode.type. Valid types are 0 to 5, and any
			// other value throws when indexed. For example, type 3 gives "充值" with the chongzhi
			// drawable. Index 0 pairs an empty label with resource id 0.
			String[] types = { "", "消费", "违章罚款", "充值", "交押金", "退押金" };
			int[] itypes = { 0, R.drawable.xiaofei, R.drawable.weizhang,
					R.drawable.chongzhi, R.drawable.jiaoyanjin,
					R.drawable.tuiyajin };

			@Override
			public View getView(int position, View v, ViewGroup parent) {
				MSCHolder holder;
				// Holder pattern: the child views are looked up once per inflated row, and
				// recycled rows reuse them through the tag.
				if (v == null) {
					v = inflater.inflate(R.layout.icardinfo, null);
					holder = new MSCHolder();
					holder.txta = (TextView) v.findViewById(R.id.icitypename);
					holder.txtb = (TextView) v.findViewById(R.id.icitypetime);
					holder.txtc = (TextView) v.findViewById(R.id.icitypeprice);
					holder.imga = (ImageView) v.findViewById(R.id.icitypeirs);
					v.setTag(holder);
				} else
					holder = (MSCHolder) v.getTag();

				MSCMode jsonmode = getItem(position);
				holder.imga.setImageResource(itypes[jsonmode.type]);
				holder.txta.setText(types[jsonmode.type]);
				// info holds createTime and infob holds price, as filled in by the listener below.
				holder.txtb.setText(jsonmode.info);
				holder.txtc.setText(jsonmode.infob);

				return v;
			}

		};

		MSCUrlManager mscUrlManager = new MSCUrlManager(
				"/App/User/walletDetails");
		mm.setMSCXListViewListener(mscUrlManager,
				new MSCXListViewManager.MSCXListViewListenerJsonMode() {
					@Override
					public List<? extends MSCMode> getMSCAdapterMode(
							MSCJSONObject mscjsonObject, MSCJSONArray mscjsonArray) {

						// Reads the entries from the "list" field of the response object; the
						// separate array argument is not used.
						MSCJSONArray list = mscjsonObject.optJSONArray("list");

						List<MSCMode> rmap = new ArrayList<>();
						for (int i = 0; i < list.size(); i++) {
							MSCMode mjm = new MSCMode();
							MSCJSONObject jsobj = list.optJSONObject(i);
							mjm.id = jsobj.optString("id");
							mjm.info = jsobj.optString("createTime");
							mjm.infob = jsobj.optString("price");
							mjm.type = jsobj.optInt("type");
							rmap.add(mjm);
						}
						return rmap;
					}
				});

	}

}
