/*
 * Binds the MapShowLine activity's map view field to the view with the mapshowlinemapView id, and
 * nulls it on unbind.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

public class MapShowLine_ViewBinding implements Unbinder {
  private MapShowLine target;

  @UiThread
  public MapShowLine_ViewBinding(MapShowLine target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapShowLine_ViewBinding(MapShowLine target, View source) {
    this.target = target;

    // Throws an exception naming mMapView if the layout has no view with this id or that view is
    // not a MapView.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapshowlinemapView, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapShowLine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
  }
}
