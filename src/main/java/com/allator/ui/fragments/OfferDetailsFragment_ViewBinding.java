/*
 * Connects OfferDetailsFragment to its inflated layout. The constructor looks up eight required
 * views and stores them in the fragment's fields: the text, date, title and place title views, the
 * title image, the map button, the toolbar title and the app bar. It also attaches debouncing
 * click listeners that call onMap for imageButtonMap and onBack for imageViewBack. unbind clears
 * every field and both listeners, and a second call throws.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.allator.R;

public class OfferDetailsFragment_ViewBinding implements Unbinder {
    private OfferDetailsFragment target;

    private View viewMap;

    private View viewBack;

    public OfferDetailsFragment_ViewBinding(final OfferDetailsFragment target, View source) {
        this.target = target;

        View view;
        // Each typed lookup fails with its quoted description when the id is missing or the view
        // has the wrong type.
        target.textViewText = Utils.findRequiredViewAsType(source, R.id.textViewText, "field 'textViewText'", TextView.class);
        target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
        target.textViewPlaceTitle = Utils.findRequiredViewAsType(source, R.id.textViewPlaceTitle, "field 'textViewPlaceTitle'", TextView.class);
        target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.imageViewTitle, "field 'imageViewTitle'", ImageView.class);
        // The map button is both a field and a click target, so one lookup feeds castView and the
        // listener.
        view = Utils.findRequiredView(source, R.id.imageButtonMap, "field 'imageButtonMap' and method 'onMap'");
        target.imageButtonMap = Utils.castView(view, R.id.imageButtonMap, "field 'imageButtonMap'", ImageView.class);
        viewMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMap();
            }
        });
        target.textViewToolbarTitle = Utils.findRequiredViewAsType(source, R.id.textViewToolbarTitle, "field 'textViewToolbarTitle'", TextView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        // The back button has no field; only its view is kept here so unbind can detach its
        // listener.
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
        OfferDetailsFragment target = this.target;
        // Clearing target before the fields guards against a second unbind and drops the fragment
        // reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewText = null;
        target.textViewDate = null;
        target.textViewTitle = null;
        target.textViewPlaceTitle = null;
        target.imageViewTitle = null;
        target.imageButtonMap = null;
        target.textViewToolbarTitle = null;
        target.appBarLayout = null;

        // Detaching both listeners stops taps from reaching the fragment after its views are
        // released.
        viewMap.setOnClickListener(null);
        viewMap = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
