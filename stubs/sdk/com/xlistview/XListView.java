// Stand-in for XListView (com.xlistview.XListView): a ListView that refreshes on a pull-down at the
// top, and, while loading more is enabled, loads the next page when its end is reached or its
// footer is tapped; its header is row 0. onLoad ends a load; onLoad_Over ends it and stops loading
// more until a page arrives again.
package com.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {
	public int page;
	public IXListViewListener mListViewListener;
	private boolean pullRefresh = true;
	private boolean pullLoad = true;
	private boolean loading;
	private boolean over;
	private OnScrollListener userScrollListener;
	private TextView footer;
	private float downY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(pad, pad, pad, pad);
		footer.setText("查看更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// the pull-down header, always row 0 of the real list (ServerClass counts it)
		addHeaderView(new View(context), null, false);
		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable && !pullLoad) {
			addFooterView(footer, null, false);
		} else if (!enable && pullLoad) {
			removeFooterView(footer);
		}
		pullLoad = enable;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** a load ended; more pages may follow */
	public void onLoad() {
		loading = false;
		over = false;
		footer.setText("查看更多");
	}

	/** loading more ended: no more pages */
	public void onLoad_Over() {
		loading = false;
		over = true;
		footer.setText("没有更多了");
	}

	private void startLoadMore() {
		int items = getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
		if (pullLoad && !loading && !over && items > 0 && mListViewListener != null) {
			loading = true;
			footer.setText("正在加载...");
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			boolean atTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
			downY = atTop ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && pullRefresh && mListViewListener != null
					&& ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
				mListViewListener.onRefresh();
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
