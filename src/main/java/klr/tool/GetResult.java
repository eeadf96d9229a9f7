package klr.tool;

import klr.mode.MSCMode;

/**
 * startMSCActivityForResult 的回调；requestCode 与 classname 由 MSCActivity 填写。
 */
public abstract class GetResult {
	public int requestCode;
	public String classname;

	public abstract void onActivityResult(MSCMode data);
}
