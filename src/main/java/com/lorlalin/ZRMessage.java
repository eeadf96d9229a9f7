/*
 * Message list screen. An XListView is driven by MSCXListViewManager, which loads
 * /App/Index/getMessages and turns the response's "list" array into MSCMode items holding id and
 * title. Each row shows a title. Tapping a row opens that message's H5 detail page in
 * MSCWebActivity, with the message id and the user's auth token in the URL path.
 */
package com.lorlalin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.xlistview.XListView;
import com.lorlalin.paopaosharecar.R;

import java.util.ArrayList;
import java.util.List;

import klr.adaper.MSCXListViewManager;
import klr.holder.MSCHolder;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.mode.MSCWebMode;
import klr.tool.MSCTool;
import klr.web.MSCUrlManager;
import klr.web.MSCWebActivity;

public class ZRMessage extends ZRActivity {

  @BindView(R.id.zrmeslist)
  XListView listview;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before the manager is built, because setContentView fills listview
    // through ButterKnife.
    setContentView(R.layout.zrmessage);
    setMSCtitle("消息");
    MSCXListViewManager mscxListViewManager = new MSCXListViewManager(
            listview) {

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        MSCHolder holder;
        // Rows are inflated once and then reused. The holder caches the title view so recycled
        // rows skip findViewById.
        if (convertView == null) {
          convertView = inflater.inflate(R.layout.imes, null);
          holder = new MSCHolder();
          holder.txta = (TextView) convertView
                  .findViewById(R.id.imestitle);
          convertView.setTag(holder);
        } else {
          holder = (MSCHolder) convertView.getTag();
        }
        final MSCMode mode = getItem(position);
        holder.txta.setText(mode.title);
        // Set on every bind, not only at inflation, because a recycled row must open the message
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            MSCWebMode mscWebMode = new MSCWebMode();
            // For example, id 12 gives http + "/App/Index/getMessageDetailsByH5/id/12/token/"
            // followed by the auth token.
            mscWebMode.url = new MSCUrlManager().http + "/App/Index/getMessageDetailsByH5/id/" + mode.id + "/token/" + MSCTool.mscUser.getAuth_token();
            ZRMessage.this.startMSCActivity(MSCWebActivity.class, mscWebMode);
          }
        });
        return convertView;
      }
    };

    MSCUrlManager manager = new MSCUrlManager("/App/Index/getMessages");

    mscxListViewManager.setMSCXListViewListener(
            manager,
            new MSCXListViewManager.MSCXListViewListenerJsonMode() {

              @Override
              public List<? extends MSCMode> getMSCAdapterMode(
                      MSCJSONObject mscjsonObject, MSCJSONArray mscjsonArray) {

                // Only the "list" field of the object is read, and the mscjsonArray argument is
                // ignored.
                MSCJSONArray jsonArray = mscjsonObject.optJSONArray("list");
                List<MSCMode> list = new ArrayList<MSCMode>();
                for (int i = 0; i < jsonArray.size(); i++) {
                  MSCMode mscMode = new MSCMode();
                  MSCJSONObject o = jsonArray.optJSONObject(i);
                  mscMode.id = o.optString("id");
                  mscMode.title = o.optString("title");
                  list.add(mscMode);
                }
                return list;
              }
            });
  }
}
