/*
 * Binds the menu screen's list, title image, title text and app bar into a MenuFragment by id, and
 * clears those fields again on unbind. A missing id fails the lookup at once, and a second unbind
 * throws because the target was already cleared.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.allator.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewMenu, "field 'recyclerView'", RecyclerView.class);
    target.imageViewTitle = Utils.findRequiredViewAsType(source, R.id.imageViewTitle, "field 'imageViewTitle'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before its fields so a repeated call is caught by the null check.
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imageViewTitle = null;
    target.textViewTitle = null;
    target.appBarLayout = null;
  }
}
