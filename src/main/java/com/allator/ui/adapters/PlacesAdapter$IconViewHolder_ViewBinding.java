package com.allator.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allator.R;

/**
 * ButterKnife binding for a PlacesAdapter row.
 */
public class PlacesAdapter$IconViewHolder_ViewBinding implements Unbinder {
  private PlacesAdapter.IconViewHolder target;

  public PlacesAdapter$IconViewHolder_ViewBinding(final PlacesAdapter.IconViewHolder target, View source) {
    this.target = target;

    target.imageViewPlace = Utils.findRequiredViewAsType(source, R.id.imageViewPlace, "field 'imageViewPlace'", ImageView.class);
    target.imageViewStar = Utils.findRequiredViewAsType(source, R.id.imageViewStar, "field 'imageViewStar'", ImageView.class);
    target.textViewPlace = Utils.findRequiredViewAsType(source, R.id.textViewPlace, "field 'textViewPlace'", TextView.class);
    target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.layoutStar = Utils.findRequiredView(source, R.id.layoutStar, "field 'layoutStar'");
  }

  @Override
  public void unbind() {
    PlacesAdapter.IconViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewPlace = null;
    target.imageViewStar = null;
    target.textViewPlace = null;
    target.rootLayout = null;
    target.layoutStar = null;
  }
}
