/*
 * Connects ProfileFragment's annotated fields and click methods to the inflated layout. The
 * constructor looks up each view by id in source, assigns it to the matching field on target, and
 * gives the clickable ones a debounced listener that calls the fragment's method. It keeps each
 * clicked view so that unbind can remove the listeners, null every bound field and drop the
 * target. unbind must run only once, after the fragment is done with its views.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View imageViewAvatarClick;
  private View textViewSexClick;
  private View spinnerDateClick;
  private View textViewSaveClick;
  private View imageViewBackClick;
  private View buttonExitClick;

  /**
   * Each lookup throws if the layout lacks the id, naming the field or method in the message;
   * castView also checks the view's type.
   */
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageViewAvatar, "field 'imageViewAvatar' and method 'onAvatar'");
    target.imageViewAvatar = Utils.castView(view, R.id.imageViewAvatar, "field 'imageViewAvatar'", ImageView.class);
    imageViewAvatarClick = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous click's turn
    // on the main thread ends, so a double tap calls onAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAvatar();
      }
    });
    target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.imageViewTitle, "field 'imageViewTitle'", ImageView.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.editTextName, "field 'editTextName'", TextView.class);
    target.editTextName2 = Utils.findRequiredViewAsType(source, R.id.editTextName2, "field 'editTextName2'", EditText.class);
    target.textViewBalls = Utils.findRequiredViewAsType(source, R.id.textViewBalls, "field 'textViewBalls'", TextView.class);
    target.textViewPhone = Utils.findRequiredViewAsType(source, R.id.textViewPhone, "field 'textViewPhone'", TextView.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.textViewSex, "field 'textViewSex' and method 'setSex'");
    target.textViewSex = Utils.castView(view, R.id.textViewSex, "field 'textViewSex'", TextView.class);
    textViewSexClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on as the anchor for the sex popup.
        target.setSex(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.spinnerDate, "field 'spinnerDate' and method 'setBirthDate'");
    target.spinnerDate = Utils.castView(view, R.id.spinnerDate, "field 'spinnerDate'", TextView.class);
    spinnerDateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setBirthDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewSave, "field 'textViewSave' and method 'saveProfile'");
    target.textViewSave = Utils.castView(view, R.id.textViewSave, "field 'textViewSave'", TextView.class);
    textViewSaveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.saveProfile();
      }
    });
    target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewAdd, "field 'recyclerView'", RecyclerView.class);
    // Back and exit bind only click methods, with no field on the fragment.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'back'");
    imageViewBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonExit, "method 'quit'");
    buttonExitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.quit();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected after onDestroyView; the fragment must not
    // use them afterwards.
    target.imageViewAvatar = null;
    target.imageViewTitle = null;
    target.editTextName = null;
    target.editTextName2 = null;
    target.textViewBalls = null;
    target.textViewPhone = null;
    target.editTextEmail = null;
    target.textViewSex = null;
    target.spinnerDate = null;
    target.textViewSave = null;
    target.rootLayout = null;
    target.recyclerView = null;

    // Each listener is removed before the view reference is dropped, so the views no longer call
    // into the fragment.
    imageViewAvatarClick.setOnClickListener(null);
    imageViewAvatarClick = null;
    textViewSexClick.setOnClickListener(null);
    textViewSexClick = null;
    spinnerDateClick.setOnClickListener(null);
    spinnerDateClick = null;
    textViewSaveClick.setOnClickListener(null);
    textViewSaveClick = null;
    imageViewBackClick.setOnClickListener(null);
    imageViewBackClick = null;
    buttonExitClick.setOnClickListener(null);
    buttonExitClick = null;
  }
}
