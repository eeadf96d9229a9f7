/*
 * Fills ZRAuthentication's eight @BindView fields, two EditTexts and six ImageViews, by id from
 * the source view, and unbind sets them back to null. Every lookup is required, so a layout
 * missing any id fails at bind time rather than on first use. The one-argument constructor uses
 * the activity window's decor view as the source.
 */
package com.lorlalin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalin.paopaosharecar.R;

public class ZRAuthentication_ViewBinding implements Unbinder {
  private ZRAuthentication target;

  @UiThread
  public ZRAuthentication_ViewBinding(ZRAuthentication target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZRAuthentication_ViewBinding(ZRAuthentication target, View source) {
    this.target = target;

    // The label names the field in the failure if the id is missing or the view has another type.
    target.zrUsername = Utils.findRequiredViewAsType(source, R.id.zr_username, "field 'zrUsername'", EditText.class);
    target.zrUsercode = Utils.findRequiredViewAsType(source, R.id.zr_usercode, "field 'zrUsercode'", EditText.class);
    target.zrUserpica1 = Utils.findRequiredViewAsType(source, R.id.zr_userpica1, "field 'zrUserpica1'", ImageView.class);
    target.zrUserpica2 = Utils.findRequiredViewAsType(source, R.id.zr_userpica2, "field 'zrUserpica2'", ImageView.class);
    target.zrUserpicb1 = Utils.findRequiredViewAsType(source, R.id.zr_userpicb1, "field 'zrUserpicb1'", ImageView.class);
    target.zrUserpicc1 = Utils.findRequiredViewAsType(source, R.id.zr_userpicc1, "field 'zrUserpicc1'", ImageView.class);
    target.zrUserpicc2 = Utils.findRequiredViewAsType(source, R.id.zr_userpicc2, "field 'zrUserpicc2'", ImageView.class);
    target.zrUserpicd1 = Utils.findRequiredViewAsType(source, R.id.zr_userpicd1, "field 'zrUserpicd1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZRAuthentication target = this.target;
    // target doubles as the bound flag. Because it is cleared before the fields, a second unbind
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zrUsername = null;
    target.zrUsercode = null;
    target.zrUserpica1 = null;
    target.zrUserpica2 = null;
    target.zrUserpicb1 = null;
    target.zrUserpicc1 = null;
    target.zrUserpicc2 = null;
    target.zrUserpicd1 = null;
  }
}
