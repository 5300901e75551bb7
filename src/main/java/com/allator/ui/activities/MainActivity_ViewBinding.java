/*
 * Connects MainActivity's five annotated view fields to views in its layout and clears them again.
 * Each lookup is a required one, so a missing id or a wrong view type fails at bind time with an
 * exception naming the field. unbind nulls every field and may be called only once per binding.
 */
package com.allator.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.allator.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The search starts from the window's decor view, so the content must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.layoutSplash = Utils.findRequiredView(source, R.id.layoutSplash, "field 'layoutSplash'");
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation,
                "field 'navigationView'", BottomNavigationView.class);
        target.sceneRoot = Utils.findRequiredView(source, R.id.rootLayout, "field 'sceneRoot'");
        target.textViewDay = Utils.findRequiredViewAsType(source, R.id.textViewDay,
                "field 'textViewDay'", TextView.class);
        target.tabCenter = Utils.findRequiredView(source, R.id.tabCenter, "field 'tabCenter'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutSplash = null;
        target.navigationView = null;
        target.sceneRoot = null;
        target.textViewDay = null;
        target.tabCenter = null;
    }
}
