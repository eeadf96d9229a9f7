/*
 * Shows a two-column catalogue of service categories loaded from service_class/index. The left
 * list holds one row per category and highlights the row whose index is in nowtouch. The right
 * list is a flat run of a title row per category followed by that category's subclass rows, and it
 * is built in the same data callback. Tapping a left row scrolls the right list to that category's
 * title, and scrolling the right list moves the highlight to the category that owns the first
 * visible row. subclassCounts links the two lists and must be filled before either scroll
 * calculation runs.
 */
package com.lorlalin.paopaosharecar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xlistview.XListView;
import com.lorlalin.ZRActivity;

import java.util.ArrayList;
import java.util.List;

import klr.adaper.MSCXListViewManager;
import klr.holder.MSCHolder;
import klr.mode.MSCImgUrl;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.web.MSCUrlManager;

public class ServerClass extends ZRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serverclass);
        ButterKnife.bind(this);

        setMSCtitle("服务列表");
        // Index of the highlighted category: type, until the categories arrive and one of them
        // has the id that Tab_Main passes for the tapped hot type.
        nowtouch =mscactivitymode.type;
        MSCUrlManager manager = new MSCUrlManager("service_class", "index");
        mscxListViewManagerbig = new MSCXListViewManager(sclasslistbig) {

            // Binds a left-column row and its click handler. Only nowtouch decides the highlight,
            // so each change to it is followed by notifyDataSetChanged.
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                MSCHolder holder = null;
                if (null == convertView) {
                    convertView = inflater.inflate(R.layout.iserverclassbig, null);
                    holder = new MSCHolder();
                    holder.txta = (TextView) convertView.findViewById(R.id.isbtext);
                    holder.imga = (ImageView) convertView.findViewById(R.id.isbimg);
                    holder.viewa = convertView.findViewById(R.id.isblayout);
                    convertView.setTag(holder);
                } else {
                    holder = (MSCHolder) convertView.getTag();
                }
                MSCMode mode = getItem(position);
                holder.txta.setText(mode.title);
                // The listener is replaced on each bind, so a recycled view always reports the
                // position it was last bound to.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nowtouch = position;
                        // Summing (count + 1) over the earlier categories gives the index of this
                        // category's title row in the right list. With counts [3, 4], tapping
                        // category 1 gives 4, and setSelection then receives 5.
                        int findnowtouch = 0;
                        for (int i = 0; i < position; i++) {
                            findnowtouch += subclassCounts[i] + 1;
                            if (i >= position)
                                findnowtouch -= subclassCounts[i];
                        }
                        // The scroll listener compares against firstVisibleItem to skip repeated
                        // callbacks, so a tap resets it here.
                        firstVisibleItem = findnowtouch;
                        sclasslistsmall.setSelection(findnowtouch + 1);
                        notifyDataSetChanged();
                    }
                });

                log(nowtouch + "==" + position);
                // Both branches set the marker, background and text colour, because a recycled
                // view may still carry the other state.
                if (nowtouch == position) {
                    holder.imga.setVisibility(View.VISIBLE);
                    holder.viewa.setBackgroundResource(R.color.scbgbig);
                    holder.txta.setTextColor(Color.WHITE);
                } else {
                    holder.imga.setVisibility(View.GONE);

                    holder.viewa.setBackgroundResource(R.color.white);
                    holder.txta.setTextColor(MSCViewTool.getcolor(R.color.scbgsmall));
                }
                return convertView;
            }
        };
        mscxListViewManagerbig.setMSCXListViewListener(manager, new MSCXListViewManager.MSCXListViewListenerJsonMode() {


            // Holds the flattened right-column data, which addsublist fills in category order: a
            // title row with ba true, then the rows of that category.
            List<MSCMode> sublist = new ArrayList<MSCMode>();

            @Override
            public List<? extends MSCMode> getMSCAdapterMode(MSCJSONObject jobj, MSCJSONArray jsonarray) {
                List<MSCMode> list = new ArrayList<MSCMode>();
                // subclassCounts[i] is the row count of category i, not counting its title row. Both
                // scroll computations depend on it.
                subclassCounts = new int[jsonarray.size()];
                for (int i = 0; i < jsonarray.size(); i++) {
                    MSCMode mode = new MSCMode();
                    MSCJSONObject json = jsonarray.optJSONObject(i);
                    mode.id = json.optString("id");
                    // A category whose id matches the id passed in by the launching screen
                    // replaces the type fallback as the highlight index. If several match, the
                    // last one wins.
                    if (mode.id.equals(mscactivitymode.id)) {
                        nowtouch = i;
                    }
                    mode.title = json.optString("name");
                    mode.info = json.optString("note");
                    mode.infob = json.optString("suggest_img");
                    MSCJSONArray mscja = json.optJSONArray("subclass");
                    int oversize = mscja.size();

                    // The last category is padded with empty objects up to 12 entries; for
                    // example, 5 subclasses get 7 blanks. The padded size goes into
                    // subclassCounts, so the scroll calculation counts those rows too.
                    if (i == jsonarray.size() - 1 && oversize < 12) {
                        for (int j = 0; j < 12 - oversize; j++) {
                            mscja.put(new MSCJSONObject());
                        }
                    }
                    subclassCounts[i] = mscja.size();
                    addsublist(mscja, mode.title);
                    list.add(mode);
                }


                // The right-column adapter is created only here, after the categories arrive. It
                // is given sublist directly instead of fetching its own data.
                MSCXListViewManager mscxListViewManager = new MSCXListViewManager(sclasslistsmall) {
                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        MSCHolder holder = null;
                        if (null == convertView) {
                            convertView = inflater.inflate(R.layout.iserverclassbig, null);
                            holder = new MSCHolder();
                            holder.txta = (TextView) convertView.findViewById(R.id.isbtext);
                            holder.txtb = (TextView) convertView.findViewById(R.id.isctitle);
                            holder.imga = (ImageView) convertView.findViewById(R.id.isbimgsmail);
                            holder.imgb = (ImageView) convertView.findViewById(R.id.iscsmallline);


                            holder.viewa = convertView.findViewById(R.id.isblayout);
                            holder.viewb = convertView.findViewById(R.id.isctitlelayout);
                            convertView.setTag(holder);
                        } else {
                            holder = (MSCHolder) convertView.getTag();
                        }
                        // The divider is hidden on every bind so a recycled row does not keep it.
                        // It is shown again only for an item row that directly follows another
                        // item row, never for the first row under a title.
                        holder.imgb.setVisibility(View.GONE);
                        MSCMode mode = getItem(position);

                        // Title rows show only the title layout; item rows show the name, the
                        // image and possibly the divider.
                        if (mode.ba) {
                            holder.viewa.setVisibility(View.GONE);
                            holder.viewb.setVisibility(View.VISIBLE);
                            holder.txtb.setText(mode.title);
                        } else {
                            if (position > 0 && !getItem(position - 1).ba)
                                holder.imgb.setVisibility(View.VISIBLE);
                            holder.viewb.setVisibility(View.GONE);
                            holder.viewa.setVisibility(View.VISIBLE);
                            holder.imga.setVisibility(View.VISIBLE);

                            holder.txta.setText(mode.title);
                            // The image URL comes from the subclass img field, and drawable tr is
                            // shown both while loading and when loading fails.
                            MSCImgUrl imgUrl = new MSCImgUrl(mode.infob);
                            imgUrl.imgtype = 0;
                            imgUrl.setLoadfailBitmap(MSCTool.drawableToBitmap(getResources().getDrawable(R.drawable.tr)));
                            imgUrl.setLoadingBitmap(MSCTool.drawableToBitmap(getResources().getDrawable(R.drawable.tr)));
                            finalBitmap.display(holder.imga, imgUrl);

                            holder.viewa.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Re-reads the row when clicked and acts only when its id is
                                    // non-empty: it opens CarInfo with the mode, then calls
                                    // backMyActivity.
                                    MSCMode mode = getItem(position);
                                    if (!MSCViewTool.isEmpty(mode.id)) {
                                        log(mode.title + mode.toString());
                                        startMSCActivity(CarInfo.class, mode);
                                        backMyActivity();
                                    }
                                }
                            });

                        }
                        return convertView;
                    }
                };
                mscxListViewManager.setXlistViewData(sublist);
                // Initial scroll to the category given at launch, using the same sum as the tap
                // handler. nowtouch must be below the category count, or the loop reads past
                // subclassCounts.
                int findnowtouch = 0;
                for (int i = 0; i < nowtouch; i++) {
                    findnowtouch += subclassCounts[i] + 1;
                    if (i >= nowtouch)
                        findnowtouch -= subclassCounts[i];
                }
                firstVisibleItem = findnowtouch;
                sclasslistsmall.setSelection(findnowtouch + 1);
                sclasslistsmall.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView absListView, int firsti, int visibleItemCount, int totalItemCount) {
                        // onScroll can fire repeatedly for the same first row, so the work runs
                        // only when that row changes.
                        if (firstVisibleItem != firsti) {
                            firstVisibleItem = firsti;
                            log("firstVisibleItem" + firstVisibleItem + "visibleItemCount" + visibleItemCount + "totalItemCount" + totalItemCount);

                            // Adds up the category row counts until the running total reaches
                            // firsti - i - 1, which allows for one title row per category passed
                            // plus an offset of one. With counts [3, 4], firsti 4 stops at i 0 (3
                            // >= 3), while firsti 5 goes on to i 1 (7 >= 3).
                            int tempfirst = 0;
                            for (int i = 0; i < subclassCounts.length; i++) {
                                tempfirst += subclassCounts[i];
                                if (tempfirst >= firsti - i - 1) {
                                    // The left list is redrawn only when the category that owns
                                    // the first visible row changes.
                                    if (i != nowtouch) {
                                        nowtouch = i;
                                        log("nowtouch" + nowtouch);
                                        mscxListViewManagerbig.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
                return list;
            }

            // Appends one title row, then one row per entry, padding included. The number of item
            // rows added therefore equals that category's subclassCounts value.
            private void addsublist(MSCJSONArray jsonarray, String title) {


                MSCMode titlem = new MSCMode();
                titlem.ba = true;
                titlem.title = title;
                sublist.add(titlem);
                for (int i = 0; i < jsonarray.size(); i++) {
                    MSCMode mode = new MSCMode();
                    MSCJSONObject json = jsonarray.optJSONObject(i);
                    mode.id = json.optString("id");
                    mode.title = json.optString("name");
                    mode.info = json.optString("note");
                    mode.infob = json.optString("img");
                    sublist.add(mode);
                }
            }

        });
        mscxListViewManagerbig.pagesize=50;
        sclasslistbig.setPullRefreshEnable(false);
        sclasslistbig.setPullLoadEnable(false);

    }

    /**
     * Left column, one row per category.
     */
    @BindView(R.id.sclasslistbig)
    XListView sclasslistbig;
    /**
     * Right column, holding the flattened title and subclass rows.
     */
    @BindView(R.id.sclasslistsmall)
    XListView sclasslistsmall;

    MSCXListViewManager mscxListViewManagerbig;
    /**
     * Last first-visible index seen by the right list's scroll listener, or the index set by a
     * tap.
     */
    int firstVisibleItem;
    /**
     * Index of the highlighted category. It is shared by the left-row binding, its tap handler and
     * the right-list scroll listener.
     */
    int nowtouch;
    /**
     * Assigned in the data callback. It holds one entry per category, and no entry counts the
     * title rows.
     */
    int[] subclassCounts;
}
