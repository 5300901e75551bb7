/*
 * Connects a CinemaDetailsFragment's view fields and click handlers to the views of its inflated
 * layout, and later disconnects them. The constructor looks up each view by id inside the source
 * view and assigns the fragment's fields. It also wires three clickable views to gotoBuy, onBack
 * and onMap through debouncing listeners, and keeps those views here so unbind can detach them.
 * unbind clears the fragment's fields and those listeners, and works once per binding: a second
 * call throws IllegalStateException.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class CinemaDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value doubles as the marker that the bindings were already
   * cleared.
   */
  private CinemaDetailsFragment target;

  /**
   * Kept only so unbind can remove the buy-ticket listener; the fragment's textViewBuyTicket field
   * points at the same view and is cleared on its own.
   */
  private View viewBuyTicket;

  /**
   * The back and map views are never stored in fragment fields, so these references are the only
   * handles unbind has on their listeners.
   */
  private View viewBack;

  private View viewMap;

  /**
   * Every listed id must exist under source: the findRequired calls throw when a view is missing,
   * and the AsType variants also throw when the view is not of the requested class.
   */
  public CinemaDetailsFragment_ViewBinding(final CinemaDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View without a cast, so the layout may use any view class for this id.
    target.youtubeView = Utils.findRequiredView(source, R.id.youtubeView, "field 'youtubeView'");
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewPlan = Utils.findRequiredViewAsType(source, R.id.textViewPlan, "field 'textViewPlan'", TextView.class);
    // One lookup serves both the field and the click target, which is why the description string
    // names both uses.
    view = Utils.findRequiredView(source, R.id.textViewBuyTicket, "field 'textViewBuyTicket' and method 'gotoBuy'");
    target.textViewBuyTicket = Utils.castView(view, R.id.textViewBuyTicket, "field 'textViewBuyTicket'", TextView.class);
    viewBuyTicket = view;
    // The debouncing listener ignores further clicks until the view's next posted message runs, so
    // a rapid double tap reaches gotoBuy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoBuy();
      }
    });
    target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.textViewInfo, "field 'textViewInfo'", TextView.class);
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.textViewDuration, "field 'textViewDuration'", TextView.class);
    target.textViewAge = Utils.findRequiredViewAsType(source, R.id.textViewAge, "field 'textViewAge'", TextView.class);
    target.textViewYear = Utils.findRequiredViewAsType(source, R.id.textViewYear, "field 'textViewYear'", TextView.class);
    target.textViewDirector = Utils.findRequiredViewAsType(source, R.id.textViewDirector, "field 'textViewDirector'", TextView.class);
    target.textViewRoles = Utils.findRequiredViewAsType(source, R.id.textViewRoles, "field 'textViewRoles'", TextView.class);
    target.textViewCountry = Utils.findRequiredViewAsType(source, R.id.textViewCountry, "field 'textViewCountry'", TextView.class);
    target.textViewRating = Utils.findRequiredViewAsType(source, R.id.textViewRating, "field 'textViewRating'", TextView.class);
    // The row containers are bound as plain views without a cast, unlike the text views above.
    target.layoutDuration = Utils.findRequiredView(source, R.id.layoutDuration, "field 'layoutDuration'");
    target.layoutAge = Utils.findRequiredView(source, R.id.layoutAge, "field 'layoutAge'");
    target.layoutYear = Utils.findRequiredView(source, R.id.layoutYear, "field 'layoutYear'");
    target.layoutDirector = Utils.findRequiredView(source, R.id.layoutDirector, "field 'layoutDirector'");
    target.layoutRoles = Utils.findRequiredView(source, R.id.layoutRoles, "field 'layoutRoles'");
    target.layoutCountry = Utils.findRequiredView(source, R.id.layoutCountry, "field 'layoutCountry'");
    target.layoutRating = Utils.findRequiredView(source, R.id.layoutRating, "field 'layoutRating'");
    target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    // Despite its name, this view is cast to TextView, so the layout must supply a TextView or a
    // subclass for this id.
    target.spinnerDay = Utils.findRequiredViewAsType(source, R.id.spinnerDay, "field 'spinnerDay'", TextView.class);
    // Found only for its click handler; the description names just the method because no field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewMap, "method 'onMap'");
    viewMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMap();
      }
    });
  }

  @Override
  public void unbind() {
    CinemaDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeated call hits the guard above.
    this.target = null;

    target.youtubeView = null;
    target.textViewTitle = null;
    target.textViewPlan = null;
    target.textViewBuyTicket = null;
    target.textViewInfo = null;
    target.textViewDuration = null;
    target.textViewAge = null;
    target.textViewYear = null;
    target.textViewDirector = null;
    target.textViewRoles = null;
    target.textViewCountry = null;
    target.textViewRating = null;
    target.layoutDuration = null;
    target.layoutAge = null;
    target.layoutYear = null;
    target.layoutDirector = null;
    target.layoutRoles = null;
    target.layoutCountry = null;
    target.layoutRating = null;
    target.rootLayout = null;
    target.toolBar = null;
    target.spinnerDay = null;

    // The anonymous listeners captured the constructor's final target parameter, so nulling
    // this.target alone would still leave the fragment reachable from these views; removing the
    // listeners drops that reference.
    viewBuyTicket.setOnClickListener(null);
    viewBuyTicket = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMap.setOnClickListener(null);
    viewMap = null;
  }
}
