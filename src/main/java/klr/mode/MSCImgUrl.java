/*
 * Describes one image to load: its address plus display settings inherited from the bitmap display
 * config. The constructor needs MSCTool.NowActivity set, because it reads that activity's screen
 * metrics.
 */
package klr.mode;

import android.util.DisplayMetrics;

import klr.init.PeiZhi;
import klr.tool.MSCTool;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
* 用来传递 小文件类图片
* */
public class MSCImgUrl extends BitmapDisplayConfig{
	//URL
	public String img;
	public String getImg() {
		return img;
	}
	/**
	  DEFINE VIEW TYPE
	*/
	public int imgtype;

	public void setImg(String img) {
		this.img = img;
	}
	public MSCImgUrl(String str){
		// Text lacking "http" is treated as relative and prefixed with the base address, so
		// "/a.png" becomes web[0] + "/a.png".
		this.img = str.indexOf("http")==-1 ?PeiZhi.web[0]+str : str;
		imgtype = 1;
		setAnimation(null);
		setAnimationType(1);
		DisplayMetrics dm = MSCTool.NowActivity.getResources().getDisplayMetrics();
		// Square bitmap half the screen width, so a 1080-pixel-wide screen gives 540 by 540.
		int width = dm.widthPixels/2;
		setBitmapHeight(width);
		setBitmapWidth(width);
	}
	@Override
	public String toString(){
		return this.img;
	}
	public int length(){
		return toString().length();
	}	
	
}
