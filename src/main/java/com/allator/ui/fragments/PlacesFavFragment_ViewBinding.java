/*
 * Connects a PlacesFavFragment to its layout: the constructor fills its recyclerView from the
 * recyclerViewPlaces id and makes a click on the back image call onBack. unbind clears the field,
 * detaches the listener, and throws if the bindings were already cleared.
 */
package com.allator.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

/**
 * ButterKnife binding for PlacesFavFragment.
 */
public class PlacesFavFragment_ViewBinding implements Unbinder {
  private PlacesFavFragment target;

  private View imageViewBackClick;

  public PlacesFavFragment_ViewBinding(final PlacesFavFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewPlaces, "field 'recyclerView'", RecyclerView.class);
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
    PlacesFavFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener ends its hold on the fragment through the captured target.
    imageViewBackClick.setOnClickListener(null);
    imageViewBackClick = null;
  }
}
