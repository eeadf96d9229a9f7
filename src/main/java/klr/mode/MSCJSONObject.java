/*
 * Extends JSONObject with reads that return wrapper types and empty values instead of null. It
 * also has helpers that take apart a server reply using the field names in its MSCUrlManager, plus
 * a deep comparison of structure and values. mscIsok checks the httpcode field. mscGetTrueJson and
 * mscGetTrueJsonArray pull out the httpdata field, and mscGetMsg reads httpmsg. Nested objects and
 * arrays come back as copies re-parsed from text, so editing them leaves this object unchanged.
 */
package klr.mode;

import android.text.Html;

import java.util.Iterator;

import klr.init.PeiZhi;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;
import klr.web.MSCUrlManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSCJSONObject extends JSONObject {

	/**
	 * Mirrors the "mscurlkey" entry that setMscurlkey also writes into the JSON; parsing an object
	 * from text does not fill this field.
	 */
	private String mscurlkey;

	/**
	 * Each instance creates its own manager, whose field names decide which keys the reply helpers
	 * read.
	 */
	public MSCUrlManager manager = new MSCUrlManager();

	public MSCJSONObject() {
	}

	public MSCJSONObject(String json) throws JSONException {
		super(json);
	}

	public MSCJSONObject(JSONObject json) throws JSONException {
		super(json.toString());
	}

	public float optFloat(String key) {
		String value = super.optString(key);
		if (value != null && value.length() > 0) {
			// A missing or empty value gives 0. Otherwise the parsed number goes to
			// MSCTool.getfloatSISHEWURU with 2; non-numeric text makes Float.valueOf throw
			// NumberFormatException.
			return (float) MSCTool.getfloatSISHEWURU(2, Float.valueOf(value));
		}
		return 0;
	}

	public String optMSCTime(String key) {
		// A missing or non-numeric value reads as 0 and is passed on as "0".
		long g = super.optLong(key);
		return MSCTool.TimeStamp2Date(g + "");
	}

	/* 获取时间 只获取 date */
	public String optMSCTimeData(String key) {
		String time = optMSCTime(key);
		// Keeps the text before the first space; a result with no space comes back whole.
		String[] data = time.split(" ");
		return data[0];
	}

	/**
	 * 用来判断 两个jsonobject 的结构与值是否相同。
	 * 
	 * @param: input1
	 *             需要比较的对象1
	 * @param: input2
	 *             需要比较的对象2
	 * @return：boolean 是否相同。
	 **/
	public final static boolean getJsonIsOnw(MSCJSONObject input1,
			MSCJSONObject input2) {
		boolean istrue = true;
		// A null input2 (the value was no object) or a different textual length always means not
		// equal. Only input1's keys are walked, and scalar values are compared case-insensitively.
		if (input2 != null && input1.toString().length() == input2.toString().length()) {
			Iterator<String> onemode = input1.keys();
			while (onemode.hasNext()) {
				String one = onemode.next();
				// These reads use the overridden optString, so a JSON null, the text "null" and a
				// missing key all become "" and compare equal.
				String onekey = input1.optString(one);
				String twokey = input2.optString(one);
				// 判断 value 是否是 json 或 array。
				if (checkIsJson(onekey) != null) {
					// A left value that parses as a non-empty object is compared recursively. If
					// the right value is not one, checkIsJson gives null and the comparison fails.
					if (!getJsonIsOnw(checkIsJson(onekey),
							checkIsJson(twokey))) {
						istrue = false;
						break;
					}
				} else if (checkIsJsonArray(onekey) != null) {
					if (!getJsonArrayInOnw(checkIsJsonArray(onekey),
							checkIsJsonArray(twokey))) {
						istrue = false;
						break;
					}
				} else {
					if (!onekey.equalsIgnoreCase(twokey)) {
						istrue = false;
						break;
					}
				}
			}
		} else {
			istrue = false;
		}
		return istrue;
	}

	/**
	 * 用来判断 对象是否相同。值与结构都是相同的。
	 * 
	 * @param: MSCGetTrueJsonArray
	 *             ONE 需要对比的 原生数组
	 * @param: MSCGetTrueJsonArray
	 *             MSCGetTrueJsonArray 需要对比的目标数组
	 * @return：boolean 是否相同。
	 **/
	public final static boolean getJsonArrayInOnw(
			MSCJSONArray mscGetTrueJsonArray,
			MSCJSONArray mscGetTrueJsonArray2) {
		boolean istrue = true;
		// A null second array (the value was no array) is not equal.
		if (mscGetTrueJsonArray2 != null && mscGetTrueJsonArray.length() == mscGetTrueJsonArray2.length()) {
			// Elements are compared as objects. Non-object elements both become {}, so they are
			// compared by their text, case-insensitively.
			for (int i = 0; i < mscGetTrueJsonArray.length(); i++) {
				boolean tempbool = getJsonIsOnw(
						mscGetTrueJsonArray.optJSONObject(i),
						mscGetTrueJsonArray2.optJSONObject(i))
						&& (mscGetTrueJsonArray.opt(i) instanceof JSONObject
						|| mscGetTrueJsonArray.optString(i).equalsIgnoreCase(mscGetTrueJsonArray2.optString(i)));
				// A mismatch is only recorded; the loop still visits every element.
				if (!tempbool) {
					istrue = false;
				}
			}
		} else {
			istrue = false;
		}
		return istrue;
	}

	/** 用来判断 字符串是否是json **/
	public final static MSCJSONObject checkIsJson(String onekey) {
		MSCJSONObject onejienguo = null;
		try {
			onejienguo = new MSCJSONObject(onekey);
			// 判断这个 key 是否是json 如果json 的长度>2. 代表json成功。
			if (onejienguo.toString().length() > 2) {
				return onejienguo;
			} else {
				return null;
			}
		} catch (JSONException e) {
		}
		return null;
	}

	/** 用来判断 字符串是否是 JsonArray **/
	public final static MSCJSONArray checkIsJsonArray(String onekey) {
		MSCJSONArray onejienguo = null;
		try {
			onejienguo = new MSCJSONArray(onekey);
			// 判断这个 key 是否是json 如果json 的长度>2. 代表json成功。
			if (onejienguo.toString().length() > 2) {
				return onejienguo;
			} else {
				return null;
			}
		} catch (JSONException e) {
		}
		return null;
	}

	public String getMscurlkey() {
		return mscurlkey;
	}

	public void setMscurlkey(String mscurlkey) {
		this.mscurlkey = mscurlkey;
		try {
			// Also stored as a JSON entry, so it shows up in toString and in comparisons.
			super.put("mscurlkey", mscurlkey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public MSCJSONArray getJSONArray(String key) throws JSONException {
		return new MSCJSONArray(super.getJSONArray(key));
	}
	@Override
	public MSCJSONObject optJSONObject(String key) {
		// A present key is re-parsed from its text. A non-object value, a null value or a parse
		// failure gives an empty object, never null.
		if (has(key)) {
			try {
				return new MSCJSONObject(optString(key));
			} catch (JSONException e) {
			}
		}
		return new MSCJSONObject();
	}

	@Override
	public MSCJSONArray optJSONArray(String key) {
		MSCJSONArray newah = null;
		// isNull is true for both a missing key and a JSON null.
		if (isNull(key)) {
			newah = new MSCJSONArray();
		} else {
			try {
				JSONArray source = super.optJSONArray(key);
				newah = source != null ? new MSCJSONArray(source) : new MSCJSONArray();
			} catch (JSONException e) {
				e.printStackTrace();
				newah = new MSCJSONArray();
			}
		}
		return newah;
	}

	@Override
	public MSCJSONObject getJSONObject(String key) throws JSONException {
		return new MSCJSONObject(super.getJSONObject(key));
	}
	@Override
	public String getString(String key) throws JSONException {
		String returnS = super.getString(key);
		// The text "null" in any letter case gives "". Other values go through Html.fromHtml, so
		// markup is stripped and entities decoded, e.g. "a&amp;b" becomes "a&b".
		if (returnS == null || returnS.equalsIgnoreCase("null")) {
			return "";
		}
		return Html.fromHtml(returnS).toString();
	}
	@Override
	public String optString(String key) {
		// Unlike getString, this does no HTML decoding.
		if (isNull(key)) {
			return "";
		} else {
			String ns = super.optString(key);
			if(ns==null||ns.equalsIgnoreCase("null")){
				ns= "";
			}
			return ns;
		}
	}
	@Deprecated
	public String optStringTodata(String key) {
		String tag = super.optString(key);
		if (tag.equalsIgnoreCase("null")) {
			return "";
		}
		// Replaces every "T" with a space, then cuts at the last "." found before the final
		// character, so "10T20.5" becomes "10 20".
		String info = tag.replaceAll("T", " ");
		try {
			int po = info.length();
			for (int i = 0; i < info.length() - 1; i++) {
				if (info.substring(i, i + 1).equalsIgnoreCase(".")) {
					po = i;
				}
			}
			info = info.substring(0, po);
		} catch (Exception e) {
		}
		return info;
	}

	/**
	 * 用来判断网络请求正常不正常。 true 正常 FALSE 错误
	 **/
	public boolean mscIsok() {
		try {
			// Success is a status that reads as the int HTTPSTATUSOK, as boolean true, or as the
			// text "1". Any other value is handed to MSCTool.sendMSCCode before false is returned,
			// and an exception also gives false.
			if(optInt(manager.httpcode)==PeiZhi.HTTPSTATUSOK 
					|| optBoolean(manager.httpcode)
					|| optString(manager.httpcode).equalsIgnoreCase("1")){
				return true;
			}else{
				MSCTool.sendMSCCode(optString(manager.httpcode));
			}
		} catch (Exception e) {
		}
		return false;
	}

	/** 用来获取data 的数据 **/
	public MSCJSONObject mscGetTrueJson() {
		MSCJSONObject resulrt = null;
		if (!isNull(manager.httpdata)) {
			try {
				resulrt = optJSONObject(manager.httpdata);
				// A data value that is not an object, or is an empty object, comes back as {}. It
				// is then wrapped under the data key, so data "ok" becomes an object with that key
				// mapped to "ok".
				if(resulrt.toString().equalsIgnoreCase("{}")){
					resulrt = new MSCJSONObject();
					resulrt.put(manager.httpdata, optString(manager.httpdata));
				}
			} catch (Exception e) {
			  resulrt = new MSCJSONObject();
			}
		} else {
			resulrt = new MSCJSONObject();
		}
		return resulrt;
	}

	public String optMoni(String key) {
		return MSCTool.intToMoni(optString(key));
	}
	
	/** 用来获取data 的数据 **/
	public MSCJSONArray mscGetTrueJsonArray() {
		MSCJSONArray resulrt = null;
		if (!isNull(manager.httpdata)) {
			try {
				// A data value that is not an array gives an empty array.
				resulrt = optJSONArray(manager.httpdata);
			} catch (Exception e) {
				resulrt = new MSCJSONArray();
			}
		} else {
			resulrt = new MSCJSONArray();
		}
		return resulrt;
	}

	/** 用来获取网络返回的 msg **/
	public String mscGetMsg() {
		MSCViewTool.log("manager.httpmsg:"+manager.httpmsg);
		return optString(manager.httpmsg);
	}

	public boolean containsKey(String what) {
		return super.has(what);
	}

	public boolean optMscBoolean(String what) {
		// Only the text "1" counts as true; "true" or a JSON true give false.
		return optString(what).equalsIgnoreCase("1");
	}
}
