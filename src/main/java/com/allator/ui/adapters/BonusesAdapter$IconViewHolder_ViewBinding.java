/*
 * Fills the bonus row holder's view fields from an inflated item view and clears them again on
 * unbind. Every lookup except one is required and fails at bind time if its id is missing. The
 * remaining-points text is looked up optionally and stays null when the row layout lacks it.
 * unbind may run only once.
 */
package com.allator.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allator.R;

public class BonusesAdapter$IconViewHolder_ViewBinding implements Unbinder {
  private BonusesAdapter.IconViewHolder target;

  public BonusesAdapter$IconViewHolder_ViewBinding(BonusesAdapter.IconViewHolder target, View source) {
    this.target = target;

    target.imageViewBonus = Utils.findRequiredViewAsType(source, R.id.imageViewBonus, "field 'imageViewBonus'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewPlaceTitle = Utils.findRequiredViewAsType(source, R.id.textViewPlaceTitle, "field 'textViewPlaceTitle'", TextView.class);
    // The holder field called textViewMark is bound to the view whose id is buttonMark.
    target.textViewMark = Utils.findRequiredViewAsType(source, R.id.buttonMark, "field 'textViewMark'", TextView.class);
    // Optional lookup returns null instead of failing, which is why setupViews checks this field
    // for null before using it.
    target.textViewRest = Utils.findOptionalViewAsType(source, R.id.textViewRest, "field 'textViewRest'", TextView.class);
    target.layout = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
  }

  @Override
  public void unbind() {
    BonusesAdapter.IconViewHolder target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewBonus = null;
    target.textViewTitle = null;
    target.textViewPlaceTitle = null;
    target.textViewMark = null;
    target.textViewRest = null;
    target.layout = null;
  }
}
