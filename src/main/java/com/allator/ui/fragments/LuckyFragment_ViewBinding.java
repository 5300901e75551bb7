/*
 * Connects LuckyFragment to its inflated view. The constructor assigns nine single required views.
 * It attaches debounced click listeners that send imageViewBack and textViewBack taps to onBack
 * and textViewGet taps to getGift, and it fills imageViewWheels from the five wheel ids. unbind
 * undoes all of this once: it sets every bound field to null and detaches the three listeners.
 */
package com.allator.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allator.R;

public class LuckyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses its null state to reject a
   * second call.
   */
  private LuckyFragment target;

  private View viewBack;

  private View viewTextBack;

  private View viewGet;

  public LuckyFragment_ViewBinding(final LuckyFragment target, View source) {
    this.target = target;

    View view;
    target.imageViewSun = Utils.findRequiredViewAsType(source, R.id.imageViewSun, "field 'imageViewSun'", ImageView.class);
    target.imageViewGift = Utils.findRequiredViewAsType(source, R.id.imageViewGift, "field 'imageViewGift'", ImageView.class);
    target.imageViewRepeat = Utils.findRequiredViewAsType(source, R.id.imageViewRepeat, "field 'imageViewRepeat'", ImageView.class);
    target.layoutSuccess = Utils.findRequiredView(source, R.id.layoutSuccess, "field 'layoutSuccess'");
    target.layoutFail = Utils.findRequiredView(source, R.id.layoutFail, "field 'layoutFail'");
    target.rootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'");
    target.imageViewBg = Utils.findRequiredViewAsType(source, R.id.imageViewBg, "field 'imageViewBg'", ImageView.class);
    target.textViewWait = Utils.findRequiredViewAsType(source, R.id.textViewWait, "field 'textViewWait'", TextView.class);
    target.textViewSuccess = Utils.findRequiredViewAsType(source, R.id.textViewSuccess, "field 'textViewSuccess'", TextView.class);
    // Both back views call the same onBack method. Each gets its own listener and is stored
    // separately so that unbind can clear it.
    view = Utils.findRequiredView(source, R.id.imageViewBack, "method 'onBack'");
    viewBack = view;
    // The debouncing listener filters out rapid repeated taps, so one burst of taps does not pop
    // the back stack several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewBack, "method 'onBack'");
    viewTextBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewGet, "method 'getGift'");
    viewGet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getGift();
      }
    });
    // The order wheel_1 to wheel_5 fixes each wheel's index. LuckyFragment uses that index to pick
    // luckyIds[i] and rots[i], and it attaches the end listener to index 0. Every lookup is
    // required, so a missing id throws instead of shortening the array.
    target.imageViewWheels = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.imageViewWheel_1, "field 'imageViewWheels'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.imageViewWheel_2, "field 'imageViewWheels'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.imageViewWheel_3, "field 'imageViewWheels'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.imageViewWheel_4, "field 'imageViewWheels'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.imageViewWheel_5, "field 'imageViewWheels'", ImageView.class));
  }

  @Override
  public void unbind() {
    LuckyFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewSun = null;
    target.imageViewGift = null;
    target.imageViewRepeat = null;
    target.layoutSuccess = null;
    target.layoutFail = null;
    target.rootLayout = null;
    target.imageViewBg = null;
    target.textViewWait = null;
    target.textViewSuccess = null;
    target.imageViewWheels = null;

    // Detaching all three listeners stops taps from reaching a fragment whose views have been
    // released.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTextBack.setOnClickListener(null);
    viewTextBack = null;
    viewGet.setOnClickListener(null);
    viewGet = null;
  }
}
