/*
 * Connects MyBonusesFragment to its inflated layout. The constructor looks up each required view
 * in source, stores it in the fragment's fields, and wires taps on textViewStartLucky and
 * imageViewBack to onLucky and onBack through debouncing listeners. unbind undoes all of this and
 * can run only once.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class MyBonusesFragment_ViewBinding implements Unbinder {
    private MyBonusesFragment target;

    private View viewStartLucky;

    private View viewBack;

    /**
     * The quoted descriptions name the field or method in the error raised when a required view id
     * is missing from source.
     */
    public MyBonusesFragment_ViewBinding(final MyBonusesFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewBonus, "field 'recyclerView'", RecyclerView.class);
        target.layoutEmpty = Utils.findRequiredView(source, R.id.layoutEmpty, "field 'layoutEmpty'");
        target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        // A single lookup serves both the field and the click handler; castView checks that the
        // view is a TextView.
        view = Utils.findRequiredView(source, R.id.textViewStartLucky, "field 'textViewStartLucky' and method 'onLucky'");
        target.textViewStartLucky = Utils.castView(view, R.id.textViewStartLucky, "field 'textViewStartLucky'", TextView.class);
        viewStartLucky = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLucky();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        MyBonusesFragment target = this.target;
        // A second call throws; clearing target first leaves this binding holding no reference to
        // the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.layoutEmpty = null;
        target.rootLayout = null;
        target.imageView = null;
        target.textViewStartLucky = null;

        // Listeners are detached so the views no longer call into the fragment after unbinding.
        viewStartLucky.setOnClickListener(null);
        viewStartLucky = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
