/*
 * Abstract list adapter that keeps its items as pages in a map keyed by page number. A flat
 * position maps to page position / pagesize and offset position % pagesize. Bound to an XListView,
 * setMSCXListViewListener loads pages through an MSCUrlManager: refresh reloads page 0, and
 * load-more requests the next page. Each response becomes a list through
 * MSCXListViewListenerJsonMode and is stored by addShowMode, which also signals the end of data.
 * Built from a list instead, all items live in page 0, and setMSCListView and addViews inflate
 * them straight into a LinearLayout.
 */
package klr.adaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import klr.init.PeiZhi;
import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public abstract class MSCXListViewManager extends BaseAdapter {
	public LayoutInflater inflater;
	public int type;
	/**
	 * getCount reads keys 0 through size-1, so pages must be stored under consecutive keys
	 * starting at 0.
	 */
	public Map<Integer, List<? extends MSCMode>> map = new HashMap<Integer, List<? extends MSCMode>>(); 
	public ListView listview;
	public MSCXListViewManager(final XListView listView) {
		this.listview = listView;
		init();
	}
	
	/**
	 * Leaves listview null, so notifyDataSetChanged rebuilds the LinearLayout, which must first be
	 * given through setMSCListView.
	 */
	public MSCXListViewManager(final List<? extends MSCMode> list) {
		this.map.put(0, list);
		init();
	}

	@Override
	public void notifyDataSetChanged(){
		if(listview==null){
			msclistview.removeAllViews();
			setMSCListView(msclistview);
		}else{
			super.notifyDataSetChanged();
		}
	}
	
	/**
	 * Calls setMSCXListViewListener again with the saved values, which clears the data and reloads
	 * from page 0.
	 */
	public void notifyWebDataSetChanged(){
		if(url!=null&&mscxlistviewlistenermode!=null){
			this.setMSCXListViewListener(url,mscxlistviewlistenermode);
		}
	}

	/**
	 * 已经设置好数据使用此方法操作
	 */
	public void setXlistViewData(List<? extends MSCMode> list){
		addShowMode(list);
		// addShowMode runs first, so the list is stored under the XListView's current page before
		// the adapter is attached.
		listview.setAdapter(this);
		if(listview instanceof XListView){
			XListView listView = (XListView) listview;
			listView.setPullRefreshEnable(false);
			listView.setPullLoadEnable(false);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void addShowMode(List<? extends MSCMode> list) {
		if (listview != null) {
			if (listview instanceof XListView) {
				XListView listView = (XListView) listview;
				// A null or empty page ends loading and is not stored, so no key is added for it.
				if (list == null || list.size() <= 0) {
					listView.onLoad_Over();
					return;
				} else {
					listView.onLoad();
				}
				MSCTool.log("listView.page:"+listView.page);
				this.map.put(listView.page, list);

				// A short page is treated as the last, e.g. with pagesize 10 a list of 7 is stored
				// and loading ends.
				if (list.size() < pagesize) {
					listView.onLoad_Over();
				}
				Adapter ada = listView.getAdapter();
				if (ada instanceof BaseAdapter) {
					BaseAdapter badp = (BaseAdapter) ada;
					badp.notifyDataSetChanged();
					MSCTool.log("a当前总数量为:"+badp.getCount());
				}
			}
			notifyDataSetChanged();
			MSCTool.log("b当前总数量为:"+getCount());
		} else {//list
			// In list mode the items are appended to the constructor's list itself, so it must
			// allow addAll.
			List<MSCMode> newlist = (List<MSCMode>) this.map.get(0);
			newlist.addAll(list);
			this.map.put(0, newlist);
		}
	}
	
	public void clear(){
		this.map=new HashMap<Integer, List<? extends MSCMode>>(); 
		if(listview!=null){
			notifyDataSetChanged();
		}
	}

	private void init() {
		// MSCTool.NowActivity must be set before construction.
		inflater = LayoutInflater.from(MSCTool.NowActivity);
	}

	@Override
	public int getCount() {
		if (this.map == null) {
			return 0;
		} else {
			int num = 0;
			for (int i = 0; i < this.map.size(); i++) {
				num += this.map.get(i).size();
			}
			return num;
		}
	}

	@Override
	public MSCMode getItem(int position) {
		// With one page the position indexes it directly, so a list-mode page 0 may hold more than
		// pagesize items.
		if(this.map.size()==1){
			return this.map.get(0).get(position);
		}else{
			if(position<getCount()){
				// With pagesize 10, position 23 gives page 2 and offset 3; a missing page or short
				// list returns an empty MSCMode.
				int i = position / pagesize;
				if(this.map.containsKey(i)){
					List<? extends MSCMode> temp = this.map.get(i);
					int n = position % pagesize;
					if(n<temp.size()){
						return temp.get(n);
					}
				}
				return new MSCMode();
			}else{
				return new MSCMode();
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	public int falseCountView;
	LinearLayout msclistview;
	/**
	 * Each view is built with null convertView and parent, so getView must not rely on them;
	 * falseCountView records how many rows exist.
	 */
	public void setMSCListView(LinearLayout linearLayout) {
		this.msclistview=linearLayout;
		msclistview.removeAllViews();
		for (int i = 0; i < getCount(); i++) {
			View view = getView(i, null, null);
			msclistview.addView(view);
		}
		falseCountView = getCount();
	}
	
	public void addViews(List<MSCMode> list) {
		addShowMode(list);
		// Only rows past falseCountView are added, e.g. 5 shown plus 3 new builds views 5 to 7.
		for (int i = falseCountView; i < getCount(); i++) {
			View view = getView(i, null, null);
			msclistview.addView(view);
		}
		falseCountView=getCount();
	}
	

	
	//增加以listview为基础的无上线下拉刷新；
	public int pagesize=PeiZhi.onePageListSize;
	public MSCUrlManager url;
	public MSCXListViewListenerJsonMode mscxlistviewlistenermode;
	public void setMSCXListViewListener(final MSCUrlManager url, final MSCXListViewListenerJsonMode mscxlistviewlistenermode) {
		this.url=url;
		this.mscxlistviewlistenermode=mscxlistviewlistenermode;
		if(listview instanceof XListView){
			// Starts from an empty map so the first response becomes page 0.
			clear();//清空添加页码为0；
			final XListView listView = (XListView) listview;
			listView.page = 0;
			listView.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {
					listView.page = 0;
					MSCXListViewManager.this.url.initPage(listView.page);
					MSCXListViewManager.this.url.run(new MSCOpenUrlRunnable() {
						@Override
						public void onStop(Exception e, MSCJSONObject result) {
							super.onStop(e, result);
							// On stop the mode callback gets empty JSON and its result is
							// discarded, then loading is marked over.
							MSCXListViewManager.this.mscxlistviewlistenermode.getMSCAdapterMode(new MSCJSONObject(), new MSCJSONArray()); 
							listView.onLoad_Over();
						}
						@Override
						public void onTrueControl(MSCJSONObject result, MSCJSONArray datas) throws JSONException {
							super.onTrueControl(result, datas);
							// A refresh drops all pages before storing the new page 0.
							MSCXListViewManager.this.clear();
							MSCXListViewManager.this.addShowMode(MSCXListViewManager.this.mscxlistviewlistenermode.getMSCAdapterMode(result, datas));  //一般的业务逻辑的东西使用此方法
						}
					});
				}
				@Override
				public void onLoadMore() {
					// The page is advanced before the request, so addShowMode stores the response
					// under it.
					listView.page++;
					MSCXListViewManager.this.url.initPage(listView.page);
					MSCXListViewManager.this.url.run(new MSCOpenUrlRunnable() {
						@Override
						public void onStop(Exception e, MSCJSONObject result) {
							super.onStop(e, result);
							MSCXListViewManager.this.mscxlistviewlistenermode.getMSCAdapterMode(new MSCJSONObject(), new MSCJSONArray()); 
							listView.onLoad_Over();
						}
						@Override
						public void onTrueControl(MSCJSONObject result, MSCJSONArray datas) throws JSONException {
							super.onTrueControl(result, datas);
							MSCXListViewManager.this.addShowMode(MSCXListViewManager.this.mscxlistviewlistenermode.getMSCAdapterMode(result, datas));
						}
					});
				}
			});
			listView.setAdapter(this);
			// Calls the listener directly to load the first page at once.
			listView.mListViewListener.onRefresh();
		}else{
			MSCViewTool.toast("listview!=xlistview");
		}
	}

	public interface MSCXListViewListenerJsonMode {
		/**
		 * Turns one response into that page's items; returning an empty list ends loading.
		 */
		public  List<? extends MSCMode> getMSCAdapterMode(MSCJSONObject result,MSCJSONArray datas);
	}

	public interface MSCXListViewListenerMode {
		public  List<? extends MSCMode> getMSCAdapterMode(MSCJSONArray datas);
	}


}
