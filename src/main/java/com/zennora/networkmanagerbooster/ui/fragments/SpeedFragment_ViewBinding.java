/*
 * Links SpeedFragment's annotated fields and click methods to views in its inflated layout, and
 * later undoes those links. The constructor finds each required view by id, casts it to the
 * field's type, and wires the two clickable views to findOnClick and boostSpeed through debouncing
 * listeners. It keeps those two views so unbind can detach their listeners. unbind sets every
 * bound field back to null, and after that SpeedFragment.update does nothing because mSpeedometer
 * is null.
 */
package com.zennora.networkmanagerbooster.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.zennora.networkmanagerbooster.R;

public class SpeedFragment_ViewBinding<T extends SpeedFragment> implements Unbinder {
  /**
   * Non-null only while bound; unbind uses null to mark the bindings as cleared.
   */
  protected T target;

  /**
   * The find-Wi-Fi view, kept only so unbind can remove its click listener.
   */
  private View view2131493054;

  private View view2131493049;

  @UiThread
  public SpeedFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the layout or the view is not the expected type,
    // so a layout mismatch fails when binding instead of later.
    target.speed_panel = Utils.findRequiredViewAsType(source, R.id.speed_panel, "field 'speed_panel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.speed_find_wifi, "field 'speed_find_wifi' and method 'findOnClick'");
    target.speed_find_wifi = Utils.castView(view, R.id.speed_find_wifi, "field 'speed_find_wifi'", Button.class);
    view2131493054 = view;
    // The debouncing listener filters rapid repeat clicks before it calls the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findOnClick();
      }
    });
    target.speed_wifi_name = Utils.findRequiredViewAsType(source, R.id.speed_wifi_name, "field 'speed_wifi_name'", TextView.class);
    target.mSpeedometer = Utils.findRequiredViewAsType(source, R.id.boost_speedometer, "field 'mSpeedometer'", PointerSpeedometer.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.speed_spin, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.boost_speed, "field 'mBoostSpeed' and method 'boostSpeed'");
    target.mBoostSpeed = Utils.castView(view, R.id.boost_speed, "field 'mBoostSpeed'", ImageView.class);
    view2131493049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boostSpeed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.speed_panel = null;
    target.speed_find_wifi = null;
    target.speed_wifi_name = null;
    target.mSpeedometer = null;
    target.mImageView = null;
    target.mBoostSpeed = null;

    // Clearing the listeners drops the anonymous listeners, which hold references to target.
    view2131493054.setOnClickListener(null);
    view2131493054 = null;
    view2131493049.setOnClickListener(null);
    view2131493049 = null;

    this.target = null;
  }
}
