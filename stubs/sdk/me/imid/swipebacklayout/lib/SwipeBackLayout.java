// Stand-in for SwipeBackLayout's me.imid.swipebacklayout.lib.SwipeBackLayout: holds whether the
// swipe-back gesture of its SwipeBackActivity is enabled (it is by default).
package me.imid.swipebacklayout.lib;

public class SwipeBackLayout {
	private boolean enableGesture = true;

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	public boolean isEnableGesture() {
		return enableGesture;
	}
}
