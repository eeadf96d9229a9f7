/*
 * Opens the system content picker for images as soon as the screen is created, then hands the
 * chosen uri back through setMSCResult; any other outcome closes the screen.
 */
package klr;

import android.content.Intent;
import android.os.Bundle;

import klr.mode.MSCMode;

/**
 * 选择图片：打开系统的图片选择，选中后通过 setMSCResult 返回 info 为图片 uri 的 MSCMode；取消时直接关闭。
 */
public class MSCSelectPhoto extends MSCActivity {
	static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mydata.isshowtitle = false;
		super.onCreate(savedInstanceState);
		// On a screen recreated after rotation the bundle is not null, so no second picker opens;
		// the first picker's result still reaches onActivityResult.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel, a different request code, a null intent or a missing uri each fall through to
		// backMyActivity, so the caller gets no result.
		if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			MSCMode mode = new MSCMode();
			mode.info = data.getData().toString();
			setMSCResult(mode);
		} else {
			backMyActivity();
		}
	}
}
