package klr.mode;

/**
 * Per-screen display options. Defaults are style 1, an empty title, animation 0 and the title
 * shown.
 */
public class MSCActivityData {
	/** 窗口样式*/
	public int 窗口样式 = 1;
	/** 标题头*/
	public String 标题 = "";
	/** 页面动画类型*/
	public int myactivityanim = 0;
	/** 页面是否显示标题 */
	public boolean isshowtitle = true;

}
