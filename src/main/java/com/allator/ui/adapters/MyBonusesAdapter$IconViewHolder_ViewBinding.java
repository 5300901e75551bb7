package com.allator.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allator.R;

/**
 * ButterKnife binding for a MyBonusesAdapter row.
 */
public class MyBonusesAdapter$IconViewHolder_ViewBinding implements Unbinder {
  private MyBonusesAdapter.IconViewHolder target;

  public MyBonusesAdapter$IconViewHolder_ViewBinding(final MyBonusesAdapter.IconViewHolder target, View source) {
    this.target = target;

    target.imageViewBonus = Utils.findRequiredViewAsType(source, R.id.imageViewBonus, "field 'imageViewBonus'", ImageView.class);
    target.textViewPlaceTitle = Utils.findRequiredViewAsType(source, R.id.textViewPlaceTitle, "field 'textViewPlaceTitle'", TextView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewMark = Utils.findRequiredViewAsType(source, R.id.buttonMark, "field 'textViewMark'", TextView.class);
    target.textViewCode = Utils.findRequiredViewAsType(source, R.id.textViewCode, "field 'textViewCode'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
    target.layoutAuthorized = Utils.findRequiredView(source, R.id.layoutAuthorized, "field 'layoutAuthorized'");
  }

  @Override
  public void unbind() {
    MyBonusesAdapter.IconViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewBonus = null;
    target.textViewPlaceTitle = null;
    target.textViewTitle = null;
    target.textViewMark = null;
    target.textViewCode = null;
    target.textViewTime = null;
    target.layoutAuthorized = null;
  }
}
