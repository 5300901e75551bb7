/*
 * Connects a PlaceOffersFragment to its layout: the constructor fills its recyclerView and
 * textViewTitle fields and makes a click on the back image call onBack. It keeps that view so
 * unbind can detach the listener. unbind clears both fields and the listener, and throws if called
 * twice.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

/**
 * ButterKnife binding for PlaceOffersFragment.
 */
public class PlaceOffersFragment_ViewBinding implements Unbinder {
  private PlaceOffersFragment target;

  private View imageViewBackClick;

  public PlaceOffersFragment_ViewBinding(final PlaceOffersFragment target, View source) {
    this.target = target;

    View view;
    // The list field is bound to the recyclerViewBonus id, so the layout must contain a view with
    // that id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewBonus, "field 'recyclerView'", RecyclerView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    imageViewBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    PlaceOffersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textViewTitle = null;

    // Removing the listener ends its hold on the fragment through the captured target.
    imageViewBackClick.setOnClickListener(null);
    imageViewBackClick = null;
  }
}
