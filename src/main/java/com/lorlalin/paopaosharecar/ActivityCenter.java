/*
 * Shows the paged list of activities from getActivities, drawing one image per row. A tap opens
 * ActivityInfo with that row's mode. A long press asks for confirmation, then posts activityDelete
 * and calls backMyActivity on success. The JSON listener turns each element of "list" into an
 * MSCMode that carries only the id and the image address.
 */
package com.lorlalin.paopaosharecar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import klr.tool.MSCViewTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCPostUrlParam;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class ActivityCenter extends ZRActivity {
    @BindView(R.id.ac_list)
    XListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitycenter);
        setMSCtitle("活动中心");
        showbanner();
        MSCUrlManager msc = new MSCUrlManager("/App/Index/getActivities");
        // Rows are recycled: a new row gets an MSCHolder stored as its tag, and a reused row reads
        // that holder back.
        MSCXListViewManager mscmanager = new MSCXListViewManager(listview) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                MSCHolder holder;
                if (convertView == null) {
                    view = inflater.inflate(R.layout.iac, null);
                    holder = new MSCHolder();
                    holder.imga = (ImageView) view.findViewById(R.id.iacimg);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (MSCHolder) convertView.getTag();
                }
                final MSCMode mode = getItem(position);
                // infob holds the image address taken from the "image" field when the list was
                // parsed.
                ActivityCenter.this.finalBitmap.display(holder.imga, mode.infob, 2.5f);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the row's mode on, so ActivityInfo gets its id and image.
                        ActivityCenter.this.startMSCActivity(ActivityInfo.class, mode);
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DialogInterface.OnClickListener yesClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface view, int which) {
                                MSCUrlManager msc = new MSCUrlManager("/App/Index/activityDelete");
                                // The whole mode is passed as the "id" parameter value.
                                msc.initUrl(new MSCPostUrlParam("id", mode));
                                msc.setShowLoadingNoCache();
                                msc.run(new MSCOpenUrlRunnable() {
                                    @Override
                                    public void onTrueControl(MSCJSONObject json, MSCJSONArray jsonar) throws JSONException {
                                        super.onTrueControl(json, jsonar);
                                        toast_mscGetMsg();
                                        // After a successful delete it calls backMyActivity
                                        // instead of reloading the list.
                                        ActivityCenter.this.backMyActivity();
                                    }
                                });
                            }
                        };
                        DialogInterface.OnClickListener noClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface view, int which) {

                            }
                        };
                        // The "确定" button runs the delete request; "取消" runs an empty listener.
                        MSCViewTool.getDialog("确认删除？", "此操作将删除该活动", yesClickListener, noClickListener, null, new String[]{"确定", "取消"});
                        // Consumed, so the release does not also open the details.
                        return true;
                    }
                });
                return view;
            }
        };
        mscmanager.setMSCXListViewListener(msc, new MSCXListViewManager.MSCXListViewListenerJsonMode() {
            @Override
            public List<? extends MSCMode> getMSCAdapterMode(MSCJSONObject json, MSCJSONArray jsonar) {
                // Only the "list" array of the response is read; each element yields one mode with
                // id and image copied as strings.
                MSCJSONArray jsona = json.optJSONArray("list");
                List<MSCMode> t_list = new ArrayList<MSCMode>();
                for (int i = 0; i < jsona.size(); i++) {
                    MSCMode mode = new MSCMode();
                    MSCJSONObject jo = jsona.optJSONObject(i);
                    mode.id = jo.optString("id");
                    mode.infob = jo.optString("image");
                    t_list.add(mode);
                }
                return t_list;
            }
        });
    }
}
