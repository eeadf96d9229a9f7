package klr.web;

import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import klr.tool.MSCTool;

import org.apache.http.NameValuePair;

public class MSCUrlParam implements Serializable, NameValuePair {

	private static final long serialVersionUID = 1L;
	public String param;
	public String value;
	public String pk = "&";
	public String vk = "=";
	public boolean ispost;

	/**
	 * No name and no "=" prefix, so toString returns the value unchanged.
	 */
	public MSCUrlParam(String value) {
		this.param = "";
		this.value = value;
	}

	public MSCUrlParam(String param, String value) {
		this.param = pk + param;
		this.value = vk + value;
	}

	public MSCUrlParam(String param, int value) {
		this.param = pk + param;
		this.value = vk + value;
	}

	public MSCUrlParam(String param, TextView value) {
		this.param = pk + param;
		this.value = vk + value.getText().toString();
	}

	public MSCUrlParam(String param, Object value) {
		this.param = pk + param;
		this.value = vk + value.toString();
	}

	public String GetGetUrl() {
		return this.toString();
	}

	public String GetPostUrl() {
		return MSCTool.encode(this.getName()) + "=" + MSCTool.encode(this.getValue()) + "&";
	}

	@Override
	public String toString() {
		return this.param + this.value;
	}

	@Override
	public String getName() {
		// Every "&" is removed, including any inside the name.
		return param.replaceAll(pk, "");
	}

	@Override
	public String getValue() {
		// Only the first "=" is removed, the one the named constructors put in front, so their
		// values come back whole even when they contain "=".
		return value.replaceFirst(vk, "");
	}

	/**
	 * Each entry is URL-encoded and ends with "&", so two params give "a=1&b=2&"; an empty list
	 * gives "".
	 */
	public static String getParam(List<MSCUrlParam> urlparams) {
		String params = "";
		for (MSCUrlParam msc : urlparams) {
			params += msc.GetPostUrl();
		}
		return params;
	}
}
