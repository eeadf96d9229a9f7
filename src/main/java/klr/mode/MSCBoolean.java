/*
 * Keeps a stack of pending markers that drives a shared loading dialog. add(false) pushes one and
 * shows the dialog when the stack was empty. add(true) pops one and dismisses the dialog once the
 * stack is empty again.
 */
package klr.mode;

import java.util.ArrayList;
import java.util.List;

import klr.tool.MSCTool;

/**
 * 用来计数并控制加载对话框的显示与关闭
 **/
public class MSCBoolean extends MSCMode {

	private static final long serialVersionUID = -2661569382228609627L;
	public List<Boolean> booleans = new ArrayList<Boolean>();

	public boolean GetOneTrue() {
		for (Boolean b : booleans) {
			if (b) {
				return true;
			}
		}
		return false;
	}

	public boolean GetOneFalse() {
		for (Boolean b : booleans) {
			if (!b) {
				return true;
			}
		}
		return false;
	}

	public void add(boolean b) {
		if (booleans == null) {
			booleans = new ArrayList<Boolean>();
		}
		if (b) {
			// A true with nothing pending still dismisses the dialog and changes nothing else.
			if (booleans.size() == 0) {
				MSCTool.DismissDialog();
				return;
			}
			booleans.remove(booleans.size() - 1);
		} else {
			if (booleans.size() == 0) {
				MSCTool.ShowDialog();
			}
			booleans.add(b);
		}
		if (booleans.size() == 0) {
			MSCTool.DismissDialog();
		}
	}

}
