/*
 * ButterKnife binding for UploadImg: the constructors fill sdoimglayout and editText from the
 * activity's views, and unbind clears them again.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UploadImg_ViewBinding implements Unbinder {
  private UploadImg target;

  @UiThread
  public UploadImg_ViewBinding(UploadImg target) {
    // Uses the decor view, so the activity's content must already be set. A missing view id makes
    // the required lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadImg_ViewBinding(UploadImg target, View source) {
    this.target = target;

    target.sdoimglayout = Utils.findRequiredViewAsType(source, R.id.uiimglayout, "field 'sdoimglayout'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.uiedit, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadImg target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdoimglayout = null;
    target.editText = null;
  }
}
