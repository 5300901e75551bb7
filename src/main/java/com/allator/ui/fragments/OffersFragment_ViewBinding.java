/*
 * Connects an OffersFragment to its layout. The constructor fills recyclerViewOffers and
 * scrollView, then attaches listeners that call onBack and onSearch when the back and search
 * images are clicked. Those two views are kept in fields so that unbind can reach them later.
 * unbind clears the fields and detaches both listeners.
 */
package com.allator.ui.fragments;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

/**
 * ButterKnife binding for OffersFragment.
 */
public class OffersFragment_ViewBinding implements Unbinder {
  private OffersFragment target;

  private View imageViewBackClick;
  private View imageViewSearchClick;

  public OffersFragment_ViewBinding(final OffersFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewOffers = Utils.findRequiredViewAsType(source, R.id.recyclerViewOffers, "field 'recyclerViewOffers'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    imageViewBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewSearch, "method 'onSearch'");
    imageViewSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearch();
      }
    });
  }

  @Override
  public void unbind() {
    OffersFragment target = this.target;
    // A second unbind throws instead of working on listeners that are already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewOffers = null;
    target.scrollView = null;

    // Detaching the listener drops its hold on the fragment, so the view no longer keeps the
    // fragment reachable.
    imageViewBackClick.setOnClickListener(null);
    imageViewBackClick = null;
    imageViewSearchClick.setOnClickListener(null);
    imageViewSearchClick = null;
  }
}
