/*
 * Fills the listview field of a ZRMessage with the XListView whose id is zrmeslist, and clears
 * that field again on unbind. The one-argument constructor searches the window's decor view.
 */
package com.lorlalin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xlistview.XListView;
import com.lorlalin.paopaosharecar.R;

public class ZRMessage_ViewBinding implements Unbinder {
  private ZRMessage target;

  @UiThread
  public ZRMessage_ViewBinding(ZRMessage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZRMessage_ViewBinding(ZRMessage target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.zrmeslist, "field 'listview'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZRMessage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field lets unbind run only once; a second call meets the null
    // check above and throws.
    this.target = null;

    target.listview = null;
  }
}
