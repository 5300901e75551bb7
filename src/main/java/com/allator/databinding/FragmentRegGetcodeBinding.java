/*
 * Holds typed references to the views of a layout whose root is a ConstraintLayout. The views are
 * built from R.layout.fragment_reg_getcode by inflate or wrapped by bind. bind checks eight child
 * ids in field order and throws a NullPointerException naming the first missing one. The ninth
 * view field, rootLayout, is the root itself.
 */
package com.allator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allator.R;

public final class FragmentRegGetcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonEnter;

  @NonNull
  public final TextView buttonReg;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final EditText editTextPhone;

  @NonNull
  public final ImageView imageButtonSearch;

  @NonNull
  public final ImageView imageViewBack;

  /**
   * The same object as rootView: bind fills it by casting the root, so rootLayout and getRoot()
   * return one view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final Toolbar toolBar;

  private FragmentRegGetcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonEnter, @NonNull TextView buttonReg, @NonNull EditText editTextName,
      @NonNull EditText editTextPhone, @NonNull ImageView imageButtonSearch,
      @NonNull ImageView imageViewBack, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView textViewTitle, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.buttonEnter = buttonEnter;
    this.buttonReg = buttonReg;
    this.editTextName = editTextName;
    this.editTextPhone = editTextPhone;
    this.imageButtonSearch = imageButtonSearch;
    this.imageViewBack = imageViewBack;
    this.rootLayout = rootLayout;
    this.textViewTitle = textViewTitle;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegGetcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are dropped and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegGetcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the layout root is returned; attaching, when asked for, happens on
    // the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reg_getcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegGetcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with imageViewBack and toolBar both absent, the checks stop at imageViewBack and
    // report it; toolBar is never searched for.
    missingId: {
      id = R.id.buttonEnter;
      TextView buttonEnter = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnter == null) {
        break missingId;
      }

      id = R.id.buttonReg;
      TextView buttonReg = ViewBindings.findChildViewById(rootView, id);
      if (buttonReg == null) {
        break missingId;
      }

      id = R.id.editTextName;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editTextPhone;
      EditText editTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.imageButtonSearch;
      ImageView imageButtonSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSearch == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      // The root is not searched for among its children, so it is taken by cast. A root that is
      // not a ConstraintLayout throws ClassCastException here, before textViewTitle and toolBar
      // are checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // rootView is cast again, so the first argument and rootLayout refer to the same view.
      return new FragmentRegGetcodeBinding((ConstraintLayout) rootView, buttonEnter, buttonReg,
          editTextName, editTextPhone, imageButtonSearch, imageViewBack, rootLayout, textViewTitle,
          toolBar);
    }
    // Reached only by a break; the failing id is turned into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
