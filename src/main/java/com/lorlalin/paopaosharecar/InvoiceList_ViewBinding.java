/*
 * Links an InvoiceList activity's list field to the XListView with the ac_list id in its layout,
 * and clears that link on unbind; a second unbind throws.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xlistview.XListView;

public class InvoiceList_ViewBinding implements Unbinder {
  private InvoiceList target;

  @UiThread
  public InvoiceList_ViewBinding(InvoiceList target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs or the lookup will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceList_ViewBinding(InvoiceList target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.ac_list, "field 'listview'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
