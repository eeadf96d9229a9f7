/*
 * Wires ZRTab_My's four @BindView fields to views found by id, either in the activity's decor view
 * or in a given root view, and clears them again in unbind. ButterKnife.bind in ZRTab_My.onCreate
 * relies on it to fill those fields.
 */
package com.lorlalin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalin.paopaosharecar.R;

public class ZRTab_My_ViewBinding implements Unbinder {
    private ZRTab_My target;

    @UiThread
    public ZRTab_My_ViewBinding(ZRTab_My target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZRTab_My_ViewBinding(ZRTab_My target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing or the view has
        // another type, so the layout must contain all four views.
        target.myImg = Utils.findRequiredViewAsType(source, R.id.zr_myimg, "field 'myImg'", ImageView.class);
        target.myName = Utils.findRequiredViewAsType(source, R.id.zr_mynickname, "field 'myName'", EditText.class);
        target.myzr_myautograph = Utils.findRequiredViewAsType(source, R.id.zr_myautograph, "field 'myzr_myautograph'", EditText.class);
        target.my_id = Utils.findRequiredViewAsType(source, R.id.zr_myauthor, "field 'my_id'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZRTab_My target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind call fails the null check above
        // and throws IllegalStateException.
        this.target = null;

        target.myImg = null;
        target.myName = null;
        target.myzr_myautograph = null;
        target.my_id = null;
    }
}
