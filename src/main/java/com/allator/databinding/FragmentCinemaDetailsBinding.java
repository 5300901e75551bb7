/*
 * Keeps typed references to the twenty-eight views of the fragment_cinema_details layout, among
 * them a YouTubePlayerView and the FrameLayout youtubeView. An instance comes either from inflate,
 * which builds the layout and then calls bind, or from bind on an existing root. bind checks every
 * child id in a fixed order and passes the found views with the root to the private constructor.
 * If any lookup fails, it throws instead, so an existing binding always holds non-null views.
 */
package com.allator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allator.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class FragmentCinemaDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, stored after bind casts it to ConstraintLayout; getRoot returns
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields are set only by bind and are final, so each keeps referring to the same view
   * for the life of the binding. All of them except youtubePlayerView share their name with the
   * layout id they are read from.
   */
  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewMap;

  @NonNull
  public final LinearLayout layoutAge;

  @NonNull
  public final LinearLayout layoutCountry;

  @NonNull
  public final LinearLayout layoutDirector;

  @NonNull
  public final LinearLayout layoutDuration;

  @NonNull
  public final LinearLayout layoutRating;

  @NonNull
  public final LinearLayout layoutRoles;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final ConstraintLayout layoutVideo;

  @NonNull
  public final LinearLayout layoutYear;

  /**
   * Not the same reference as rootView: bind finds this ConstraintLayout by its own id under the
   * root, like any other child. A layout missing that id fails to bind even though it has a root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Typed as TextView; bind assigns the view found with id spinnerDay to a TextView variable, so
   * that view must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView spinnerDay;

  @NonNull
  public final TextView textViewAge;

  @NonNull
  public final TextView textViewBuyTicket;

  @NonNull
  public final TextView textViewCountry;

  @NonNull
  public final TextView textViewDirector;

  @NonNull
  public final TextView textViewDuration;

  @NonNull
  public final TextView textViewInfo;

  @NonNull
  public final TextView textViewPlan;

  @NonNull
  public final TextView textViewPlanTitle;

  @NonNull
  public final TextView textViewRating;

  @NonNull
  public final TextView textViewRoles;

  @NonNull
  public final TextView textViewTitle;

  @NonNull
  public final TextView textViewYear;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Read from the view with id youtube_player_view, so its field name is not the id. Search the
   * layout for youtube_player_view, not for this name.
   */
  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * A separate required FrameLayout with its own id youtubeView. It must be present even when the
   * player view is found.
   */
  @NonNull
  public final FrameLayout youtubeView;

  /**
   * Private so that only bind creates instances, once all twenty-eight children have been found;
   * it stores those twenty-eight references and the root and does nothing else.
   */
  private FragmentCinemaDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageViewBack, @NonNull ImageView imageViewMap,
      @NonNull LinearLayout layoutAge, @NonNull LinearLayout layoutCountry,
      @NonNull LinearLayout layoutDirector, @NonNull LinearLayout layoutDuration,
      @NonNull LinearLayout layoutRating, @NonNull LinearLayout layoutRoles,
      @NonNull ConstraintLayout layoutTitle, @NonNull ConstraintLayout layoutVideo,
      @NonNull LinearLayout layoutYear, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView spinnerDay, @NonNull TextView textViewAge,
      @NonNull TextView textViewBuyTicket, @NonNull TextView textViewCountry,
      @NonNull TextView textViewDirector, @NonNull TextView textViewDuration,
      @NonNull TextView textViewInfo, @NonNull TextView textViewPlan,
      @NonNull TextView textViewPlanTitle, @NonNull TextView textViewRating,
      @NonNull TextView textViewRoles, @NonNull TextView textViewTitle,
      @NonNull TextView textViewYear, @NonNull Toolbar toolBar,
      @NonNull YouTubePlayerView youtubePlayerView, @NonNull FrameLayout youtubeView) {
    this.rootView = rootView;
    this.imageViewBack = imageViewBack;
    this.imageViewMap = imageViewMap;
    this.layoutAge = layoutAge;
    this.layoutCountry = layoutCountry;
    this.layoutDirector = layoutDirector;
    this.layoutDuration = layoutDuration;
    this.layoutRating = layoutRating;
    this.layoutRoles = layoutRoles;
    this.layoutTitle = layoutTitle;
    this.layoutVideo = layoutVideo;
    this.layoutYear = layoutYear;
    this.rootLayout = rootLayout;
    this.spinnerDay = spinnerDay;
    this.textViewAge = textViewAge;
    this.textViewBuyTicket = textViewBuyTicket;
    this.textViewCountry = textViewCountry;
    this.textViewDirector = textViewDirector;
    this.textViewDuration = textViewDuration;
    this.textViewInfo = textViewInfo;
    this.textViewPlan = textViewPlan;
    this.textViewPlanTitle = textViewPlanTitle;
    this.textViewRating = textViewRating;
    this.textViewRoles = textViewRoles;
    this.textViewTitle = textViewTitle;
    this.textViewYear = textViewYear;
    this.toolBar = toolBar;
    this.youtubePlayerView = youtubePlayerView;
    this.youtubeView = youtubeView;
  }

  /**
   * Satisfies ViewBinding by returning the root handed to bind, typed as ConstraintLayout and the
   * same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false, so the new root gets no layout params from any
   * container.
   */
  @NonNull
  public static FragmentCinemaDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches (third argument false); parent only lends layout params, and
   * addView does the attaching when asked. attachToParent true with a null parent throws at
   * addView. The add comes before bind, so a failed bind leaves the root already inside parent.
   */
  @NonNull
  public static FragmentCinemaDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent, even without attaching, lets layout_width and layout_height on the
    // layout's root be read relative to that container.
    View root = inflater.inflate(R.layout.fragment_cinema_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose class is ConstraintLayout and that holds all twenty-eight ids below
   * it; the result holds every found view plus the root.
   */
  @NonNull
  public static FragmentCinemaDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id first, so a break leaves id at the id that was not found. The
    // order below decides what is reported: if imageViewBack and toolBar are both absent, only
    // imageViewBack appears in the message.
    missingId: {
      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.imageViewMap;
      ImageView imageViewMap = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMap == null) {
        break missingId;
      }

      id = R.id.layoutAge;
      LinearLayout layoutAge = ViewBindings.findChildViewById(rootView, id);
      if (layoutAge == null) {
        break missingId;
      }

      id = R.id.layoutCountry;
      LinearLayout layoutCountry = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountry == null) {
        break missingId;
      }

      id = R.id.layoutDirector;
      LinearLayout layoutDirector = ViewBindings.findChildViewById(rootView, id);
      if (layoutDirector == null) {
        break missingId;
      }

      id = R.id.layoutDuration;
      LinearLayout layoutDuration = ViewBindings.findChildViewById(rootView, id);
      if (layoutDuration == null) {
        break missingId;
      }

      id = R.id.layoutRating;
      LinearLayout layoutRating = ViewBindings.findChildViewById(rootView, id);
      if (layoutRating == null) {
        break missingId;
      }

      id = R.id.layoutRoles;
      LinearLayout layoutRoles = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoles == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layoutVideo;
      ConstraintLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.layoutYear;
      LinearLayout layoutYear = ViewBindings.findChildViewById(rootView, id);
      if (layoutYear == null) {
        break missingId;
      }

      // rootLayout is required like every other child; its id must exist below the root, not on
      // the root view passed in.
      id = R.id.rootLayout;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.spinnerDay;
      TextView spinnerDay = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDay == null) {
        break missingId;
      }

      id = R.id.textViewAge;
      TextView textViewAge = ViewBindings.findChildViewById(rootView, id);
      if (textViewAge == null) {
        break missingId;
      }

      id = R.id.textViewBuyTicket;
      TextView textViewBuyTicket = ViewBindings.findChildViewById(rootView, id);
      if (textViewBuyTicket == null) {
        break missingId;
      }

      id = R.id.textViewCountry;
      TextView textViewCountry = ViewBindings.findChildViewById(rootView, id);
      if (textViewCountry == null) {
        break missingId;
      }

      id = R.id.textViewDirector;
      TextView textViewDirector = ViewBindings.findChildViewById(rootView, id);
      if (textViewDirector == null) {
        break missingId;
      }

      id = R.id.textViewDuration;
      TextView textViewDuration = ViewBindings.findChildViewById(rootView, id);
      if (textViewDuration == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      id = R.id.textViewPlan;
      TextView textViewPlan = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlan == null) {
        break missingId;
      }

      id = R.id.textViewPlanTitle;
      TextView textViewPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlanTitle == null) {
        break missingId;
      }

      id = R.id.textViewRating;
      TextView textViewRating = ViewBindings.findChildViewById(rootView, id);
      if (textViewRating == null) {
        break missingId;
      }

      id = R.id.textViewRoles;
      TextView textViewRoles = ViewBindings.findChildViewById(rootView, id);
      if (textViewRoles == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.textViewYear;
      TextView textViewYear = ViewBindings.findChildViewById(rootView, id);
      if (textViewYear == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The lookup uses youtube_player_view, so when the player is absent the exception names
      // youtube_player_view, not youtubePlayerView.
      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      id = R.id.youtubeView;
      FrameLayout youtubeView = ViewBindings.findChildViewById(rootView, id);
      if (youtubeView == null) {
        break missingId;
      }

      // Reached only after all twenty-eight lookups succeed. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, even when every child was found.
      return new FragmentCinemaDetailsBinding((ConstraintLayout) rootView, imageViewBack,
          imageViewMap, layoutAge, layoutCountry, layoutDirector, layoutDuration, layoutRating,
          layoutRoles, layoutTitle, layoutVideo, layoutYear, rootLayout, spinnerDay, textViewAge,
          textViewBuyTicket, textViewCountry, textViewDirector, textViewDuration, textViewInfo,
          textViewPlan, textViewPlanTitle, textViewRating, textViewRoles, textViewTitle,
          textViewYear, toolBar, youtubePlayerView, youtubeView);
    }
    // Converts the failing numeric id into its package:type/name string, so a missing youtubeView
    // gives a message ending in id/youtubeView.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the id name, rather than a null result, is what callers of
    // bind or inflate see when the layout lacks a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
