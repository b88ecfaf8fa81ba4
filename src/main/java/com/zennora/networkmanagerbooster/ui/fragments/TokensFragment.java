/*
 * Shows four tappable images, and each tap calls a different show method on the Manager singleton.
 * onCreateView inflates the layout, binds the views and then calls init, which gives all four
 * images the touch listener inherited from BaseFragment. Clicks arrive through the binding's
 * listeners at the four handlers. Each handler gets Manager from the hosting activity at click
 * time, so no reference is kept between clicks.
 */
package com.zennora.networkmanagerbooster.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synonia.topwifikeymanager.ui.fragments.BaseFragment;
import com.zennora.networkmanagerbooster.R;
import com.zennora.networkmanagerbooster.manager.Manager;

public class TokensFragment extends BaseFragment {

    @BindView(R.id.token_complete_task)
    ImageView mCompleteTask;

    @BindView(R.id.token_complete_offer)
    ImageView mCompleteOffer;

    @BindView(R.id.token_video)
    ImageView mVideo;

    @BindView(R.id.token_extra_task)
    ImageView mExtraTask;

    public TokensFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tokens, container, false);
        // Binding has to come before init, which uses the four bound images.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    @Override
    protected void init() {

        // One shared touch listener from the base class serves all four images. The click handlers
        // are separate and are attached by the binding, not here.
        mCompleteOffer.setOnTouchListener(mOnTouchListener);
        mCompleteTask.setOnTouchListener(mOnTouchListener);
        mVideo.setOnTouchListener(mOnTouchListener);
        mExtraTask.setOnTouchListener(mOnTouchListener);
    }

    @OnClick(R.id.token_complete_task)
    void completeTaskOnClick() {

        // The activity is passed each time, so Manager is looked up fresh on every tap.
        Manager.getInstance(getActivity()).showTapjoy();
    }

    @OnClick(R.id.token_complete_offer)
    void completeOfferOnClick() {

        Manager.getInstance(getActivity()).showFyber();
    }

    @OnClick(R.id.token_video)
    void videoOnClick() {

        Manager.getInstance(getActivity()).showVideo();
    }

    @OnClick(R.id.token_extra_task)
    void extraTaskOnClick() {

        Manager.getInstance(getActivity()).showByMobis();
    }
}
