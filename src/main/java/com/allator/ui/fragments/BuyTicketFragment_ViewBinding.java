/*
 * Connects BuyTicketFragment's views. The constructor looks up the title and the list by id,
 * stores them in the fragment's fields, and puts a debounced click listener on the back button
 * that calls onBack. unbind clears those fields and the listener.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

/**
 * ButterKnife binding for BuyTicketFragment.
 */
public class BuyTicketFragment_ViewBinding implements Unbinder {
  private BuyTicketFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View imageButtonBackClick;

  public BuyTicketFragment_ViewBinding(final BuyTicketFragment target, View source) {
    this.target = target;

    View view;
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView throws, naming the description given here, when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.imageButtonBack, "method 'onBack'");
    imageButtonBackClick = view;
    // The debouncing listener stops a quick double tap from calling onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    BuyTicketFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    // Clearing the fields stops the fragment from holding views of a destroyed layout.
    target.recyclerView = null;

    imageButtonBackClick.setOnClickListener(null);
    imageButtonBackClick = null;
  }
}
