package com.synonia.topwifikeymanager.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synonia.topwifikeymanager.R;
import com.synonia.topwifikeymanager.ui.adapters.ViewPagerAdapter;
import com.synonia.topwifikeymanager.ui.listener.SpeedFragmentListener;
import com.synonia.topwifikeymanager.utils.SharedPreferences;
import com.synonia.topwifikeymanager.utils.WifiUtil;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.zennora.networkmanagerbooster.manager.Manager;
import com.zennora.networkmanagerbooster.manager.listener.RewardListener;

public class MainFragment extends BaseFragment implements SpeedFragmentListener, RewardListener {

    @BindView(R.id.token)
    Button mToken;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private ConnectFragment mConnectFragment;

    private OnCheckedChangeListener onCheckedChangeListener = (drawerItem, buttonView, isChecked) -> {
        new Thread(() -> WifiUtil.getInstance(getActivity()).setWifiEnabled(isChecked)).start();
        if (WifiUtil.getInstance(getActivity()).isEnabled()) {
            new Handler().postDelayed(() -> {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> mConnectFragment.update());
            }, 3000);
        } else {
            new Handler().postDelayed(() -> {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> mConnectFragment.update());
            }, 10000);
        }
    };

    private Drawer mDrawer = null;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The pages are made anew, with their listeners, in setupViewPager: none is restored
        super.onCreate(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);

        mToken.setOnClickListener(v -> {
            mViewPager.setCurrentItem(2);
        });

        Manager.getInstance(getActivity()).setRewardListener(this);
        Manager.getInstance(getActivity()).init(getActivity());

        mDrawer = new DrawerBuilder().withActivity(getActivity()).withToolbar(mToolbar).addDrawerItems(new SwitchDrawerItem().withIcon(R.drawable.wifi).withName(getString(R.string.wifi)).withSelectable(false).withChecked(WifiUtil.getInstance(getActivity()).isEnabled())
                .withOnCheckedChangeListener(onCheckedChangeListener),
                new PrimaryDrawerItem().withSelectable(false).withEnabled(false),
                new PrimaryDrawerItem().withName(getString(R.string.my_offers)).withIdentifier(1).withIcon(R.drawable.quality).withSelectable(false),
                new PrimaryDrawerItem().withSelectable(false).withEnabled(false),
                new PrimaryDrawerItem().withName(getString(R.string.share)).withIdentifier(2).withIcon(R.drawable.share).withSelectable(false),
                new PrimaryDrawerItem().withSelectable(false).withEnabled(false),
                new PrimaryDrawerItem().withName(getString(R.string.rate_us)).withIdentifier(3).withIcon(R.drawable.rate).withSelectable(false)).withOnDrawerItemClickListener((clickedView, position, drawerItem) -> {
            switch ((int) drawerItem.getIdentifier()) {
                case 1:
                    Manager.getInstance(getContext()).showByMobis();
                    break;
                case 2:
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I’ve just found how to hack any WiFi password in few seconds. Check it out: https://play.google.com/store/apps/details?id=com.wifipass.protooltips");
                    Intent chooser = Intent.createChooser(shareIntent, "Share with Friends");
                    startActivity(chooser);
                    break;
                case 3:
                    Toast.makeText(getActivity(), "Please rate us with 5 Stars :)", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                    Log.d("WIFI1", "" + Uri.parse("market://details?id=" + getActivity().getPackageName()));
                    break;
            }
            return false;
        }).withSavedInstance(savedInstanceState).build();

        init();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(mDrawer.saveInstanceState(outState));
    }

    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        mConnectFragment = new ConnectFragment();
        mConnectFragment.setListener(this);
        adapter.addFragment(SpeedFragment.newInstance(this));
        adapter.addFragment(mConnectFragment);
        adapter.addFragment(new TokensFragment());
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onEarnedCoins(int coins) {
        SharedPreferences.getInstance(getActivity()).addToken(coins);
        getActivity().runOnUiThread(() -> {
            updateToken();
            Toast.makeText(getActivity(), String.format(getResources().getString(R.string.earning), coins), Toast.LENGTH_LONG).show();
        });
    }

    @Override
    protected void init() {
        setupViewPager();
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void setPage(int page) {
        mViewPager.setCurrentItem(page);
    }

    @Override
    public void updateToken() {
        mToken.setText(String.format(getResources().getString(R.string.token_btn), SharedPreferences.getInstance(getActivity()).getToken()));
    }

    @Override
    public void error() {
        CountDownTimer timer = new CountDownTimer(8000, 1000) {

            private boolean flag = false;

            @Override
            public void onTick(long millisUntilFinished) {
                if (flag) {
                    mToken.setTextColor(Color.RED);
                    flag = false;
                } else {
                    mToken.setTextColor(mToken.getResources().getColor(R.color.white));
                    flag = true;
                }
            }

            @Override
            public void onFinish() {
                mToken.setTextColor(mToken.getResources().getColor(R.color.white));
            }
        };
        timer.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateToken();
    }
}
