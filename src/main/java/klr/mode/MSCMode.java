/*
 * Data carrier passed between screens, with string fields that start empty so readers need no null
 * checks.
 */
package klr.mode;

import java.io.Serializable;

import org.json.JSONException;

/**
 * 页面之间传递的通用数据。字符串字段默认为 ""，setJson 保存的 json 以文本保存，所以整体可以序列化。
 */
public class MSCMode implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id = "";
	public String title = "";
	public String info = "";
	public String infoa = "";
	public String infob = "";
	public String infoc = "";
	public int type;
	public float typef;
	public boolean ba;
	public Serializable[] objs;
	/** setJson 保存的 json 文本 */
	private String json;

	public MSCMode() {
	}

	public MSCMode(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setJson(MSCJSONObject json) {
		// Only the text form is kept, so the object stays serializable; a null argument clears the
		// stored json.
		this.json = json == null ? null : json.toString();
	}

	/**
	 * 读取 setJson 保存的 json 的字段，没有 json 或没有该字段时为 ""
	 */
	public String optString(String key) {
		if (json == null) {
			return "";
		}
		try {
			// The stored text is parsed again on every call, and text that cannot be parsed gives
			// "" rather than an error.
			return new MSCJSONObject(json).optString(key);
		} catch (JSONException e) {
			return "";
		}
	}
}
