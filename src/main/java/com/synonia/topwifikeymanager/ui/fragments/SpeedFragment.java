package com.synonia.topwifikeymanager.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synonia.topwifikeymanager.R;
import com.synonia.topwifikeymanager.ui.listener.SpeedFragmentListener;
import com.synonia.topwifikeymanager.utils.SharedPreferences;
import com.synonia.topwifikeymanager.utils.WifiUtil;
import com.github.anastr.speedviewlib.PointerSpeedometer;

public class SpeedFragment extends BaseFragment {

    @BindView(R.id.boost_speedometer)
    PointerSpeedometer mSpeedometer;

    @BindView(R.id.boost_speed)
    ImageView mBoostSpeed;

    @BindView(R.id.speed_spin)
    ImageView mImageView;

    @BindView(R.id.speed_find_wifi)
    Button speed_find_wifi;

    @BindView(R.id.speed_panel)
    LinearLayout speed_panel;

    @BindView(R.id.speed_wifi_name)
    TextView speed_wifi_name;

    private SpeedFragmentListener mSpeedFragmentListener;

    public static Fragment newInstance(SpeedFragmentListener speedFragmentListener) {
        SpeedFragment fragment = new SpeedFragment();
        fragment.setSpeedFragmentListener(speedFragmentListener);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed, container, false);
        ButterKnife.bind(this, view);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);
        animation.setFillAfter(true);
        mImageView.startAnimation(animation);
        init();
        return view;
    }

    @Override
    protected void init() {
        mSpeedometer.setUnitTextSize(15);
        mSpeedometer.setMaxSpeed(50);
        mSpeedometer.setPointerColor(Color.RED);
        mSpeedometer.setSpeedometerColor(Color.GREEN);
        update();
        mSpeedometer.setUnit("Mb/s");
        mBoostSpeed.setOnTouchListener(mOnTouchListener);
    }

    @OnClick(R.id.boost_speed)
    void boostSpeed() {
        if (SharedPreferences.getInstance(getContext()).getToken() >= 100) {
            if (WifiUtil.getInstance(getContext()).isConnected()) {
                mSpeedometer.speedTo(32);
                SharedPreferences.getInstance(getContext()).addToken(-100);
                SharedPreferences.getInstance(getContext()).setSpeed(32);
                mSpeedFragmentListener.updateToken();
                new Handler().postDelayed(() -> {
                    if (getContext() != null)
                        Toast.makeText(getContext(), "Your speed has been boosted!", Toast.LENGTH_LONG).show();
                }, 4000);
            }
        } else {
            mSpeedFragmentListener.error();
            Toast.makeText(getContext(), "Not enough Tokens, please complete some offers", Toast.LENGTH_LONG).show();
        }
    }

    public void update() {
        if (mSpeedometer != null)
            if (WifiUtil.getInstance(getContext()).isConnected()) {
                mSpeedometer.speedTo(SharedPreferences.getInstance(getContext()).getSpeed());
                speed_panel.setVisibility(View.VISIBLE);
                speed_wifi_name.setText(WifiUtil.getInstance(getContext()).getCurrentWifi());
                speed_find_wifi.setVisibility(View.GONE);
            } else {
                mSpeedometer.speedTo(-2);
                speed_find_wifi.setVisibility(View.VISIBLE);
                speed_panel.setVisibility(View.GONE);
            }
    }

    /**
     * The pager keeps this page while the Connect tab changes the network, so it refreshes when shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            update();
    }

    @OnClick(R.id.speed_find_wifi)
    void findOnClick() {
        mSpeedFragmentListener.setPage(1);
    }

    public void setSpeedFragmentListener(SpeedFragmentListener speedFragmentListener) {
        mSpeedFragmentListener = speedFragmentListener;
    }
}
