/*
 * Fills the view fields of a BonusDetailsFragment from its layout and sends clicks on four of
 * those views to the fragment's onPlace, onPay, gotoMap and onBack methods. The constructor
 * searches the given root view by id for each view. A missing id or a view of the wrong type
 * throws, naming the field. It also keeps the four clickable views in its own fields. unbind may
 * run only once after construction: it nulls every fragment field the constructor set, removes the
 * four click listeners and drops its own references.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.allator.R;

public class BonusDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private BonusDetailsFragment target;

  /**
   * This and the next three fields hold the clickable views, so unbind can remove their listeners
   * after the fragment's own fields are already null.
   */
  private View viewPlaceTitle;

  private View viewPay;

  private View viewMap;

  private View viewBack;

  /**
   * source is the root view to search. Each required lookup throws IllegalStateException when its
   * id is absent, so a layout that lacks any of these ids fails here rather than later with a null
   * field.
   */
  public BonusDetailsFragment_ViewBinding(final BonusDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.textViewText = Utils.findRequiredViewAsType(source, R.id.textViewText, "field 'textViewText'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    // One lookup serves both the field and the click handler: the view is found once, cast to
    // TextView for the field and kept in viewPlaceTitle for unbind.
    view = Utils.findRequiredView(source, R.id.textViewPlaceTitle, "field 'textViewPlaceTitle' and method 'onPlace'");
    target.textViewPlaceTitle = Utils.castView(view, R.id.textViewPlaceTitle, "field 'textViewPlaceTitle'", TextView.class);
    viewPlaceTitle = view;
    // ButterKnife's debouncing listener ignores further clicks on debounced views until the main
    // thread re-enables them, so a quick double tap calls onPlace only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlace();
      }
    });
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.textViewPrice, "field 'textViewPrice'", TextView.class);
    target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.imageViewTitle, "field 'imageViewTitle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.textViewPay, "field 'textViewPay' and method 'onPay'");
    target.textViewPay = Utils.castView(view, R.id.textViewPay, "field 'textViewPay'", TextView.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPay();
      }
    });
    // The field is typed as ImageView, so the cast succeeds for an ImageButton or any other
    // ImageView subclass under this id.
    view = Utils.findRequiredView(source, R.id.imageButtonMap, "field 'imageButtonMap' and method 'gotoMap'");
    target.imageButtonMap = Utils.castView(view, R.id.imageButtonMap, "field 'imageButtonMap'", ImageView.class);
    viewMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoMap();
      }
    });
    // These four layouts are bound as plain View, so any view type under their ids is accepted.
    target.layoutAfterPay = Utils.findRequiredView(source, R.id.layoutAfterPay, "field 'layoutAfterPay'");
    target.layoutPlaceInfo = Utils.findRequiredView(source, R.id.layoutPlaceInfo, "field 'layoutPlaceInfo'");
    target.layoutTitle = Utils.findRequiredView(source, R.id.layoutTitle, "field 'layoutTitle'");
    target.layoutVercode = Utils.findRequiredView(source, R.id.layoutVercode, "field 'layoutVercode'");
    target.textViewActInfo = Utils.findRequiredViewAsType(source, R.id.textViewActInfo, "field 'textViewActInfo'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
    target.textViewActivatedDate = Utils.findRequiredViewAsType(source, R.id.textViewActivatedDate, "field 'textViewActivatedDate'", TextView.class);
    target.textViewVercode = Utils.findRequiredViewAsType(source, R.id.textViewVercode, "field 'textViewVercode'", TextView.class);
    target.textViewPlaceTitle2 = Utils.findRequiredViewAsType(source, R.id.textViewPlaceTitle2, "field 'textViewPlaceTitle2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onBack'");
    target.imageViewBack = Utils.castView(view, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    target.layoutQr = Utils.findRequiredView(source, R.id.layoutQr, "field 'layoutQr'");
    target.imageViewQr = Utils.findRequiredViewAsType(source, R.id.imageViewQr, "field 'imageViewQr'", ImageView.class);
    target.imageViewBar = Utils.findRequiredViewAsType(source, R.id.imageViewBar, "field 'imageViewBar'", ImageView.class);
    // The field appBarLayout is filled from the id appbar; the message names the field, not the
    // id.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.textViewToolbarTitle = Utils.findRequiredViewAsType(source, R.id.textViewToolbarTitle, "field 'textViewToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local before it is cleared, so the rest of the method still reaches
    // the fragment while a repeat call finds null and throws.
    BonusDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewText = null;
    target.textViewDate = null;
    target.textViewTitle = null;
    target.textViewPlaceTitle = null;
    target.textViewPrice = null;
    target.imageViewTitle = null;
    target.textViewPay = null;
    target.imageButtonMap = null;
    target.layoutAfterPay = null;
    target.layoutPlaceInfo = null;
    target.layoutTitle = null;
    target.layoutVercode = null;
    target.textViewActInfo = null;
    target.textViewTime = null;
    target.textViewActivatedDate = null;
    target.textViewVercode = null;
    target.textViewPlaceTitle2 = null;
    target.imageViewBack = null;
    target.layoutQr = null;
    target.imageViewQr = null;
    target.imageViewBar = null;
    target.appBarLayout = null;
    target.textViewToolbarTitle = null;

    // Listeners are removed through the kept views because the fragment's fields were nulled
    // above. Removing them also drops the anonymous listeners' references to the fragment.
    viewPlaceTitle.setOnClickListener(null);
    viewPlaceTitle = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewMap.setOnClickListener(null);
    viewMap = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
