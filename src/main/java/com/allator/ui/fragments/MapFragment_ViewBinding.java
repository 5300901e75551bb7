/*
 * Binds the map screen's views into a MapFragment and routes their clicks to its handler methods.
 * The constructor looks up each view by id in the given root, stores it in the fragment's field,
 * and attaches a debouncing click listener that calls one fragment method. Views that take clicks
 * are also kept in this object's own fields so that unbind can detach their listeners. The
 * fragment must call unbind once after its view is gone, since a second call throws.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;
import com.allator.ui.components.MapView;

/**
 * Holds the fragment being bound, cleared to null by unbind, which is how a repeated unbind is
 * detected.
 */
public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  /**
   * Each field of this kind keeps a clickable view only so unbind can set its listener to null,
   * because the anonymous listeners capture the final target and would otherwise keep the fragment
   * reachable from the view.
   */
  private View textViewFloorView;

  private View imageViewBackView;

  private View routePrevButtonView;

  private View routeNextButtonView;

  private View imageButtonSearchView;

  private View imageButtonRouteView;

  private View fabZoomInView;

  private View fabZoomOutView;

  private View buttonToView;

  private View buttonFromView;

  private View layoutAView;

  private View layoutBView;

  /**
   * Any id missing from source makes the Utils lookup fail at once, with the quoted field or
   * method description in the error, so every id here must exist in the inflated layout. Binding
   * order only matters for the shared local view, which is reassigned before each listener is set.
   */
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.layoutMap = Utils.findRequiredView(source, R.id.layoutMap, "field 'layoutMap'");
    // The floor label is both a field and a click target, so it is found once as a plain View and
    // cast to TextView, and that same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.textViewFloor, "field 'textViewFloor' and method 'changeFloor'");
    target.textViewFloor = Utils.castView(view, R.id.textViewFloor, "field 'textViewFloor'", TextView.class);
    textViewFloorView = view;
    // DebouncingOnClickListener turns doClick off after one click until the main thread turns it
    // back on, so a burst of taps runs changeFloor at most once per cycle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeFloor();
      }
    });
    target.layoutPlaceRoot = Utils.findRequiredView(source, R.id.layoutPlaceRoot, "field 'layoutPlaceRoot'");
    target.layoutRoot = Utils.findRequiredView(source, R.id.layoutRoot, "field 'layoutRoot'");
    target.layoutABRoot = Utils.findRequiredView(source, R.id.layoutABRoot, "field 'layoutABRoot'");
    target.textViewA = Utils.findRequiredViewAsType(source, R.id.textViewA, "field 'textViewA'", TextView.class);
    target.textViewB = Utils.findRequiredViewAsType(source, R.id.textViewB, "field 'textViewB'", TextView.class);
    target.textViewPlace = Utils.findRequiredViewAsType(source, R.id.textViewPlace, "field 'textViewPlace'", TextView.class);
    target.textViewPlaceCat = Utils.findRequiredViewAsType(source, R.id.textViewPlaceCat, "field 'textViewPlaceCat'", TextView.class);
    target.imageViewStar = Utils.findRequiredViewAsType(source, R.id.imageViewStar, "field 'imageViewStar'", ImageView.class);
    target.imageViewPlace = Utils.findRequiredViewAsType(source, R.id.imageViewPlace, "field 'imageViewPlace'", ImageView.class);
    target.imageButtonA = Utils.findRequiredViewAsType(source, R.id.imageButtonA, "field 'imageButtonA'", ImageView.class);
    target.imageButtonB = Utils.findRequiredViewAsType(source, R.id.imageButtonB, "field 'imageButtonB'", ImageView.class);
    target.textViewRouteTitle = Utils.findRequiredViewAsType(source, R.id.textViewRouteTitle, "field 'textViewRouteTitle'", TextView.class);
    // The field layoutNavRoute is filled from the routeNavRoot id, so a layout rename must touch
    // this id and not the field name.
    target.layoutNavRoute = Utils.findRequiredView(source, R.id.routeNavRoot, "field 'layoutNavRoute'");
    view = Utils.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onBack'");
    target.imageViewBack = Utils.castView(view, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
    imageViewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    // The route buttons are stored on the fragment as plain View with no cast, so any view type in
    // the layout works for them.
    view = Utils.findRequiredView(source, R.id.routePrevButton, "field 'routePrevButton' and method 'onRoutePrev'");
    target.routePrevButton = view;
    routePrevButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoutePrev();
      }
    });
    view = Utils.findRequiredView(source, R.id.routeNextButton, "field 'routeNextButton' and method 'onRouteNext'");
    target.routeNextButton = view;
    routeNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouteNext();
      }
    });
    // Search and the buttons after it are bound only for their click methods; the fragment has no
    // field for them, so this object's field is the only reference kept to detach them later.
    view = Utils.findRequiredView(source, R.id.imageButtonSearch, "method 'onSearch'");
    imageButtonSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonRoute, "method 'onRoute'");
    imageButtonRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoute();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabZoomIn, "method 'zoomIn'");
    fabZoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabZoomOut, "method 'zoomOut'");
    fabZoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonTo, "method 'onTo'");
    buttonToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTo();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonFrom, "method 'onFrom'");
    buttonFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFrom();
      }
    });
    // The A and B containers take clicks of their own, separate from the imageButtonA and
    // imageButtonB fields bound above.
    view = Utils.findRequiredView(source, R.id.layoutA, "method 'onLayoutA'");
    layoutAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutA();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutB, "method 'onLayoutB'");
    layoutBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutB();
      }
    });
  }

  /**
   * Reading target into a local and nulling the field first makes any later call throw, while the
   * local is still used to clear the fragment's fields.
   */
  @Override
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field this constructor set on the fragment so it holds no views after its view
    // is destroyed; any field added to the constructor must be added here too.
    target.mapView = null;
    target.layoutMap = null;
    target.textViewFloor = null;
    target.layoutPlaceRoot = null;
    target.layoutRoot = null;
    target.layoutABRoot = null;
    target.textViewA = null;
    target.textViewB = null;
    target.textViewPlace = null;
    target.textViewPlaceCat = null;
    target.imageViewStar = null;
    target.imageViewPlace = null;
    target.imageButtonA = null;
    target.imageButtonB = null;
    target.textViewRouteTitle = null;
    target.layoutNavRoute = null;
    target.imageViewBack = null;
    target.textViewTitle = null;
    target.routePrevButton = null;
    target.routeNextButton = null;

    // Each kept view has its listener removed before its reference is dropped, which breaks the
    // link from the view back to the fragment.
    textViewFloorView.setOnClickListener(null);
    textViewFloorView = null;
    imageViewBackView.setOnClickListener(null);
    imageViewBackView = null;
    routePrevButtonView.setOnClickListener(null);
    routePrevButtonView = null;
    routeNextButtonView.setOnClickListener(null);
    routeNextButtonView = null;
    imageButtonSearchView.setOnClickListener(null);
    imageButtonSearchView = null;
    imageButtonRouteView.setOnClickListener(null);
    imageButtonRouteView = null;
    fabZoomInView.setOnClickListener(null);
    fabZoomInView = null;
    fabZoomOutView.setOnClickListener(null);
    fabZoomOutView = null;
    buttonToView.setOnClickListener(null);
    buttonToView = null;
    buttonFromView.setOnClickListener(null);
    buttonFromView = null;
    layoutAView.setOnClickListener(null);
    layoutAView = null;
    layoutBView.setOnClickListener(null);
    layoutBView = null;
  }
}
