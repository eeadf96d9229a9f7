/*
 * Butter Knife binding for ServerClass. The one-argument constructor uses the window's decor view
 * as the source, and the two-argument constructor requires both XListViews to be present and
 * assigns them to the activity's fields. unbind nulls those fields and the target, so a second
 * call throws IllegalStateException.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xlistview.XListView;

public class ServerClass_ViewBinding implements Unbinder {
  private ServerClass target;

  @UiThread
  public ServerClass_ViewBinding(ServerClass target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerClass_ViewBinding(ServerClass target, View source) {
    this.target = target;

    target.sclasslistbig = Utils.findRequiredViewAsType(source, R.id.sclasslistbig, "field 'sclasslistbig'", XListView.class);
    target.sclasslistsmall = Utils.findRequiredViewAsType(source, R.id.sclasslistsmall, "field 'sclasslistsmall'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerClass target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sclasslistbig = null;
    target.sclasslistsmall = null;
  }
}
