package com.allator.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allator.R;

/**
 * ButterKnife binding for an OffersAdapter row.
 */
public class OffersAdapter$IconViewHolder_ViewBinding implements Unbinder {
  private OffersAdapter.IconViewHolder target;

  public OffersAdapter$IconViewHolder_ViewBinding(final OffersAdapter.IconViewHolder target, View source) {
    this.target = target;

    target.imageViewOffer = Utils.findRequiredViewAsType(source, R.id.imageViewOffer, "field 'imageViewOffer'", ImageView.class);
    target.textViewPlaceTitle = Utils.findRequiredViewAsType(source, R.id.textViewPlaceTitle, "field 'textViewPlaceTitle'", TextView.class);
    target.textViewOfferTitle = Utils.findRequiredViewAsType(source, R.id.textViewOfferTitle, "field 'textViewOfferTitle'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
  }

  @Override
  public void unbind() {
    OffersAdapter.IconViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewOffer = null;
    target.textViewPlaceTitle = null;
    target.textViewOfferTitle = null;
    target.layout = null;
  }
}
