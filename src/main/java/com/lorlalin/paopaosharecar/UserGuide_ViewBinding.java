/*
 * ButterKnife binding that sets UserGuide.listView from the activity's views and clears it again
 * on unbind.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserGuide_ViewBinding implements Unbinder {
  private UserGuide target;

  @UiThread
  public UserGuide_ViewBinding(UserGuide target) {
    // Binds against the decor view, so setContentView must run first; a missing uglist view makes
    // the required lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserGuide_ViewBinding(UserGuide target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.uglist, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuide target = this.target;
    // Unbinding a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
