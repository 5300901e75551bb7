/*
 * Fills the view fields of a BonusesFragment from its layout and routes clicks: the start button
 * calls onLucky, and both "more" links call onMore. The constructor looks up each id under the
 * given root, throwing when a view is missing or of the wrong type. It keeps the three clickable
 * views for later. unbind may run only once: it nulls the fragment's fields, removes the three
 * listeners and drops its references.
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

public class BonusesFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a repeat call can be detected.
   */
  private BonusesFragment target;

  /**
   * This field and the next two hold the clickable views, so their listeners can be removed in
   * unbind.
   */
  private View viewLucky;

  private View viewMore;

  private View viewMore2;

  public BonusesFragment_ViewBinding(final BonusesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewBonus, "field 'recyclerView'", RecyclerView.class);
    target.layoutAuthorized = Utils.findRequiredView(source, R.id.layoutAuthorized, "field 'layoutAuthorized'");
    target.layoutUnauthorized = Utils.findRequiredView(source, R.id.layoutUnauthorized, "field 'layoutUnauthorized'");
    target.textViewBalance = Utils.findRequiredViewAsType(source, R.id.textViewBalance, "field 'textViewBalance'", TextView.class);
    target.imageViewBonus = Utils.findRequiredViewAsType(source, R.id.imageViewBonus, "field 'imageViewBonus'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    View view;
    // The view is found once, cast to TextView for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.textViewStartLucky, "field 'textViewStartLucky' and method 'onLucky'");
    target.textViewStartLucky = Utils.castView(view, R.id.textViewStartLucky, "field 'textViewStartLucky'", TextView.class);
    viewLucky = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLucky();
      }
    });
    // textViewMore has no field, and the lookup exists only to attach the listener. The id must
    // still be present, or the constructor throws.
    view = Utils.findRequiredView(source, R.id.textViewMore, "method 'onMore'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMore();
      }
    });
    // textViewMore2 is bound to the same onMore method as the first link.
    view = Utils.findRequiredView(source, R.id.textViewMore2, "method 'onMore'");
    viewMore2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMore();
      }
    });
  }

  @Override
  public void unbind() {
    BonusesFragment target = this.target;
    // A second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layoutAuthorized = null;
    target.layoutUnauthorized = null;
    target.textViewBalance = null;
    target.imageViewBonus = null;
    target.scrollView = null;
    target.textViewTitle = null;
    target.appBarLayout = null;
    target.textViewStartLucky = null;

    // Listeners are removed through the kept views, which also drops the anonymous listeners'
    // references to the fragment.
    viewLucky.setOnClickListener(null);
    viewLucky = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewMore2.setOnClickListener(null);
    viewMore2 = null;
  }
}
