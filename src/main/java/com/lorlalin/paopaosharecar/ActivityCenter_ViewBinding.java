/*
 * Binds the XListView with id ac_list into ActivityCenter's listview field. By default the lookup
 * uses the window's decor view. unbind clears both the field and the target, and a second unbind
 * throws IllegalStateException.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xlistview.XListView;

public class ActivityCenter_ViewBinding implements Unbinder {
  private ActivityCenter target;

  @UiThread
  public ActivityCenter_ViewBinding(ActivityCenter target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCenter_ViewBinding(ActivityCenter target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.ac_list, "field 'listview'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
