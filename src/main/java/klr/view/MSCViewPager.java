/*
 * Extends ViewPager so that touch paging can be switched off, either directly with setScanScroll
 * or automatically when setCurrentItem lands on the pageNoTouch page. While paging is off, both
 * onTouchEvent and onInterceptTouchEvent return false, so drags neither page nor get taken from
 * child views.
 */
package klr.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressWarnings("unused")
public class MSCViewPager extends ViewPager {

	private boolean isScrollable = true;
	/**
	 * The default of -1 matches no page index, so setCurrentItem never turns paging off until this
	 * is set.
	 */
	public int pageNoTouch = -1;

	public MSCViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MSCViewPager(Context context) {
		super(context);
	}

	@Override
	public void addOnPageChangeListener(OnPageChangeListener listener) {
		super.addOnPageChangeListener(listener);
	}

	public void setScanScroll(boolean isCanScroll) {
		isScrollable = isCanScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isScrollable)
			return false;
		else
			return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(PagerAdapter arg0) {
		super.setAdapter(arg0);
		// Keeps up to four pages on each side of the current page alive, reapplied on each new
		// adapter.
		setOffscreenPageLimit(4);
	};

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		// Only this one-argument overload checks pageNoTouch. Pages reached by swiping do not
		// update isScrollable.
		if (item == pageNoTouch) {
			isScrollable = false;
		} else {
			isScrollable = true;
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isScrollable)
			return false;
		else
			return super.onInterceptTouchEvent(ev);
	}
}
