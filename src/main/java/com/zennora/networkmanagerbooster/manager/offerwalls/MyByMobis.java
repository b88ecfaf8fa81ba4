/*
 * Wraps the ByMobis offerwall. init registers a reward callback and starts the SDK with the
 * device's ANDROID_ID as the user id. show opens the wall, and resume and pause are forwarded to
 * the SDK. Rewards arrive as a list, which is summed into one coin total per callback.
 */
package com.zennora.networkmanagerbooster.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.by.mobis.sdk.BMManager;
import com.by.mobis.sdk.IRewardsListener;
import com.by.mobis.sdk.Models.BMReward;
import com.zennora.networkmanagerbooster.manager.listener.RewardListener;

import java.util.List;

/**
 * Офферволл ByMobis
 */
public class MyByMobis extends Base {

    /**
     * id приложения
     */
    private static final String APP_ID = "YOUR_BYMOBIS_APP_ID";

    /**
     * Для получения вознаграждения
     */
    private RewardListener mRewardListener;

    public MyByMobis(Context context) {
        super(context);
    }

    @Override
    public void init(Activity activity) {
        // Calls the no-argument init of Base, which does nothing.
        super.init();
        BMManager.setRewardListener(new IRewardsListener() {
            @Override
            public void onRewarded(List<BMReward> list) {
                // An empty list produces no callback at all rather than a zero-coin one.
                if (list.isEmpty())
                    return;

                int coins = 0;
                for (BMReward bmReward : list) {
                    // The amounts are summed in int, so rewards of 10, 25 and 5 produce a single
                    // onEarnedCoins(40).
                    coins += bmReward.amount;
                }

                if (mRewardListener != null)
                    mRewardListener.onEarnedCoins(coins);
            }
        });

        // Uses the stored context and not the activity, so ByMobis gets the Context that was given
        // to Manager.
        BMManager.init(getContext(), APP_ID, getUserID());
        if (isDebug()) Log.d(TAG, "init: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        BMManager.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        BMManager.onPause();
    }

    @Override
    public void show() {
        BMManager.showOfferWall();
        if (isDebug()) Log.d(TAG, "show: ");
    }

    @Override
    public void setRewardListener(RewardListener listener) {
        mRewardListener = listener;
        if (isDebug()) Log.d(TAG, "setRewardListener: ");
    }
}
