/*
 * Binds a TutorialActivity's layout views into its fields and routes taps on both the begin button
 * and the pass text to the activity's next method through debouncing click listeners. The
 * one-argument constructor searches the window's decor view, so the activity's content must
 * already be set. The two clickable views are also kept in this binding's own fields, so unbind
 * can detach their listeners after clearing the activity's fields. unbind works once; a second
 * call throws.
 */
package com.allator.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;
import com.allator.ui.components.BgSlideViewPager;

import me.relex.circleindicator.CircleIndicator;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View btnBegin;

  private View textViewPass;

  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // Required lookups throw if an id is absent under the decor view, so this must run after the
    // content view exists.
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", BgSlideViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'indicator'", CircleIndicator.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBegin, "field 'btnBegin' and method 'next'");
    target.btnBegin = view;
    // Stored here too because unbind nulls the activity's field before it removes this view's
    // listener.
    btnBegin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next(p0);
      }
    });
    // This view has no activity field; only this binding holds it, which is what lets unbind
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.textViewPass, "method 'next'");
    textViewPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    // A nulled target means unbind already ran, so a repeat call fails instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
    target.textViewTitle = null;
    target.btnBegin = null;

    btnBegin.setOnClickListener(null);
    btnBegin = null;
    textViewPass.setOnClickListener(null);
    textViewPass = null;
  }
}
