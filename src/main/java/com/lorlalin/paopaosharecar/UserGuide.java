/*
 * Shows a fixed list of five guide topics and opens a page when a topic is tapped. addlist builds
 * an MSCMode with a title and a type code. The adapter renders each title into a recycled row. The
 * click handler passes the tapped row's type to onClick_openh5.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalin.ZRActivity;

import java.util.ArrayList;
import java.util.List;

import klr.adaper.MSCXListViewManager;
import klr.holder.MSCHolder;
import klr.mode.MSCMode;

public class UserGuide extends ZRActivity {

    @BindView(R.id.uglist)
    ListView listView;
    /**
     * Filled by addlist in onCreate before the adapter is created; rows appear in the order of the
     * addlist calls.
     */
    List list = new ArrayList<MSCMode>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usergiude);
        ButterKnife.bind(this);
        setMSCtitle("用户指南");
        // Type codes do not follow list order: the first row carries 3 and the last row carries 1.
        addlist("APP用车流程", 3);
        addlist("计费规则", 4);
        addlist("充电指南", 5);
        addlist("常见问题", 6);
        addlist("用户协议", 1);
        MSCXListViewManager mscxListViewManager = new MSCXListViewManager(list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                MSCHolder holder;
                // Only new rows inflate the layout and cache the title view in a holder; recycled
                // rows reuse the holder stored in their tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.inflateug, null);
                    holder = new MSCHolder();
                    holder.txta = (TextView) convertView.findViewById(R.id.iugtitle);
                    convertView.setTag(holder);
                } else {
                    holder = (MSCHolder) convertView.getTag();
                }
                MSCMode mode = getItem(position);
                holder.txta.setText(mode.title);
                return convertView;
            }
        };
        listView.setAdapter(mscxListViewManager);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The row's MSCMode is read back from the adapter, so its type decides the page
                // that is opened.
                MSCMode mscMode = (MSCMode) parent.getItemAtPosition(pos);
                onClick_openh5(mscMode.type);
            }
        });
    }
    private void addlist(String ti, int type) {
        MSCMode mscMode = new MSCMode();
        mscMode.title = ti;
        mscMode.type = type;
        list.add(mscMode);
    }
}
