package com.allator.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

/**
 * Binds LoginFragment's fields and click handlers to views in the inflated layout. A missing
 * required id throws at bind time.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view2131361955;

  private View view2131362221;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editTextPhone, "field 'editTextPhone'", EditText.class);
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.editTextCode, "field 'editTextCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonReg, "method 'enter'");
    view2131361955 = view;
    // The debouncing listener drops rapid repeat clicks, so enter() is not fired twice by one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enter();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'back'");
    view2131362221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind() is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextPhone = null;
    target.editTextCode = null;

    // Clearing the listeners stops these views from keeping the fragment reachable.
    view2131361955.setOnClickListener(null);
    view2131361955 = null;
    view2131362221.setOnClickListener(null);
    view2131362221 = null;
  }
}
