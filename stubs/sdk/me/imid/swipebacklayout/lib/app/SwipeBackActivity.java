// Stand-in for SwipeBackLayout's me.imid.swipebacklayout.lib.app.SwipeBackActivity: while the
// gesture is enabled, a swipe that starts at the left edge and moves right over a third of the
// screen finishes the activity.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.MotionEvent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends Activity {
	private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();
	/** x where a swipe from the edge started, or -1 */
	private float startX = -1;

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeBackLayout.isEnableGesture()) {
			float density = getResources().getDisplayMetrics().density;
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startX = ev.getX() <= 20 * density ? ev.getX() : -1;
				break;
			case MotionEvent.ACTION_UP:
				boolean swiped = startX >= 0
						&& ev.getX() - startX > getResources().getDisplayMetrics().widthPixels / 3f;
				startX = -1;
				if (swiped) {
					finish();
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				startX = -1;
				break;
			default:
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
