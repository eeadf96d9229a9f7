/*
 * Binds the views aiimg and aiweb into ActivityInfo's fields of the same names, by default from
 * the window's decor view. unbind nulls both fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.lorlalin.paopaosharecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActivityInfo_ViewBinding implements Unbinder {
    private ActivityInfo target;

    @UiThread
    public ActivityInfo_ViewBinding(ActivityInfo target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityInfo_ViewBinding(ActivityInfo target, View source) {
        this.target = target;

        target.aiimg = Utils.findRequiredViewAsType(source, R.id.aiimg, "field 'aiimg'", ImageView.class);
        target.aiweb = Utils.findRequiredViewAsType(source, R.id.aiweb, "field 'aiweb'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityInfo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aiimg = null;
        target.aiweb = null;
    }
}
