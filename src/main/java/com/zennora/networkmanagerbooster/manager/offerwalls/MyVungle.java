/*
 * Plays Vungle rewarded videos for the Base offer-wall framework and turns each fully watched
 * video into a fixed coin reward. init must run first. It builds the load and play callbacks and
 * starts the SDK, and the SDK's success callback requests the first ad. The mLoaded flag links the
 * load callback, which sets it, to show, which clears it before playing and requesting the next
 * ad. Rewards go to the last RewardListener set, and with none set a completed view pays nothing.
 */
package com.zennora.networkmanagerbooster.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.zennora.networkmanagerbooster.manager.listener.RewardListener;

/**
 * Видеореклама Vungle, запасной вариант для AdColony
 */
public class MyVungle extends Base {

    /**
     * id приложения
     */
    private static final String APP_ID = "YOUR_VUNGLE_APP_ID";

    /**
     * id плейсмента
     */
    private static final String PLACEMENT_ID = "YOUR_VUNGLE_PLACEMENT_ID";

    /**
     * Vungle reports a completed view without an amount, so each one earns this many coins.
     */
    private static final int REWARD_COINS = 10;

    /**
     * Built in init and reused for the first load after SDK start and for each reload requested
     * from show.
     */
    private LoadAdCallback mLoadAdCallback;

    private PlayAdCallback mPlayAdCallback;

    /**
     * True once an ad has loaded; show clears it and loads the next one.
     */
    private boolean mLoaded;

    /**
     * Read at each ad end rather than captured in init, so a listener set after init still
     * receives rewards.
     */
    private RewardListener mRewardListener;

    public MyVungle(Context context) {
        super(context);
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        mLoadAdCallback = new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                mLoaded = true;
                if (isDebug()) Log.d(TAG, "onAdLoad: ");
            }

            @Override
            public void onError(String placementId, Throwable throwable) {
                if (isDebug()) Log.d(TAG, "onError: " + throwable);
            }
        };

        mPlayAdCallback = new PlayAdCallback() {
            @Override
            public void onAdEnd(String placementId, boolean completed) {
                // Only a view reported with completed true pays, and it pays REWARD_COINS whatever
                // the video was.
                if (completed && mRewardListener != null)
                    mRewardListener.onEarnedCoins(REWARD_COINS);
                if (isDebug()) Log.d(TAG, "onAdEnd: ");
            }

            @Override
            public void onError(String placementId, Throwable throwable) {
                if (isDebug()) Log.d(TAG, "onError: " + throwable);
            }
        };

        // Loading waits for onSuccess, so if initialisation fails mLoaded stays false and every
        // show returns at once.
        Vungle.init(APP_ID, activity.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Vungle.loadAd(PLACEMENT_ID, mLoadAdCallback);
                if (isDebug()) Log.d(TAG, "onSuccess: ");
            }

            @Override
            public void onError(Throwable throwable) {
                if (isDebug()) Log.d(TAG, "onError: " + throwable);
            }
        });
        if (isDebug()) Log.d(TAG, "init: ");
    }

    @Override
    public void show() {
        // Nothing is loaded yet: the video request does nothing
        if (!mLoaded) return;
        // The flag is cleared before playing, so a second show call made while the next ad loads
        // returns early instead of replaying.
        mLoaded = false;
        Vungle.playAd(PLACEMENT_ID, mPlayAdCallback);
        // The next ad is requested right after play starts, and its onAdLoad makes mLoaded true
        // again for the following show.
        Vungle.loadAd(PLACEMENT_ID, mLoadAdCallback);
        if (isDebug()) Log.d(TAG, "show: ");
    }

    @Override
    public void setRewardListener(RewardListener listener) {
        mRewardListener = listener;
        if (isDebug()) Log.d(TAG, "setRewardListener: ");
    }
}
