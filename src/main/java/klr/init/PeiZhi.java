/*
 * Holds static configuration shared across the app: fixed keys and names, a page size, a success
 * status code, and the web base address with the JSON field names read from server replies. Only
 * app_name and the debug flag can change; setdebug sets the flag that every later isDeBug call
 * reads.
 */
package klr.init;

public final class PeiZhi {
	
	/**
	 * Starts false, so isDeBug reports false until setdebug(true) is called.
	 */
	private static boolean _ISDEBUG = false;
	
	public static final String key = "YOUR_API_KEY";
	/**
	 * Never set here; MSCWebMode copies it into each new instance's title, so that title is null
	 * if nothing has assigned it yet.
	 */
	public static String app_name;
	
	public static final String appnamekey = "ridedemo";
	public static final String appnameBigKey = "comexampleridedemo";
	public static final int onePageListSize = 10;
	public static final String PAYORIDEROK = "payorderok";
	public static void setdebug(boolean isdebug){
		_ISDEBUG = isdebug;
	}
	public static final boolean isDeBug(){
		return _ISDEBUG;
	}
	
	/** 微信支付ID **/
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /** WEB 根目录 **/
    public static final String WEBG = "api";
	/** WEB 地址与返回数据的 json 名称 **/
	public static final String[] web = {"http://www.ridedemo.example",
								/**网络状态json名称 */
								"status",
								/**网络返回json名称 */
								"data",
								/**网络返回msg json名称*/
								"message",
								/**分页类 */
								"page"
								};
	
	public static final boolean ishavepage = true;

	/**
	 * MSCJSONObject.mscIsok treats this status as success, along with boolean true and the text
	 * "1".
	 */
	public static final int HTTPSTATUSOK = 1;

	public static final String[] debugphone = {"","null","000000000000000","6R2QDB144S000622","864447033226216"
		,"862541022285969","867450027835031","357220072016986","354834060150152","867032021116285","A000005EFB82BA"
		,"356988053624793","866646021085413","99000913542904","863247034111651","866401026098957"};

	public static final String gettongxinkey() {
		return appnameBigKey;
	}
}
