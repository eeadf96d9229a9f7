/*
 * Injects the five views Running needs from its layout by id and type, and clears them again on
 * unbind. The one-argument constructor binds against the activity's decor view. unbind may run
 * only once; a second call throws.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

public class Running_ViewBinding implements Unbinder {
  private Running target;

  @UiThread
  public Running_ViewBinding(Running target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Running_ViewBinding(Running target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or holds a view of
    // another type.
    target.runningnowtime = Utils.findRequiredViewAsType(source, R.id.runningnowtime, "field 'runningnowtime'", TextView.class);
    target.runningnowkm = Utils.findRequiredViewAsType(source, R.id.runningnowkm, "field 'runningnowkm'", TextView.class);
    target.runningprice = Utils.findRequiredViewAsType(source, R.id.runningprice, "field 'runningprice'", TextView.class);
    target.runningphone = Utils.findRequiredViewAsType(source, R.id.runningphone, "field 'runningphone'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.runmap, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Running target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.runningnowtime = null;
    target.runningnowkm = null;
    target.runningprice = null;
    target.runningphone = null;
    target.mMapView = null;
  }
}
