/*
 * Carries a page for a web view: a URL that defaults to a fixed address, POST parameters turned
 * into a URL by MSCUrlManager.getPostUrl, and a title copied from PeiZhi.app_name.
 */
package klr.mode;

import klr.init.PeiZhi;
import klr.web.MSCUrlManager;
import klr.web.MSCUrlParam;

public class MSCWebMode extends MSCMode {
	/**需要加载的URL**/
	public String url;
	public MSCUrlParam[] posturlparams;
	/**查寻WEBView*/
	public int webviewid;
	/**获取POST URL*/
	public String getposturl(){
		return MSCUrlManager.getPostUrl(posturlparams);
	}
	
	private static final long serialVersionUID = 1L;

	public MSCWebMode(){
		super();
		this.title = PeiZhi.app_name;
		this.url = "http://www.baidu.com";
	}
}
