/*
 * Fills the six view fields of a ZRMap from a view tree and clears them again. The one-argument
 * constructor searches the activity's window decor view, and the two-argument one searches any
 * root it is given, so the layout must be in place before either runs. unbind nulls every field
 * and drops the target, so it can succeed only once per binding.
 */
package com.lorlalin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.lorlalin.paopaosharecar.R;

/**
 * Binds ZRMap's view fields from the layout. Each lookup throws if the id is missing or has
 * another type.
 */
public class ZRMap_ViewBinding implements Unbinder {
  private ZRMap target;

  @UiThread
  public ZRMap_ViewBinding(ZRMap target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZRMap_ViewBinding(ZRMap target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.zr_mapname, "field 'name'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.zr_mapimg, "field 'img'", ImageView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.zrisviewed = Utils.findRequiredViewAsType(source, R.id.zrisviewed, "field 'zrisviewed'", ImageView.class);
    target.mi = Utils.findRequiredViewAsType(source, R.id.mi, "field 'mi'", TextView.class);
    // The map view is looked up like the text and image fields, so a layout without this id fails
    // here when the screen is built, not later when the map is used.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZRMap target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a second unbind finds null and throws
    // instead of nulling the fields twice.
    this.target = null;

    target.name = null;
    target.img = null;
    target.drawerLayout = null;
    target.zrisviewed = null;
    target.mi = null;
    target.mMapView = null;
  }
}
