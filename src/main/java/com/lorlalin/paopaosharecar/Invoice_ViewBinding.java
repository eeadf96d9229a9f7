/*
 * Fills the Invoice activity's list, checkbox and amount-text fields from its layout by id, and
 * nulls them again on unbind; after that, a second unbind throws.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xlistview.XListView;

public class Invoice_ViewBinding implements Unbinder {
  private Invoice target;

  @UiThread
  public Invoice_ViewBinding(Invoice target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Invoice_ViewBinding(Invoice target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or has another view
    // type, so the layout must contain all three views.
    target.listview = Utils.findRequiredViewAsType(source, R.id.invoicelist, "field 'listview'", XListView.class);
    target.icb = Utils.findRequiredViewAsType(source, R.id.icb, "field 'icb'", CheckBox.class);
    target.oipaymoni = Utils.findRequiredViewAsType(source, R.id.oipaymoni, "field 'oipaymoni'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Invoice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.icb = null;
    target.oipaymoni = null;
  }
}
