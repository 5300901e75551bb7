/*
 * Keeps typed references to the views of the fragment_bonuses layout so callers can reach them
 * without repeated lookups. A caller gets an instance from inflate, which builds the layout and
 * passes it to bind, or calls bind directly on a view already inflated from that layout. bind
 * looks up each of the eighteen child views by id and hands them, with the root, to the private
 * constructor, so every public field is set exactly once. If any id is not found, no instance is
 * made and a NullPointerException naming the missing id is thrown instead.
 */
package com.allator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.allator.R;

public final class FragmentBonusesBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, exposed only through getRoot; its type is CoordinatorLayout
   * because bind casts the root to that class before storing it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is filled only by bind, from the view found under the root with the id of
   * the same name. The fields are final, so a binding keeps pointing at the same view objects for
   * its whole life.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView imageButtonSearch;

  @NonNull
  public final ImageView imageViewBonus;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final LinearLayout layoutAuthorized;

  @NonNull
  public final LinearLayout layoutUnauthorized;

  @NonNull
  public final RecyclerView recyclerViewBonus;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textViewBalance;

  @NonNull
  public final TextView textViewBalanceTitle;

  @NonNull
  public final TextView textViewMore;

  @NonNull
  public final TextView textViewMore2;

  @NonNull
  public final TextView textViewStartLucky;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewTopBalance;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor just stores them.
   */
  private FragmentBonusesBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ImageView imageButtonSearch, @NonNull ImageView imageViewBonus,
      @NonNull ImageView imageViewProfile, @NonNull LinearLayout layoutAuthorized,
      @NonNull LinearLayout layoutUnauthorized, @NonNull RecyclerView recyclerViewBonus,
      @NonNull NestedScrollView scrollView, @NonNull TabLayout tabLayout,
      @NonNull TextView textViewBalance, @NonNull TextView textViewBalanceTitle,
      @NonNull TextView textViewMore, @NonNull TextView textViewMore2,
      @NonNull TextView textViewStartLucky, @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewTitle, @NonNull TextView textViewTopBalance,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.imageButtonSearch = imageButtonSearch;
    this.imageViewBonus = imageViewBonus;
    this.imageViewProfile = imageViewProfile;
    this.layoutAuthorized = layoutAuthorized;
    this.layoutUnauthorized = layoutUnauthorized;
    this.recyclerViewBonus = recyclerViewBonus;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.textViewBalance = textViewBalance;
    this.textViewBalanceTitle = textViewBalanceTitle;
    this.textViewMore = textViewMore;
    this.textViewMore2 = textViewMore2;
    this.textViewStartLucky = textViewStartLucky;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewTitle = textViewTitle;
    this.textViewTopBalance = textViewTopBalance;
    this.toolBar = toolBar;
  }

  /**
   * Satisfies ViewBinding by returning the root passed to bind, the same object on every call.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container; use the three-argument form when a container is known.
   */
  @NonNull
  public static FragmentBonusesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout params and attaching
   * is done by hand with addView. When attachToParent is true, parent must be non-null or addView
   * throws. Binding happens after the add, so if bind throws, the root has already been added to
   * parent.
   */
  @NonNull
  public static FragmentBonusesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bonuses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain every required id below it and must itself be a CoordinatorLayout;
   * otherwise this throws instead of returning.
   */
  @NonNull
  public static FragmentBonusesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so breaking out of this labeled block leaves id
    // holding the id that was not found. The checks run in the order below, so when several views
    // are missing only the earliest one, starting with appbar, is reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.imageButtonSearch;
      ImageView imageButtonSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonSearch == null) {
        break missingId;
      }

      id = R.id.imageViewBonus;
      ImageView imageViewBonus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBonus == null) {
        break missingId;
      }

      id = R.id.imageViewProfile;
      ImageView imageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.layoutAuthorized;
      LinearLayout layoutAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuthorized == null) {
        break missingId;
      }

      id = R.id.layoutUnauthorized;
      LinearLayout layoutUnauthorized = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnauthorized == null) {
        break missingId;
      }

      id = R.id.recyclerViewBonus;
      RecyclerView recyclerViewBonus = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBonus == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textViewBalance;
      TextView textViewBalance = ViewBindings.findChildViewById(rootView, id);
      if (textViewBalance == null) {
        break missingId;
      }

      id = R.id.textViewBalanceTitle;
      TextView textViewBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewBalanceTitle == null) {
        break missingId;
      }

      id = R.id.textViewMore;
      TextView textViewMore = ViewBindings.findChildViewById(rootView, id);
      if (textViewMore == null) {
        break missingId;
      }

      id = R.id.textViewMore2;
      TextView textViewMore2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMore2 == null) {
        break missingId;
      }

      id = R.id.textViewStartLucky;
      TextView textViewStartLucky = ViewBindings.findChildViewById(rootView, id);
      if (textViewStartLucky == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewTopBalance;
      TextView textViewTopBalance = ViewBindings.findChildViewById(rootView, id);
      if (textViewTopBalance == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast still throws ClassCastException
      // if rootView is some other layout class, even though every child was found.
      return new FragmentBonusesBinding((CoordinatorLayout) rootView, appbar, imageButtonSearch,
          imageViewBonus, imageViewProfile, layoutAuthorized, layoutUnauthorized, recyclerViewBonus,
          scrollView, tabLayout, textViewBalance, textViewBalanceTitle, textViewMore,
          textViewMore2, textViewStartLucky, textViewSubtitle, textViewTitle, textViewTopBalance,
          toolBar);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so a layout
    // lacking the toolbar gives a message ending in id/toolBar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers of bind and inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
