/*
 * Runs the home tab. The title shows the city from ZRApplication.bdlocation, or a placeholder
 * while that is null, and is refreshed on each resume and when MyReceiver gets a broadcast whose
 * extra equals BDLOK. onCreate also loads setting/index to fill the static tel_400 and tel
 * strings. showlist loads hot subclasses into mainList, where each row's buy button opens CarInfo.
 * showhottype loads hot categories into a two-row horizontal grid, and tapping a cell opens
 * ServerClass with that category's id and position.
 */
package com.lorlalin.paopaosharecar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xlistview.XListView;
import com.lorlalin.ZRActivity;

import java.util.ArrayList;
import java.util.List;

import klr.adaper.MSCXListViewManager;
import klr.holder.MSCHolder;
import klr.init.PeiZhi;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class Tab_Main extends ZRActivity {


    @Override
    protected void onResume() {
        super.onResume();
        showtitle();
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate goes with the activity.
        unregisterReceiver(myreceiver);
        super.onDestroy();
    }

    private void showtitle() {
        if (ZRApplication.bdlocation == null) {
            setMSCtitle("定位中");
        } else
            setMSCtitle(ZRApplication.bdlocation.getCity());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_main);
        ButterKnife.bind(this);
        // Broadcasts on the action from PeiZhi.gettongxinkey() reach MyReceiver, which may refresh
        // the title.
        IntentFilter filter = new IntentFilter();
        filter.addAction(PeiZhi.gettongxinkey());
        myreceiver = new MyReceiver();
        registerReceiver(myreceiver, filter);

        showlist();

        MSCUrlManager manager = new MSCUrlManager("setting", "index");
        manager.run(new MSCOpenUrlRunnable() {
            @Override
            public void onTrueControl(MSCJSONObject rstr, MSCJSONArray data) throws JSONException {
                super.onTrueControl(rstr, data);
                // Both numbers stay as empty strings until this response succeeds.
                tel_400 = gettel_400(data, "tel_400");
                tel = gettel_400(data, "tel");
            }

            // Uses MSCTool.getMSCJSONArrayForKey to pick the entry of data whose name field
            // matches key, then returns that entry's data string.
            private String gettel_400(MSCJSONArray data, String key) {
                return MSCTool.getMSCJSONArrayForKey(data, "name", key).optString("data");
            }
        });
    }

    private void showlist() {
        MSCUrlManager manager = new MSCUrlManager("service_subclass", "index");
        // The request carries hot=1, as does the category request in showhottype.
        manager.initUrl(new MSCPostUrlParam("hot", "1"));

        MSCXListViewManager mscxListViewManager = new MSCXListViewManager(mainList) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                MSCHolder holder = null;
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.imainlist, null);
                    holder = new MSCHolder();
                    holder.txta = (TextView) convertView.findViewById(R.id.imainlisttitle);
                    holder.txtb = (TextView) convertView.findViewById(R.id.imainlistinfo);
                    holder.imga = (ImageView) convertView.findViewById(R.id.imainlisti);
                    holder.bta = (Button) convertView.findViewById(R.id.imainlistbuy);


                    convertView.setTag(holder);
                } else {
                    holder = (MSCHolder) convertView.getTag();
                }
                // The row shows name and suggest; the image comes from suggest_img, which is
                // stored in infob.
                MSCMode mode = getItem(position);
                holder.txta.setText(mode.title);
                holder.txtb.setText(mode.info);
                finalBitmap.display(holder.imga, mode.infob);
                // The buy button re-reads the item when clicked and passes the whole mode,
                // including note and prompt, to CarInfo.
                holder.bta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MSCMode mode = getItem(position);
                        log(mode.title + mode.toString());
                        startMSCActivity(CarInfo.class, mode);
                    }
                });
                return convertView;
            }
        };


        mscxListViewManager.setMSCXListViewListener(manager, new MSCXListViewManager.MSCXListViewListenerJsonMode() {

            @Override
            public List<? extends MSCMode> getMSCAdapterMode(MSCJSONObject jobj, MSCJSONArray jsonarray) {
                // Each service_subclass entry becomes one MSCMode: name as title, suggest as info,
                // suggest_img as infob, note as infoa and prompt as infoc.
                List<MSCMode> list = new ArrayList<MSCMode>();

                for (int i = 0; i < jsonarray.size(); i++) {
                    MSCMode mode = new MSCMode();
                    MSCJSONObject json = jsonarray.optJSONObject(i);
                    mode.id = json.optString("id");
                    mode.title = json.optString("name");
                    mode.info = json.optString("suggest");
                    mode.infob = json.optString("suggest_img");
                    mode.infoa = json.optString("note");
                    mode.infoc = json.optString("prompt");
                    list.add(mode);
                }
                return list;
            }

        });


        // The header is attached before showbanner and showhottype run.
        LinearLayout mainlistheat = (LinearLayout) inflater.inflate(R.layout.mainheadview, null);
        mainList.addHeaderView(mainlistheat);

        showbanner();
        showhottype();
    }

    RecyclerView recyclerView;

    private void showhottype() {

        // Looked up from the activity's views and used by the response callback below.
        recyclerView = (RecyclerView) findViewById(R.id.main_recyclerview);
        MSCUrlManager manager = new MSCUrlManager("service_bigclass", "index");
        manager.initUrl(new MSCPostUrlParam("hot", "1"));
        manager.run(new MSCOpenUrlRunnable() {
            RecyclerAdapter recycleradapter;

            @Override
            public void onTrueControl(MSCJSONObject rstr, MSCJSONArray data) throws JSONException {
                super.onTrueControl(rstr, data);
                log(data.toString() + "showhottype");
                List<MSCMode> list = new ArrayList<MSCMode>();
                for (int i = 0; i < data.size(); i++) {
                    MSCMode mode = new MSCMode();
                    MSCJSONObject json = data.optJSONObject(i);
                    mode.id = json.optString("id");
                    mode.title = json.optString("name");
                    mode.info = json.optString("img");
                    list.add(mode);
                }

                // The runnable keeps the adapter as a field, so the two-row horizontal grid layout
                // is set only on its first response. Later responses just install a new adapter.
                if (recycleradapter == null) {
                    GridLayoutManager layoutManager = new GridLayoutManager(myActivity(), 2);
                    layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(layoutManager);
                }
                recycleradapter = new RecyclerAdapter(list);
                recycleradapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The grid lists only the hot categories, so its position is no index
                        // into service_class: ServerClass highlights the category whose id is
                        // id, and falls back to type as an index.
                        MSCMode mscMode = new MSCMode();
                        mscMode.id=list.get(position).id;
                        mscMode.type=position;
                        startMSCActivity(ServerClass.class,mscMode);
                    }
                });
                recyclerView.setAdapter(recycleradapter);
            }
        });
    }

    @BindView(R.id.main_list)
    XListView mainList;

    /**
     * 热门分类的点击回调
     */
    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Adapter over the hot categories. Each cell shows the img URL stored in info and the name,
     * and passes taps with their bound position to mOnItemClickListener.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        private List<MSCMode> mData;
        public OnItemClickListener mOnItemClickListener;
        public RecyclerAdapter(List<MSCMode> data) {
            mData = data;
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            mOnItemClickListener = itemClickListener;
        }
        @Override
        public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View views = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.imainhot, viewGroup, false);
            return new ViewHolder(views);
        }

        @Override
        public void onBindViewHolder(RecyclerAdapter.ViewHolder viewHolder, final int position) {
            MSCMode mscmode = mData.get(position);
            finalBitmap.display(viewHolder.imageView, mscmode.info);
            viewHolder.textview.setText(mscmode.title);
            log(mscmode.title+":mscmode.title");
            //点击时如果设置了回调，则执行回调
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that arrive before a listener is set are dropped.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mData.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView textview;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.ihoti);
                textview = (TextView) itemView.findViewById(R.id.ihott);
            }
        }
    }
    MyReceiver myreceiver;
    /**
     * Extra value meaning the location has changed; MyReceiver compares it ignoring case.
     */
    public static final String BDLOK = "bdlocation";

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the paopaosharecar extra and refreshes the title only when it equals BDLOK,
            // ignoring case.
            String str = intent.getStringExtra("paopaosharecar");
            if (str.equalsIgnoreCase(BDLOK))
                showtitle();
        }

    }

    /**
     * Static fields, empty until the setting response in onCreate fills them.
     */
    public static String tel_400="",tel="";

}
