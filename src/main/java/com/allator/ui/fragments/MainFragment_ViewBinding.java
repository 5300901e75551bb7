/*
 * Binds a MainFragment's views to its fields and wires six clickable views to its handler methods,
 * then undoes all of it in unbind. The constructor looks up each required view by id in the source
 * view and casts it where the field has a specific type. Each clickable view is also kept in a
 * field of this class so unbind can detach its listener later. Handlers are wrapped in
 * DebouncingOnClickListener, so rapid repeated clicks do not each fire. unbind may run only once;
 * a second call throws IllegalStateException.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.allator.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, which sets it to null; null therefore marks the binding as
   * cleared.
   */
  private MainFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other bound view fields serve
   * the same purpose.
   */
  private View boundPromo;

  private View boundLucky;

  private View boundCinemaAll;

  private View boundOffersAll;

  private View boundBonusAll;

  private View boundMore;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so a layout lacking any of these ids fails here rather than later through a null field.
    target.recyclerViewBonus = Utils.findRequiredViewAsType(source, R.id.recyclerViewBonus, "field 'recyclerViewBonus'", RecyclerView.class);
    target.recyclerViewOffers = Utils.findRequiredViewAsType(source, R.id.recyclerViewOffers, "field 'recyclerViewOffers'", RecyclerView.class);
    target.recyclerViewCinema = Utils.findRequiredViewAsType(source, R.id.recyclerViewCinema, "field 'recyclerViewCinema'", RecyclerView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.textViewSubtitle = Utils.findRequiredViewAsType(source, R.id.textViewSubtitle, "field 'textViewSubtitle'", TextView.class);
    // This view is both a field and a click target, so it is found once, cast for the field, and
    // then given the listener; the description string names both so an error message covers both
    // uses.
    view = Utils.findRequiredView(source, R.id.imageViewPromo, "field 'imageViewPromo' and method 'onPromo'");
    target.imageViewPromo = Utils.castView(view, R.id.imageViewPromo, "field 'imageViewPromo'", ImageView.class);
    boundPromo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Runs on the fragment captured at construction, even after unbind has cleared
        // this.target, until the listener is removed.
        target.onPromo();
      }
    });
    target.layoutInfo = Utils.findRequiredView(source, R.id.layoutInfo, "field 'layoutInfo'");
    view = Utils.findRequiredView(source, R.id.textViewLucky, "field 'textViewLucky' and method 'onLucky'");
    target.textViewLucky = Utils.castView(view, R.id.textViewLucky, "field 'textViewLucky'", TextView.class);
    boundLucky = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLucky();
      }
    });
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.layoutTitleCinema = Utils.findRequiredView(source, R.id.layoutTitleCinema, "field 'layoutTitleCinema'");
    target.layoutTitleOffers = Utils.findRequiredView(source, R.id.layoutTitleOffers, "field 'layoutTitleOffers'");
    target.layoutTitleBonus = Utils.findRequiredView(source, R.id.layoutTitleBonus, "field 'layoutTitleBonus'");
    target.imageViewLogo = Utils.findRequiredViewAsType(source, R.id.imageViewLogo, "field 'imageViewLogo'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // These four views have no field in the fragment; only their click handlers are bound.
    view = Utils.findRequiredView(source, R.id.textViewCinemaAll, "method 'onCinema'");
    boundCinemaAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCinema();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewOffersAll, "method 'onOffers'");
    boundOffersAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOffers();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewBonusAll, "method 'onBonuses'");
    boundBonusAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBonuses();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewMore, "method 'onMore'");
    boundMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMore();
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Rejects a second unbind, because target is cleared just below and the listener views would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be released while the
    // fragment object lives on.
    target.recyclerViewBonus = null;
    target.recyclerViewOffers = null;
    target.recyclerViewCinema = null;
    target.textViewDate = null;
    target.textViewSubtitle = null;
    target.imageViewPromo = null;
    target.layoutInfo = null;
    target.textViewLucky = null;
    target.appbar = null;
    target.layoutTitleCinema = null;
    target.layoutTitleOffers = null;
    target.layoutTitleBonus = null;
    target.imageViewLogo = null;
    target.scrollView = null;

    // Removing each listener drops the reference the view holds, through the anonymous listener,
    // back to the fragment.
    boundPromo.setOnClickListener(null);
    boundPromo = null;
    boundLucky.setOnClickListener(null);
    boundLucky = null;
    boundCinemaAll.setOnClickListener(null);
    boundCinemaAll = null;
    boundOffersAll.setOnClickListener(null);
    boundOffersAll = null;
    boundBonusAll.setOnClickListener(null);
    boundBonusAll = null;
    boundMore.setOnClickListener(null);
    boundMore = null;
  }
}
