/*
 * Connects OrderInfo's oilayout field to the view with id oilayout and clears it again on unbind;
 * the one-argument constructor looks the view up in the activity's decor view.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderInfo_ViewBinding implements Unbinder {
    private OrderInfo target;

    @UiThread
    public OrderInfo_ViewBinding(OrderInfo target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderInfo_ViewBinding(OrderInfo target, View source) {
        this.target = target;

        target.oilayout = Utils.findRequiredViewAsType(source, R.id.oilayout, "field 'oilayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderInfo target = this.target;
        // unbind may run only once, because a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.oilayout = null;
    }
}
