/*
 * Binds the views of the place details layout to typed final fields, so callers reach each child
 * without repeated lookups. An instance comes from inflate, which builds
 * R.layout.fragment_place_details and hands the result to bind, or from bind called on a view tree
 * the caller already holds. bind resolves twenty-eight children by id in a fixed order. It fails
 * fast with a NullPointerException naming the first id it cannot find, so every child field of a
 * constructed binding is non-null. Instances hold nothing but these references and never reassign
 * them.
 */
package com.allator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.allator.R;

public final class FragmentPlaceDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and reached only through getRoot, which returns it
   * typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView imageButtonMap;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewTitle;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutContact;

  @NonNull
  public final ConstraintLayout layoutInfo;

  @NonNull
  public final LinearLayout layoutOffBon;

  @NonNull
  public final LinearLayout layoutRating;

  /**
   * bind only checks that this container exists; nothing in this class puts content into it.
   */
  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RatingBar ratingBarPlace;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textViewAbout;

  @NonNull
  public final TextView textViewBonuses;

  @NonNull
  public final TextView textViewFeed;

  @NonNull
  public final TextView textViewGood;

  @NonNull
  public final TextView textViewOffers;

  @NonNull
  public final TextView textViewPhone;

  @NonNull
  public final TextView textViewPlaceTitle;

  @NonNull
  public final TextView textViewRate;

  @NonNull
  public final TextView textViewRoute;

  @NonNull
  public final TextView textViewSetRate;

  @NonNull
  public final TextView textViewSite;

  @NonNull
  public final TextView textViewText;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewToolbarTitle;

  @NonNull
  public final TextView textViewWhere;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the constructor
   * stores the references without checking them again.
   */
  private FragmentPlaceDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView imageButtonMap,
      @NonNull ImageView imageViewBack, @NonNull ImageView imageViewTitle,
      @NonNull LinearLayout layout, @NonNull LinearLayout layoutContact,
      @NonNull ConstraintLayout layoutInfo, @NonNull LinearLayout layoutOffBon,
      @NonNull LinearLayout layoutRating, @NonNull FrameLayout mapContainer,
      @NonNull RatingBar ratingBarPlace, @NonNull NestedScrollView scrollView,
      @NonNull TextView textViewAbout, @NonNull TextView textViewBonuses,
      @NonNull TextView textViewFeed, @NonNull TextView textViewGood,
      @NonNull TextView textViewOffers, @NonNull TextView textViewPhone,
      @NonNull TextView textViewPlaceTitle, @NonNull TextView textViewRate,
      @NonNull TextView textViewRoute, @NonNull TextView textViewSetRate,
      @NonNull TextView textViewSite, @NonNull TextView textViewText, @NonNull TextView textViewTitle,
      @NonNull TextView textViewToolbarTitle, @NonNull TextView textViewWhere,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.imageButtonMap = imageButtonMap;
    this.imageViewBack = imageViewBack;
    this.imageViewTitle = imageViewTitle;
    this.layout = layout;
    this.layoutContact = layoutContact;
    this.layoutInfo = layoutInfo;
    this.layoutOffBon = layoutOffBon;
    this.layoutRating = layoutRating;
    this.mapContainer = mapContainer;
    this.ratingBarPlace = ratingBarPlace;
    this.scrollView = scrollView;
    this.textViewAbout = textViewAbout;
    this.textViewBonuses = textViewBonuses;
    this.textViewFeed = textViewFeed;
    this.textViewGood = textViewGood;
    this.textViewOffers = textViewOffers;
    this.textViewPhone = textViewPhone;
    this.textViewPlaceTitle = textViewPlaceTitle;
    this.textViewRate = textViewRate;
    this.textViewRoute = textViewRoute;
    this.textViewSetRate = textViewSetRate;
    this.textViewSite = textViewSite;
    this.textViewText = textViewText;
    this.textViewTitle = textViewTitle;
    this.textViewToolbarTitle = textViewToolbarTitle;
    this.textViewWhere = textViewWhere;
    this.toolBar = toolBar;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater ignores the root's layout_* attributes and the root is attached
   * nowhere; the caller must add it to a container itself.
   */
  @NonNull
  public static FragmentPlaceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and attaches separately below, so the call returns the
    // layout root rather than the parent. A non-null parent still supplies the layout params for
    // the root.
    View root = inflater.inflate(R.layout.fragment_place_details, parent, false);
    // A true flag with a null parent throws NullPointerException on the next line, so attaching
    // requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view throws even though the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a CoordinatorLayout that holds all twenty-eight ids. A root of
   * another type throws ClassCastException at the final cast, and only after every lookup has
   * passed.
   */
  @NonNull
  public static FragmentPlaceDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each search, so a break leaves it holding exactly the id that failed. For
    // example, if textViewRate and toolBar are both absent, the checks pass through
    // textViewPlaceTitle and stop at textViewRate. The message then names textViewRate, and
    // toolBar is never looked up.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches below rootView for the id; a null result means the view is
      // absent from this tree, and the block is left at once.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.imageButtonMap;
      ImageView imageButtonMap = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMap == null) {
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

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layoutContact;
      LinearLayout layoutContact = ViewBindings.findChildViewById(rootView, id);
      if (layoutContact == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      ConstraintLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.layoutOffBon;
      LinearLayout layoutOffBon = ViewBindings.findChildViewById(rootView, id);
      if (layoutOffBon == null) {
        break missingId;
      }

      id = R.id.layoutRating;
      LinearLayout layoutRating = ViewBindings.findChildViewById(rootView, id);
      if (layoutRating == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.ratingBarPlace;
      RatingBar ratingBarPlace = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarPlace == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewAbout;
      TextView textViewAbout = ViewBindings.findChildViewById(rootView, id);
      if (textViewAbout == null) {
        break missingId;
      }

      id = R.id.textViewBonuses;
      TextView textViewBonuses = ViewBindings.findChildViewById(rootView, id);
      if (textViewBonuses == null) {
        break missingId;
      }

      id = R.id.textViewFeed;
      TextView textViewFeed = ViewBindings.findChildViewById(rootView, id);
      if (textViewFeed == null) {
        break missingId;
      }

      id = R.id.textViewGood;
      TextView textViewGood = ViewBindings.findChildViewById(rootView, id);
      if (textViewGood == null) {
        break missingId;
      }

      id = R.id.textViewOffers;
      TextView textViewOffers = ViewBindings.findChildViewById(rootView, id);
      if (textViewOffers == null) {
        break missingId;
      }

      id = R.id.textViewPhone;
      TextView textViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (textViewPhone == null) {
        break missingId;
      }

      id = R.id.textViewPlaceTitle;
      TextView textViewPlaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlaceTitle == null) {
        break missingId;
      }

      id = R.id.textViewRate;
      TextView textViewRate = ViewBindings.findChildViewById(rootView, id);
      if (textViewRate == null) {
        break missingId;
      }

      id = R.id.textViewRoute;
      TextView textViewRoute = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoute == null) {
        break missingId;
      }

      id = R.id.textViewSetRate;
      TextView textViewSetRate = ViewBindings.findChildViewById(rootView, id);
      if (textViewSetRate == null) {
        break missingId;
      }

      id = R.id.textViewSite;
      TextView textViewSite = ViewBindings.findChildViewById(rootView, id);
      if (textViewSite == null) {
        break missingId;
      }

      id = R.id.textViewText;
      TextView textViewText = ViewBindings.findChildViewById(rootView, id);
      if (textViewText == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewToolbarTitle;
      TextView textViewToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewToolbarTitle == null) {
        break missingId;
      }

      id = R.id.textViewWhere;
      TextView textViewWhere = ViewBindings.findChildViewById(rootView, id);
      if (textViewWhere == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups returned views, which is what keeps the
      // @NonNull fields true.
      return new FragmentPlaceDetailsBinding((CoordinatorLayout) rootView, appbar, imageButtonMap,
          imageViewBack, imageViewTitle, layout, layoutContact, layoutInfo, layoutOffBon,
          layoutRating, mapContainer, ratingBarPlace, scrollView, textViewAbout, textViewBonuses,
          textViewFeed, textViewGood, textViewOffers, textViewPhone, textViewPlaceTitle,
          textViewRate, textViewRoute, textViewSetRate, textViewSite, textViewText, textViewTitle,
          textViewToolbarTitle, textViewWhere, toolBar);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/name
    // form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned: one missing view makes the whole bind fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
