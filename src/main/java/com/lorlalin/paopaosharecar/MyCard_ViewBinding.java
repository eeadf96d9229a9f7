/*
 * Looks up the wallet screen's four text views by id, assigns them to MyCard's fields, and nulls
 * them on unbind.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyCard_ViewBinding implements Unbinder {
  private MyCard target;

  @UiThread
  public MyCard_ViewBinding(MyCard target) {
    // Searches from the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCard_ViewBinding(MyCard target, View source) {
    this.target = target;

    target.mcta = Utils.findRequiredViewAsType(source, R.id.mcta, "field 'mcta'", TextView.class);
    target.mctb = Utils.findRequiredViewAsType(source, R.id.mctb, "field 'mctb'", TextView.class);
    target.mctc = Utils.findRequiredViewAsType(source, R.id.mctc, "field 'mctc'", TextView.class);
    target.mctd = Utils.findRequiredViewAsType(source, R.id.mctd, "field 'mctd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCard target = this.target;
    // Clearing the target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mcta = null;
    target.mctb = null;
    target.mctc = null;
    target.mctd = null;
  }
}
