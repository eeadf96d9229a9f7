/*
 * Sets Tab_Main's single list field from a view tree and clears it on unbind. The one-argument
 * constructor searches the activity's decor view, so the layout must be set first, and unbind
 * throws if it is called after the binding has already been cleared.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xlistview.XListView;

/**
 * Binds Tab_Main's list from the layout. The lookup throws if the id is missing or has another
 * type.
 */
public class Tab_Main_ViewBinding implements Unbinder {
  private Tab_Main target;

  @UiThread
  public Tab_Main_ViewBinding(Tab_Main target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Tab_Main_ViewBinding(Tab_Main target, View source) {
    this.target = target;

    // A layout whose main_list is not an XListView throws here, while the screen is being built.
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tab_Main target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainList = null;
  }
}
