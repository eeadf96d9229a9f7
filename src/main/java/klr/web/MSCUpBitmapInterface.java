/*
 * Callback that receives each added bitmap before it is saved.
 */
package klr.web;

import android.graphics.Bitmap;

public interface MSCUpBitmapInterface {
	public void GetBitmap(Bitmap bitmap);
}
