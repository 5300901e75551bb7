package com.allator.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allator.R;

/**
 * ButterKnife binding for a SeansAdapter row.
 */
public class SeansAdapter$IconViewHolder_ViewBinding implements Unbinder {
  private SeansAdapter.IconViewHolder target;

  public SeansAdapter$IconViewHolder_ViewBinding(final SeansAdapter.IconViewHolder target, View source) {
    this.target = target;

    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.textViewPrice, "field 'textViewPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    SeansAdapter.IconViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTime = null;
    target.textViewPrice = null;
  }
}
