package klr.mode;

import android.content.pm.ActivityInfo;

/**
 * Per-screen display options. Defaults are portrait, an empty title, animation 0 and the title
 * shown.
 */
public class MSCActivityData {
	/** 窗口样式*/
	public int 窗口样式 = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	/** 标题头*/
	public String 标题 = "";
	/** 页面动画类型*/
	public int myactivityanim = 0;
	/** 页面是否显示标题 */
	public boolean isshowtitle = true;

}
