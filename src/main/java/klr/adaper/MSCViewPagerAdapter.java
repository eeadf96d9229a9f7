/*
 * Pager adapter whose pages are exactly the views passed to init, each view serving as its own
 * page key.
 */
package klr.adaper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 的适配器，页面为 init 传入的视图。
 */
public class MSCViewPagerAdapter extends PagerAdapter {
	/**
	 * Starts empty, so getCount is 0 until init runs.
	 */
	View[] views = new View[0];

	public void init(View... views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views[position]);
		return views[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
