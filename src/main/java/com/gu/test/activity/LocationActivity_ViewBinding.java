/*
 * Binds a LocationActivity's views and its click handler. The constructor looks up seven required
 * views in the source view and stores them in the activity's fields. It also wires a debounced
 * click on the location_iv view to reLocation. unbind clears those fields and the listener, and it
 * can run only once per binding. The one-argument constructor uses the activity window's decor
 * view as the source.
 */
package com.gu.test.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.lorlalin.paopaosharecar.R;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  /**
   * Kept only so unbind can detach the click listener, because this view is not stored on the
   * activity.
   */
  private View locationView;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.near_list_empty_ll = Utils.findRequiredViewAsType(source, R.id.near_list_empty_ll, "field 'near_list_empty_ll'", LinearLayout.class);
    target.near_address_list = Utils.findRequiredViewAsType(source, R.id.near_address_list, "field 'near_address_list'", ListView.class);
    target.search_address_list_view = Utils.findRequiredViewAsType(source, R.id.search_address_list_view, "field 'search_address_list_view'", ListView.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.search_empty_tv = Utils.findRequiredViewAsType(source, R.id.search_empty_tv, "field 'search_empty_tv'", TextView.class);
    target.search_ll = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'search_ll'", LinearLayout.class);
    // The label names what the lookup was for, so it shows up in the failure if the id is missing.
    view = Utils.findRequiredView(source, R.id.location_iv, "method 'reLocation'");
    locationView = view;
    // Debounced so that a rapid second tap does not call reLocation again before the first tap is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.reLocation(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    // A null target means unbind already ran. The target is cleared before the fields, so a repeat
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.near_list_empty_ll = null;
    target.near_address_list = null;
    target.search_address_list_view = null;
    target.search_et = null;
    target.search_empty_tv = null;
    target.search_ll = null;

    // The listener is detached before the reference is dropped, because otherwise the view would
    // keep a listener that holds the activity.
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
