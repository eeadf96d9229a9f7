/*
 * Lists the user's orders that still need an invoice, lets the user tick rows singly or all at
 * once through the icb box, and shows the summed amount of the ticked rows. The selection lives in
 * mapcb, keyed by list position. After each change, showPrice rebuilds sn (the ticked order ids
 * joined by "@@") and allp (their total) from that map and the loaded rows. isshou is a one-shot
 * flag: code that unchecks icb itself sets it first, so the box's listener keeps the current
 * selection instead of clearing it. The invoice button passes sn and allp on to InvoiceInfo.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xlistview.XListView;
import com.lorlalin.ZRActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import klr.adaper.MSCXListViewManager;
import klr.holder.MSCHolder;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCTool;
import klr.web.MSCUrlManager;

/**
 * 发票
 */
public class Invoice extends ZRActivity {


    @BindView(R.id.invoicelist)
    XListView listview;
    /**
     * Assigned only after the icb listener and the first showPrice call in onCreate. That first
     * showPrice runs with an empty map, so it never reaches this still-null manager.
     */
    MSCXListViewManager mscxListViewManager;
    @BindView(R.id.icb)
    CheckBox icb;
    /**
     * Maps list position to ticked state. A false entry means unticked, and a missing entry means
     * the row was never touched. showPrice ignores positions at or beyond the current row count.
     */
    public Map<Integer, Boolean> mapcb;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list from the server each time the screen returns to the front.
        mscxListViewManager.notifyWebDataSetChanged();
    }

    @BindView(R.id.oipaymoni)
    TextView oipaymoni;

    public void onClick_invoice(View view) {
        // Both a non-empty id string and a positive total are needed, so ticked orders that add up
        // to 0 are refused as well.
        if (sn.length() > 2 && allp > 0) {
            MSCMode mscMode = new MSCMode();
            // InvoiceInfo receives the joined ids as the mode's id and the total, as text, as its
            // info, which it shows as the price.
            mscMode.id = sn;
            mscMode.info = allp + "";
            startMSCActivity(InvoiceInfo.class, mscMode);
            // Closes this screen once the form has been started.
            backMyActivity();
        } else {
            toast("至少选择一张发票");
        }
    }

    /**
     * Written only by showPrice and read by onClick_invoice. Both must stay in step with mapcb.
     */
    public String sn = "";
    float allp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice);
        ButterKnife.bind(this);
        setMSCtitle("发票");
        setMSCReBton("发票记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMSCActivity(InvoiceList.class);
            }
        });
        // Must exist before showPrice and any checkbox listener can run.
        mapcb = new HashMap<Integer, Boolean>();
        showPrice();
        icb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A true flag means code unchecked the box, so the flag is used up and the current
                // row selection is kept.
                if (isshou) {
                    isshou = false;
                } else {
                    // A tap by the user: checking the box ticks every loaded position, and
                    // unchecking it leaves the map empty so every row unticks.
                    mapcb.clear();
                    //需要所有的
                    if (isChecked) {
                        for (int i = 0; i < mscxListViewManager.getCount(); i++) {
                            mapcb.put(i, true);
                        }
                    }
                    // Redraws the rows so each checkbox picks up its new state from mapcb.
                    mscxListViewManager.notifyDataSetChanged();
                    showPrice();
                    // Clears isshou again after a 110 ms pause on a background thread. Without
                    // this, a flag raised by row listeners during the redraw could stay set and
                    // swallow the user's next tap on the box.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(110);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            isshou = false;
                        }
                    }).start();
                }
            }
        });

        MSCUrlManager url = new MSCUrlManager("/App/User/getUnInvoiceOrders");
        mscxListViewManager = new MSCXListViewManager(listview) {


            @Override
            public void clear() {
                // Positions are about to be reused by new data, so the old selection must not
                // carry over, nor its ids and total.
                super.clear();
                mapcb.clear();
                showPrice();
            }

            // Row views are reused through the MSCHolder tag. Each row shows the creation time,
            // the amount with a yuan suffix and the order number.
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                MSCHolder holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.iinvoicelist, null);
                    holder = new MSCHolder();
                    holder.viewa = convertView.findViewById(R.id.iicb);
                    holder.txta = (TextView) convertView.findViewById(R.id.iorderlisttime);
                    holder.txtb = (TextView) convertView.findViewById(R.id.iorderlisttitle);
                    holder.txtc = (TextView) convertView.findViewById(R.id.iorderlistorder);
                    convertView.setTag(holder);
                } else {
                    holder = (MSCHolder) convertView.getTag();
                }
                MSCMode mode = getItem(position);
                holder.txta.setText(mode.info);
                setTagText(holder.txtb, mode.typef + "元");
                setTagText(holder.txtc, mode.infob);
                CheckBox checkBox = (CheckBox) holder.viewa;
                // The tag is set before setChecked. If a listener left over from a recycled row
                // fires here, it therefore writes the same value back for this position, not for
                // the row's old one.
                checkBox.setTag(position);
                if (mapcb.containsKey(position)) {
                    checkBox.setChecked(mapcb.get(position));
                } else {
                    checkBox.setChecked(false);
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The position comes from the tag, not the captured parameter, so the
                        // entry always matches the row the box is drawn in now.
                        mapcb.put(Integer.valueOf(buttonView.getTag().toString()), isChecked);
                        if (!isChecked) {
                            // Unticking any row while select-all is on turns the box off. isshou
                            // stops the box's listener from wiping the rows that are still ticked.
                            if (icb.isChecked()) {
                                isshou = true;
                                icb.setChecked(false);
                            }
                        } else {
                            // Select-all is ticked only when every loaded position has an entry
                            // and all entries are true. For example, with 3 rows and rows 0, 1 and
                            // 2 ticked, the size 3 equals the count, so icb is checked.
                            if (mapcb.size() == getCount()) {
                                Set<Integer> kes = mapcb.keySet();
                                Iterator<Integer> kesl = kes.iterator();
                                int p;
                                while (kesl.hasNext()) {
                                    p = kesl.next();
                                    if (!mapcb.get(p)) {
                                        return;
                                    }
                                }
                                // Checking icb here runs its listener with isshou false. That
                                // refills the map with every position set to true and redraws the
                                // rows.
                                if (!icb.isChecked()) {
                                    icb.setChecked(true);
                                }
                            }
                        }
                        showPrice();
                    }
                });

                return convertView;
            }
        };
        mscxListViewManager.setMSCXListViewListener(url, new MSCXListViewManager.MSCXListViewListenerJsonMode() {


            @Override
            public List<? extends MSCMode> getMSCAdapterMode(MSCJSONObject msc, MSCJSONArray mscdata) {
                // Each entry of "list" becomes one row: sn goes to id, createTime to info,
                // payTotal to typef and number to infob.
                MSCJSONArray array = msc.optJSONArray("list");
                List<MSCMode> list = new ArrayList<MSCMode>();
                for (int i = 0; i < array.size(); i++) {
                    MSCMode mode = new MSCMode();
                    MSCJSONObject object = array.optJSONObject(i);
                    mode.id = object.optString("sn");
                    mode.info = object.optString("createTime");
                    mode.typef = object.optFloat("payTotal");
                    mode.infob = object.optString("number");
                    list.add(mode);
                }
                // New rows come in unselected, so the select-all box no longer holds; unchecking it
                // this way keeps the selection of the loaded rows.
                if (icb.isChecked()) {
                    isshou = true;
                    icb.setChecked(false);
                }
                return list;
            }
        });
    }

    private void showPrice() {
        allp = 0;
        sn = "";
        Set<Integer> kes = mapcb.keySet();
        Iterator<Integer> kesl = kes.iterator();
        int p;
        while (kesl.hasNext()) {
            p = kesl.next();
            // Skips keys that no longer match a loaded row, such as positions left over after the
            // list shrinks.
            if (mscxListViewManager.getCount() > p) {
                if (mapcb.get(p)) {
                    allp += mscxListViewManager.getItem(p).typef;
                    sn += mscxListViewManager.getItem(p).id + "@@";
                }
            }
        }
        // Cuts the trailing "@@". With nothing ticked, sn stays "" and the invoice button refuses
        // to go on.
        if (sn.length() > 2) {
            sn = sn.substring(0, sn.length() - 2);
        }
        // The total is formatted by MSCTool before the yuan suffix is added.
        oipaymoni.setText(MSCTool.getdoubleSISHEWURU(allp) + "元");
    }

    /**
     * Set just before code unchecks icb, and consumed by icb's listener.
     */
    boolean isshou;

}
