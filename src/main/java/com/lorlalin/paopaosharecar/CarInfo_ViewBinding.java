/*
 * Binds CarInfo's annotated view fields and later releases them. The one-argument constructor uses
 * the activity's window decor view as the search root. Each lookup uses a required-view helper
 * that looks up the id and casts the view to the field's type. unbind can run only once, because
 * the binding forgets its target on the first call.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CarInfo_ViewBinding implements Unbinder {
  private CarInfo target;

  @UiThread
  public CarInfo_ViewBinding(CarInfo target) {
    // Delegates with the decor view, so the lookups cover the whole window that setContentView
    // filled; this means it must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarInfo_ViewBinding(CarInfo target, View source) {
    this.target = target;

    target.ciimg = Utils.findRequiredViewAsType(source, R.id.ciimg, "field 'ciimg'", ImageView.class);
    target.cicarname = Utils.findRequiredViewAsType(source, R.id.cicarname, "field 'cicarname'", TextView.class);
    target.cidistance = Utils.findRequiredViewAsType(source, R.id.cidistance, "field 'cidistance'", TextView.class);
    target.cita = Utils.findRequiredViewAsType(source, R.id.cita, "field 'cita'", TextView.class);
    target.citb = Utils.findRequiredViewAsType(source, R.id.citb, "field 'citb'", TextView.class);
    target.citc = Utils.findRequiredViewAsType(source, R.id.citc, "field 'citc'", TextView.class);
    target.citd = Utils.findRequiredViewAsType(source, R.id.citd, "field 'citd'", TextView.class);
    target.ciweb = Utils.findRequiredViewAsType(source, R.id.ciweb, "field 'ciweb'", WebView.class);
    // This field is typed as a plain View, so it uses findRequiredView with no cast.
    target.mscTitleIsgong = Utils.findRequiredView(source, R.id.msc_title_isgong, "field 'mscTitleIsgong'");
    target.canyuyue = Utils.findRequiredViewAsType(source, R.id.canyuyue, "field 'canyuyue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfo target = this.target;
    // A second unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before nulling the fields, so the binding no longer holds the activity.
    this.target = null;

    target.ciimg = null;
    target.cicarname = null;
    target.cidistance = null;
    target.cita = null;
    target.citb = null;
    target.citc = null;
    target.citd = null;
    target.ciweb = null;
    target.mscTitleIsgong = null;
    target.canyuyue = null;
  }
}
