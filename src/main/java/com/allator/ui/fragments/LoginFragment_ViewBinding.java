/*
 * Connects LoginFragment to its inflated view. The constructor looks up the two required EditTexts
 * and attaches debounced click listeners that send buttonReg taps to enter and imageViewBack taps
 * to back. It keeps both clicked views so that unbind can detach them later.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View viewReg;

  private View viewBack;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editTextPhone, "field 'editTextPhone'", EditText.class);
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.editTextCode, "field 'editTextCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonReg, "method 'enter'");
    viewReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enter();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextPhone = null;
    target.editTextCode = null;

    // Removing the listeners stops later taps from calling into the fragment after its views are
    // gone.
    viewReg.setOnClickListener(null);
    viewReg = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
