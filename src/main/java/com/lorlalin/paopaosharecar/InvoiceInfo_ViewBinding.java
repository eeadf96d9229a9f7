/*
 * Binds the InvoiceInfo view fields to their layout ids and clears them again. The constructor
 * looks up every field in the given root view, and unbind sets each one back to null.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InvoiceInfo_ViewBinding implements Unbinder {
  private InvoiceInfo target;

  /**
   * Uses the activity window's decor view as the search root, so the lookups cover the whole
   * content.
   */
  @UiThread
  public InvoiceInfo_ViewBinding(InvoiceInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceInfo_ViewBinding(InvoiceInfo target, View source) {
    this.target = target;

    target.iirga = Utils.findRequiredViewAsType(source, R.id.iirga, "field 'iirga'", RadioGroup.class);
    target.iirbc = Utils.findRequiredViewAsType(source, R.id.iirbc, "field 'iirbc'", RadioButton.class);
    target.iirbu = Utils.findRequiredViewAsType(source, R.id.iirbu, "field 'iirbu'", RadioButton.class);
    target.titleInput = Utils.findRequiredViewAsType(source, R.id.ea, "field 'titleInput'", EditText.class);
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.eb, "field 'codeInput'", EditText.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.ed, "field 'priceText'", TextView.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.ee, "field 'emailInput'", EditText.class);
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.ef, "field 'nameInput'", EditText.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.eg, "field 'phoneInput'", EditText.class);
    target.addressInput = Utils.findRequiredViewAsType(source, R.id.ei, "field 'addressInput'", EditText.class);
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.eha, "field 'nameLabel'", TextView.class);
    target.taxLabel = Utils.findRequiredViewAsType(source, R.id.ehb, "field 'taxLabel'", TextView.class);
    target.extraLabel = Utils.findRequiredViewAsType(source, R.id.ehc, "field 'extraLabel'", TextView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.ej, "field 'statusText'", TextView.class);
    target.provinces = Utils.findRequiredViewAsType(source, R.id.sa, "field 'provinces'", Spinner.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.sb, "field 'city'", Spinner.class);
    target.district = Utils.findRequiredViewAsType(source, R.id.sc, "field 'district'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceInfo target = this.target;
    // unbind works only once, and a second call throws because the target has already been
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this object no longer holds
    // the activity.
    this.target = null;

    target.iirga = null;
    target.iirbc = null;
    target.iirbu = null;
    target.titleInput = null;
    target.codeInput = null;
    target.priceText = null;
    target.emailInput = null;
    target.nameInput = null;
    target.phoneInput = null;
    target.addressInput = null;
    target.nameLabel = null;
    target.taxLabel = null;
    target.extraLabel = null;
    target.statusText = null;
    target.provinces = null;
    target.city = null;
    target.district = null;
  }
}
