/*
 * Binds and unbinds the textViewText field of SimpleStringAdapter.IconViewHolder for Butter Knife.
 * The constructor finds R.id.textViewText in the source view and stores it in the holder, failing
 * if it is missing or of the wrong type. unbind clears the field and may be called only once.
 */
package com.allator.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allator.R;

public class SimpleStringAdapter$IconViewHolder_ViewBinding implements Unbinder {
  private SimpleStringAdapter.IconViewHolder target;

  @UiThread
  public SimpleStringAdapter$IconViewHolder_ViewBinding(SimpleStringAdapter.IconViewHolder target,
      View source) {
    this.target = target;

    target.textViewText = Utils.findRequiredViewAsType(source, R.id.textViewText, "field 'textViewText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleStringAdapter.IconViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewText = null;
  }
}
