/*
 * Mirrors the MSCUrlParam constructors. Each one delegates to its matching super constructor and
 * then sets ispost to true, so the parameter is sent as a POST field rather than in the query.
 */
package klr.web;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import klr.mode.MSCMode;

public class MSCPostUrlParam extends MSCUrlParam {
	private static final long serialVersionUID = 1L;

	public MSCPostUrlParam(String value) {
		super(value);
		ispost = true;

	}

	public MSCPostUrlParam(String param, String value) {
		super(param, value);
		ispost = true;

	}

	public MSCPostUrlParam(String param, TextView value) {
		super(param, value);
		ispost = true;

	}

	public MSCPostUrlParam(String param, CheckBox value) {
		// The value is the checked state, "true" or "false".
		super(param, value.isChecked());
		ispost = true;

	}

	public MSCPostUrlParam(String param, MSCMode value) {
		// An MSCMode is sent as its id.
		super(param, value.getId());
		ispost = true;
	}

	public MSCPostUrlParam(String param, Object value) {
		super(param, value);
		ispost = true;
	}

	public MSCPostUrlParam(String param, View view) {
		// The view must be a TextView, or the cast throws ClassCastException.
		super(param, (TextView) view);
		ispost = true;
	}

	public MSCPostUrlParam(String param, Spinner value) {
		super(param, "");
		// The spinner's selected item must be an MSCMode. The value is then rebuilt as vk followed
		// by that item's id, replacing the empty value passed to super.
		MSCMode mode = (MSCMode) value.getSelectedItem();
		this.value = vk + mode.getId();
		ispost = true;
	}

	public MSCPostUrlParam(String param, int value) {
		super(param, value);
		ispost = true;

	}
}
