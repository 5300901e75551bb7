/*
 * Connects FeedbackFragment's views and click handlers. The constructor looks up each required id,
 * stores the views in the fragment's fields, and puts debounced listeners on four views: type
 * picker, send, back and add photo. It keeps each clicked view in a field so unbind can remove the
 * listeners. unbind may run only once and clears every field it set.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

/**
 * ButterKnife binding for FeedbackFragment. The type picker gets the tapped view as the popup anchor.
 */
public class FeedbackFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; that null is what makes a second unbind
   * fail.
   */
  private FeedbackFragment target;

  /**
   * One field per view with a listener, so unbind can detach exactly those views.
   */
  private View imageViewBackClick;
  private View textPickerTypeClick;
  private View buttonSendClick;
  private View buttonAddPhotoClick;

  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    // The same view is both a field and a click target, so it is looked up once and then cast.
    // castView checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.textPickerType, "field 'textPickerType' and method 'onPicker'");
    target.textPickerType = Utils.castView(view, R.id.textPickerType, "field 'textPickerType'", TextView.class);
    textPickerTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The tapped view is passed on so the fragment can anchor the type popup to it.
        target.onPicker(clicked);
      }
    });
    // The field name differs from the id: recyclerView is bound to recyclerViewImages.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewImages, "field 'recyclerView'", RecyclerView.class);
    target.editTextMessage = Utils.findRequiredViewAsType(source, R.id.editTextMessage, "field 'editTextMessage'", EditText.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", EditText.class);
    target.textViewMessageType = Utils.findRequiredViewAsType(source, R.id.textViewMessageType, "field 'textViewMessageType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonSend, "field 'buttonSend' and method 'sendFeed'");
    // buttonSend is stored as a plain View, both as the fragment's field and as the listener
    // holder.
    target.buttonSend = view;
    buttonSendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendFeed();
      }
    });
    // The back view has only a click handler, so no field of the fragment is set.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    imageViewBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack();
      }
    });
    // Add photo likewise only calls the fragment, with no field.
    view = Utils.findRequiredView(source, R.id.buttonAddPhoto, "method 'addPhoto'");
    buttonAddPhotoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addPhoto();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second unbind throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to views of a destroyed layout.
    target.textPickerType = null;
    target.recyclerView = null;
    target.editTextMessage = null;
    target.editTextEmail = null;
    target.textViewMessageType = null;
    target.buttonSend = null;

    // Removing the listeners stops the views from keeping references to the fragment.
    imageViewBackClick.setOnClickListener(null);
    imageViewBackClick = null;
    textPickerTypeClick.setOnClickListener(null);
    textPickerTypeClick = null;
    buttonSendClick.setOnClickListener(null);
    buttonSendClick = null;
    buttonAddPhotoClick.setOnClickListener(null);
    buttonAddPhotoClick = null;
  }
}
