/*
 * Connects PlaceDetailsFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields and attaches click listeners that call the fragment's handler
 * methods. The six clickable views are also kept here so unbind can detach their listeners and
 * null every reference; after that, a second unbind throws.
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

public class PlaceDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    private PlaceDetailsFragment target;

    /**
     * Each of the six view fields holds a clickable view only so that unbind can remove its
     * listener.
     */
    private View viewMap;

    private View viewRoute;

    private View viewBonuses;

    private View viewOffers;

    private View viewFeed;

    private View viewBack;

    public PlaceDetailsFragment_ViewBinding(final PlaceDetailsFragment target, View source) {
        this.target = target;

        // Reused for each view that needs a click listener, with or without a fragment field.
        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the requested
        // class; the quoted text names the field in that error.
        target.textViewText = Utils.findRequiredViewAsType(source, R.id.textViewText, "field 'textViewText'", TextView.class);
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
        target.textViewPlaceTitle = Utils.findRequiredViewAsType(source, R.id.textViewPlaceTitle, "field 'textViewPlaceTitle'", TextView.class);
        target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.imageViewTitle, "field 'imageViewTitle'", ImageView.class);
        target.textViewPhone = Utils.findRequiredViewAsType(source, R.id.textViewPhone, "field 'textViewPhone'", TextView.class);
        target.textViewSite = Utils.findRequiredViewAsType(source, R.id.textViewSite, "field 'textViewSite'", TextView.class);
        target.textViewWhere = Utils.findRequiredViewAsType(source, R.id.textViewWhere, "field 'textViewWhere'", TextView.class);
        // The map button is stored as a plain View, so no cast is needed; the same instance also
        // gets the gotoMap listener.
        view = Utils.findRequiredView(source, R.id.imageButtonMap, "field 'imageButtonMap' and method 'gotoMap'");
        target.imageButtonMap = view;
        viewMap = view;
        // The debouncing listener drops repeated clicks that arrive before the previous click has
        // been handled, so a quick double tap calls gotoMap only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoMap();
            }
        });
        view = Utils.findRequiredView(source, R.id.textViewRoute, "field 'textViewRoute' and method 'routeTo'");
        // The route view is found once and then cast to TextView, so the same instance serves as
        // both the field and the listener host.
        target.textViewRoute = Utils.castView(view, R.id.textViewRoute, "field 'textViewRoute'", TextView.class);
        viewRoute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.routeTo();
            }
        });
        target.layoutInfo = Utils.findRequiredView(source, R.id.layoutInfo, "field 'layoutInfo'");
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.textViewToolbarTitle = Utils.findRequiredViewAsType(source, R.id.textViewToolbarTitle, "field 'textViewToolbarTitle'", TextView.class);
        // Offers, bonuses, feedback and back get only a listener, because the fragment keeps no
        // fields for them.
        view = Utils.findRequiredView(source, R.id.textViewOffers, "method 'toOffers'");
        viewOffers = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toOffers();
            }
        });
        view = Utils.findRequiredView(source, R.id.textViewBonuses, "method 'toBonuses'");
        viewBonuses = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBonuses();
            }
        });
        view = Utils.findRequiredView(source, R.id.textViewFeed, "method 'toFeed'");
        viewFeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toFeed();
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
        PlaceDetailsFragment target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so from this point the binding reads as unbound.
        this.target = null;

        // Dropping these references lets the destroyed views be collected while the fragment
        // instance lives on.
        target.textViewText = null;
        target.textViewTitle = null;
        target.textViewPlaceTitle = null;
        target.imageViewTitle = null;
        target.textViewPhone = null;
        target.textViewSite = null;
        target.textViewWhere = null;
        target.imageButtonMap = null;
        target.textViewRoute = null;
        target.layoutInfo = null;
        target.appBarLayout = null;
        target.textViewToolbarTitle = null;

        // Each listener captures the fragment, so removing it releases the fragment from these
        // views.
        viewMap.setOnClickListener(null);
        viewMap = null;
        viewRoute.setOnClickListener(null);
        viewRoute = null;
        viewOffers.setOnClickListener(null);
        viewOffers = null;
        viewBonuses.setOnClickListener(null);
        viewBonuses = null;
        viewFeed.setOnClickListener(null);
        viewFeed = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
