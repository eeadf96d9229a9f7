/*
 * Builds one request to the server and runs it. Constructors fix the base address; initUrl,
 * initPage and inittoken add parameters; and run passes the manager to an MSCOpenUrlRunnable on
 * MSCTool.mythread. Parameters marked ispost go into the form body and the rest into the query
 * string, both UTF-8 encoded. MscOpenUrlGetMscJson sends the POST, parses the reply, tags it with
 * a cache key made from the address and the body without the token, and saves a successful reply
 * under that key.
 */
package klr.web;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import klr.init.PeiZhi;
import klr.mode.MSCBoolean;
import klr.mode.MSCJSONObject;
import klr.tool.AddSha1;
import klr.tool.MSCTool;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

/**
 * 一次网络请求：地址、参数、缓存与加载框的设置，以及请求本身。<br>
 * 地址 = http + path，或 http + "/index.php?g=" + PeiZhi.WEBG + "&m=" + m + "&a=" + a；
 * MSCPostUrlParam 以 UTF-8 表单 POST 发送，其他参数放进查询串。
 */
public class MSCUrlManager {
	/** 加载框计数 */
	public static MSCBoolean mscBoolean = new MSCBoolean();
	public static String PHPSESSID;
	/** 服务器根地址，创建时读取 PeiZhi.web[0] */
	public String http = PeiZhi.web[0];
	/**
	 * The JSON key that holds the reply's status; MscOpenUrlGetMscJson reads it to decide on
	 * caching and writes "-1" under it on failure.
	 */
	public String httpcode = PeiZhi.web[1];
	public String httpdata = PeiZhi.web[2];
	public String httpmsg = PeiZhi.web[3];
	public int urltype = MSCOpenUrlRunnable.json类型;
	public boolean isLoadCache = true;
	public boolean isShowDialog = false;
	private String url;
	private List<MSCUrlParam> params = new ArrayList<MSCUrlParam>();

	public MSCUrlManager() {
		// Field initializers run before a constructor body, so http already holds PeiZhi.web[0]
		// when the address is built here and in the other constructors.
		url = http;
	}

	public MSCUrlManager(String path) {
		url = http + path;
	}

	public MSCUrlManager(String module, String action) {
		url = http + "/index.php?g=" + PeiZhi.WEBG + "&m=" + module + "&a=" + action;
	}

	public static String getPostUrl(MSCUrlParam[] params) {
		return params == null ? "" : MSCUrlParam.getParam(Arrays.asList(params));
	}

	public static MSCPostUrlParam[] getList(MSCPostUrlParam... params) {
		return params;
	}

	public static DefaultHttpClient getMyHttpClient() {
		return new DefaultHttpClient();
	}

	public void initUrl(MSCUrlParam... urlParams) {
		// Parameters are appended, so the same name added twice is sent twice; only setPost
		// replaces earlier entries.
		params.addAll(Arrays.asList(urlParams));
	}

	public void initUrl(List<? extends MSCUrlParam> urlParams) {
		params.addAll(urlParams);
	}

	/** 不读缓存，显示加载框 */
	public void setShowLoadingNoCache() {
		isLoadCache = false;
		isShowDialog = true;
	}

	private void setPost(String name, MSCUrlParam param) {
		// Walking backwards lets entries be removed without skipping the next one. Only POST
		// entries with this name are removed, and a query parameter of the same name stays.
		for (int i = params.size() - 1; i >= 0; i--) {
			if (params.get(i).ispost && params.get(i).getName().equals(name)) {
				params.remove(i);
			}
		}
		if (param != null) {
			params.add(param);
		}
	}

	/** 页码（从 0 开始），POST 字段 PeiZhi.web[4] */
	public void initPage(int page) {
		// Because setPost replaces the old entry, calling this again for the next page sends one
		// page field, not two.
		setPost(PeiZhi.web[4], new MSCPostUrlParam(PeiZhi.web[4], page));
	}

	/** 登录时加 POST 字段 token */
	public void inittoken() {
		// Passing null when logged out removes any token left from an earlier run, so a reused
		// manager never sends a stale token.
		setPost("token", MSCTool.mscUser.islogin()
				? new MSCPostUrlParam("token", MSCTool.mscUser.getAuth_token()) : null);
	}

