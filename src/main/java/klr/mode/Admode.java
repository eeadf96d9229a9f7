/*
 * One banner entry: the view it shows and the json it came from.
 */
package klr.mode;

import android.view.View;

/**
 * 轮播图的一项：显示的视图与它对应的 json。
 */
public class Admode {
	public View layout;
	public MSCJSONObject json;

	public Admode(View layout) {
		this.layout = layout;
	}
}
