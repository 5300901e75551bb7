/*
 * Connects a MapSimpleFragment to its layout: the constructor fills the fragment's layoutMap and
 * mapView fields from the source view, and unbind sets them back to null. unbind works once; a
 * second call finds target already null and throws IllegalStateException.
 */
package com.allator.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allator.R;
import com.allator.ui.components.MapView;

/**
 * ButterKnife binding for MapSimpleFragment.
 */
public class MapSimpleFragment_ViewBinding implements Unbinder {
  private MapSimpleFragment target;

  public MapSimpleFragment_ViewBinding(final MapSimpleFragment target, View source) {
    this.target = target;

    target.layoutMap = Utils.findRequiredView(source, R.id.layoutMap, "field 'layoutMap'");
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    MapSimpleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMap = null;
    target.mapView = null;
  }
}