	/** 在 MSCTool.mythread 上执行请求 */
	public void run(MSCOpenUrlRunnable runnable) {
		// The token is set at run time, so it reflects the login state when the request starts,
		// not when the manager was built.
		inittoken();
		runnable.init(this);
		MSCTool.mythread.execute(runnable);
	}

	private String getUrlString() {
		String query = "";
		for (MSCUrlParam p : params) {
			if (!p.ispost) {
				query += (query.isEmpty() ? "" : "&") + MSCTool.encode(p.getName()) + "=" + MSCTool.encode(p.getValue());
			}
		}
		// An address that already has a query, such as the module and action form, gets "&" before
		// the added parameters; a plain path gets "?".
		return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
	}

	public URL GetUrl() throws MalformedURLException {
		return new URL(getUrlString());
	}

	public List<MSCUrlParam> GetUrlPostParmList() {
		List<MSCUrlParam> list = new ArrayList<MSCUrlParam>();
		for (MSCUrlParam p : params) {
			if (p.ispost) {
				list.add(p);
			}
		}
		return list;
	}

	private String getPostBody(boolean withToken) {
		String body = "";
		for (MSCUrlParam p : GetUrlPostParmList()) {
			// Leaving the token out gives text for the cache key and for toString that does not
			// change when the token changes.
			if (withToken || !p.getName().equals("token")) {
				body += (body.isEmpty() ? "" : "&") + MSCTool.encode(p.getName()) + "=" + MSCTool.encode(p.getValue());
			}
		}
		return body;
	}

	/** 缓存键：地址与除 token 外的 POST 字段，只含可作文件名的字符；过长时后部换成 SHA-1 */
	public String getMscUlrKey() {
		String key = (getUrlString() + "@" + getPostBody(false)).replaceAll("[^A-Za-z0-9._-]", "_");
		// Once a key passes 120 characters it becomes its first 80 characters, "_" and the
		// 40-character SHA-1 of the whole key, 121 characters in all; the hash keeps long keys
		// that share a prefix apart.
		return key.length() > 120 ? key.substring(0, 80) + "_" + AddSha1.encrypt(key) : key;
	}

	/**
	 * POST 请求并解析返回的 json，mscurlkey 为 getMscUlrKey()；isLoadCache 时成功的结果写入缓存。
	 * 网络或解析失败时返回 httpcode 为 "-1" 的 json。
	 */
	public MSCJSONObject MscOpenUrlGetMscJson(MSCUrlManager url) throws Exception {
		MSCJSONObject json;
		try {
			HttpURLConnection conn = (HttpURLConnection) url.GetUrl().openConnection();
			// Connecting and reading each give up after 20 seconds, and the IOException that
			// follows becomes the "-1" reply below.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(url.getPostBody(true).getBytes("UTF-8"));
			}
			try (InputStream in = conn.getInputStream()) {
				// The reply is read as UTF-8 and its byte-order mark and outer whitespace are
				// removed before parsing.
				json = new MSCJSONObject(MSCTool.getTrueString(new String(in.readAllBytes(), "UTF-8")));
			}
		} catch (IOException | JSONException e) {
			MSCTool.log("请求失败:" + url + " " + e);
			json = new MSCJSONObject();
			json.put(httpcode, "-1");
		}
		json.setMscurlkey(url.getMscUlrKey());
		// Success is either the number PeiZhi.HTTPSTATUSOK or a true boolean under the status key,
		// so both reply styles get cached. What is cached is the reply's text, saved as a String
		// object.
		if (url.isLoadCache && (json.optInt(httpcode) == PeiZhi.HTTPSTATUSOK || json.optBoolean(httpcode))) {
			MSCTool.saveObjectToFile(json.toString(), url.getMscUlrKey());
		}
		return json;
	}

	@Override
	public String toString() {
		// The body is printed without the token, so logging a manager does not write the token
		// into the log.
		return getUrlString() + " " + getPostBody(false);
	}
}
