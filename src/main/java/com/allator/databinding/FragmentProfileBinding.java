/*
 * Holds typed references to the views of the profile layout, whose root is a ScrollView. An
 * instance comes from inflate, which builds R.layout.fragment_profile and passes the result to
 * bind, or from bind on an existing tree. bind looks up seventeen child ids in field order and
 * throws a NullPointerException naming the first absent id, so every child field of a built
 * binding is non-null.
 */
package com.allator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allator.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Private root, exposed as a ScrollView through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView buttonExit;

  @NonNull
  public final EditText editTextEmail;

  /**
   * Declared as TextView, unlike editTextName2 and editTextEmail, so only TextView members are
   * reachable through it without a cast.
   */
  @NonNull
  public final TextView editTextName;

  @NonNull
  public final EditText editTextName2;

  @NonNull
  public final ImageView imageViewAvatar;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewTitle;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutUserInfo;

  @NonNull
  public final RecyclerView recyclerViewAdd;

  /**
   * A LinearLayout found by id below the root, so it is a different view from the ScrollView that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView spinnerDate;

  @NonNull
  public final TextView textViewBalls;

  @NonNull
  public final TextView textViewPhone;

  @NonNull
  public final TextView textViewSave;

  @NonNull
  public final TextView textViewSex;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull TextView buttonExit,
      @NonNull EditText editTextEmail, @NonNull TextView editTextName,
      @NonNull EditText editTextName2, @NonNull ImageView imageViewAvatar,
      @NonNull ImageView imageViewBack, @NonNull ImageView imageViewTitle,
      @NonNull LinearLayout layoutInfo, @NonNull LinearLayout layoutUserInfo,
      @NonNull RecyclerView recyclerViewAdd, @NonNull LinearLayout rootLayout,
      @NonNull TextView spinnerDate, @NonNull TextView textViewBalls, @NonNull TextView textViewPhone,
      @NonNull TextView textViewSave, @NonNull TextView textViewSex, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.buttonExit = buttonExit;
    this.editTextEmail = editTextEmail;
    this.editTextName = editTextName;
    this.editTextName2 = editTextName2;
    this.imageViewAvatar = imageViewAvatar;
    this.imageViewBack = imageViewBack;
    this.imageViewTitle = imageViewTitle;
    this.layoutInfo = layoutInfo;
    this.layoutUserInfo = layoutUserInfo;
    this.recyclerViewAdd = recyclerViewAdd;
    this.rootLayout = rootLayout;
    this.spinnerDate = spinnerDate;
    this.textViewBalls = textViewBalls;
    this.textViewPhone = textViewPhone;
    this.textViewSave = textViewSave;
    this.textViewSex = textViewSex;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are ignored and the caller must attach
    // the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the layout root comes back; a non-null parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Passing true with a null parent throws NullPointerException on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ScrollView, or the cast at the end throws ClassCastException once all
   * lookups have passed.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if editTextName2 and textViewSex are both missing, the checks stop at
    // editTextName2, which lies earlier in the order, and only that id is reported.
    missingId: {
      id = R.id.buttonExit;
      TextView buttonExit = ViewBindings.findChildViewById(rootView, id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editTextName;
      TextView editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editTextName2;
      EditText editTextName2 = ViewBindings.findChildViewById(rootView, id);
      if (editTextName2 == null) {
        break missingId;
      }

      id = R.id.imageViewAvatar;
      ImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAvatar == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.imageViewTitle;
      ImageView imageViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTitle == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layoutUserInfo;
      LinearLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }

      id = R.id.recyclerViewAdd;
      // Only its presence is checked; nothing here sets an adapter or layout manager, so the
      // caller must attach them before it shows items.
      RecyclerView recyclerViewAdd = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAdd == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.spinnerDate;
      TextView spinnerDate = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDate == null) {
        break missingId;
      }

      id = R.id.textViewBalls;
      TextView textViewBalls = ViewBindings.findChildViewById(rootView, id);
      if (textViewBalls == null) {
        break missingId;
      }

      id = R.id.textViewPhone;
      TextView textViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhone == null) {
        break missingId;
      }

      id = R.id.textViewSave;
      TextView textViewSave = ViewBindings.findChildViewById(rootView, id);
      if (textViewSave == null) {
        break missingId;
      }

      id = R.id.textViewSex;
      TextView textViewSex = ViewBindings.findChildViewById(rootView, id);
      if (textViewSex == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded.
      return new FragmentProfileBinding((ScrollView) rootView, buttonExit, editTextEmail,
          editTextName, editTextName2, imageViewAvatar, imageViewBack, imageViewTitle, layoutInfo,
          layoutUserInfo, recyclerViewAdd, rootLayout, spinnerDate, textViewBalls, textViewPhone,
          textViewSave, textViewSex, toolBar);
    }
    // Reached only by a break. getResourceName converts the failing id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
