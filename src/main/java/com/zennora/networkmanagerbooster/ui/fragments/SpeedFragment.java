/*
 * Shows a speed gauge that depends on whether Wi-Fi is connected, and lets the user trade tokens
 * for a higher stored speed value. newInstance attaches the listener, then onCreateView binds the
 * views, starts the spinner animation and calls init, which sets up the gauge and calls update.
 * update chooses between the connected panel and the find-Wi-Fi button. The boost tap reads and
 * writes the token count and speed through the SharedPreferences singleton and then tells the
 * listener; the find button asks the listener to change page. Both click handlers call the
 * listener without a null check, so it must be set first.
 */
package com.zennora.networkmanagerbooster.ui.fragments;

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

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.synonia.topwifikeymanager.ui.fragments.BaseFragment;
import com.zennora.networkmanagerbooster.R;
import com.zennora.networkmanagerbooster.ui.listener.SpeedFragmentListener;
import com.zennora.networkmanagerbooster.utils.SharedPreferences;
import com.zennora.networkmanagerbooster.utils.WifiUtil;

public class SpeedFragment extends BaseFragment {

    /**
     * Set only by newInstance or setSpeedFragmentListener; it is held in a field, not in the
     * fragment arguments.
     */
    private SpeedFragmentListener mSpeedFragmentListener;

    @BindView(R.id.boost_speedometer)
    PointerSpeedometer mSpeedometer;

    @BindView(R.id.speed_spin)
    ImageView mImageView;

    @BindView(R.id.boost_speed)
    ImageView mBoostSpeed;

    @BindView(R.id.speed_panel)
    LinearLayout speed_panel;

    @BindView(R.id.speed_find_wifi)
    Button speed_find_wifi;

    @BindView(R.id.speed_wifi_name)
    TextView speed_wifi_name;

    public SpeedFragment() {

    }

    public static Fragment newInstance(SpeedFragmentListener speedFragmentListener) {
        SpeedFragment fragment = new SpeedFragment();

        fragment.setSpeedFragmentListener(speedFragmentListener);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_speed, container, false);
        // Binding has to come before init and update, because both use the bound views at once.
        ButterKnife.bind(this, view);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);

        // Keeps the alpha animation's last frame when it ends instead of snapping back to the
        // starting look.
        animation.setFillAfter(true);
        mImageView.startAnimation(animation);


        init();

        return view;
    }

    @Override
    protected void init() {

        mSpeedometer.setUnitTextSize(15f);
        // The scale ends at 50, so the boost value of 32 falls inside the gauge range.
        mSpeedometer.setMaxSpeed(50);
        mSpeedometer.setPointerColor(Color.RED);
        mSpeedometer.setSpeedometerColor(Color.GREEN);

        // Sets the first reading and panel visibility from the current connection state and the
        // saved speed.
        update();

        mSpeedometer.setUnit("Mb/s");

        mBoostSpeed.setOnTouchListener(mOnTouchListener);
    }


    /**
     * Boost speed on click
     */

    @OnClick(R.id.boost_speed)
    void boostSpeed() {

        // Costs 100 tokens: with 150 the balance drops to 50, and with 99 the else branch shows
        // the error. With enough tokens but no Wi-Fi, nothing happens and no tokens are taken.
        if (SharedPreferences.getInstance(getContext()).getToken() >= 100) {

            //only while connected to wifi
            if (WifiUtil.getInstance(getContext()).isConnected()) {

                mSpeedometer.speedTo(32);
                // Passing -100 to addToken subtracts the cost. The new speed is saved so the next
                // update call shows 32 again.
                SharedPreferences.getInstance(getContext()).addToken(-100);
                SharedPreferences.getInstance(getContext()).setSpeed(32);
                // Lets the host refresh anything that shows the token balance, which has just
                // changed.
                mSpeedFragmentListener.updateToken();


                // The message appears 4000 ms after the tap, unless the screen has been left.
                new Handler().postDelayed(() -> {
                    if (getContext() != null)
                        Toast.makeText(getContext(), "Your speed has been boosted!", Toast.LENGTH_LONG).show();
                }, 4000);
            }

        } else {
            mSpeedFragmentListener.error();

            Toast.makeText(getContext(), "Not enough Tokens, please complete some offers", Toast
                    .LENGTH_LONG)
                    .show();
        }
    }

    public void update() {

        // Null before binding and after unbind, so outside callers can call update at any time
        // without a crash.
        if (mSpeedometer != null) {

            if (WifiUtil.getInstance(getContext()).isConnected()) {

                // The reading comes from the stored speed, which is 32 after a boost.
                mSpeedometer.speedTo(SharedPreferences.getInstance(getContext()).getSpeed());
                speed_panel.setVisibility(View.VISIBLE);

                speed_wifi_name.setText(WifiUtil.getInstance(getContext()).getCurrentWifi());

                speed_find_wifi.setVisibility(View.GONE);

                // Returning here keeps the disconnected branch below from overriding the connected
                // layout.
                return;
            }

            // While disconnected the stored speed is ignored and the find button takes the panel's
            // place.
            mSpeedometer.speedTo(-2);
            speed_find_wifi.setVisibility(View.VISIBLE);
            speed_panel.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.speed_find_wifi)
    void findOnClick() {
        // Hands navigation to the host by asking for page index 1.
        mSpeedFragmentListener.setPage(1);
    }

    public void setSpeedFragmentListener(SpeedFragmentListener speedFragmentListener) {
        mSpeedFragmentListener = speedFragmentListener;
    }
}
