/*
 * Binds the listview field of CardInfo, using the window decor view as the default search root.
 * unbind clears the field and can run only once. A second call throws IllegalStateException.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xlistview.XListView;

public class CardInfo_ViewBinding implements Unbinder {
  private CardInfo target;

  @UiThread
  public CardInfo_ViewBinding(CardInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardInfo_ViewBinding(CardInfo target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.cardinfolist, "field 'listview'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
