package com.synonia.topwifikeymanager.ui.fragments;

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

import com.synonia.topwifikeymanager.R;
import com.github.anastr.speedviewlib.PointerSpeedometer;

public class SpeedFragment_ViewBinding<T extends SpeedFragment> implements Unbinder {
  protected T target;

  private View view2131493054;

  private View view2131493049;

  @UiThread
  public SpeedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.speed_panel = Utils.findRequiredViewAsType(source, R.id.speed_panel, "field 'speed_panel'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.speed_find_wifi, "field 'speed_find_wifi' and method 'findOnClick'");
    target.speed_find_wifi = Utils.castView(view, R.id.speed_find_wifi, "field 'speed_find_wifi'", Button.class);
    view2131493054 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.speed_panel = null;
    target.speed_find_wifi = null;
    target.speed_wifi_name = null;
    target.mSpeedometer = null;
    target.mImageView = null;
    target.mBoostSpeed = null;

    view2131493054.setOnClickListener(null);
    view2131493054 = null;
    view2131493049.setOnClickListener(null);
    view2131493049 = null;

    this.target = null;
  }
}
