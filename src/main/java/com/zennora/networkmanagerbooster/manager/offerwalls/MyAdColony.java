/*
 * Wraps AdColony rewarded interstitials. init configures the SDK, registers a reward listener and
 * requests one ad, and the request listener stores the ad when it arrives. show plays the stored
 * ad, drops it and requests the next one, so at most one loaded ad is held at a time. Reward
 * amounts reported by AdColony reach the RewardListener as coins.
 */
package com.zennora.networkmanagerbooster.manager.offerwalls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.zennora.networkmanagerbooster.manager.listener.RewardListener;

/**
 * Видеореклама AdColony
 */
public class MyAdColony extends Base {

    /**
     * id приложения
     */
    private static final String APP_ID = "YOUR_ADCOLONY_APP_ID";

    /**
     * id блока рекламы
     */
    private static final String ZONE_IDS = "YOUR_ADCOLONY_ZONE_ID";

    /**
     * Слушатель после окончания просмотра
     * рекламы для получения данных о награде
     */
    private AdColonyRewardListener mAdColonyRewardListener;

    /**
     * Kept so that show can reuse it for every follow-up request; only init sets it.
     */
    private AdColonyInterstitialListener mAdColonyInterstitialListener;

    private AdColonyInterstitial mAdColonyInterstitial;

    private RewardListener mRewardListener;

    public MyAdColony(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Callers must check isAvailable first, because the field is null until onRequestFilled
        // and again right after this call.
        mAdColonyInterstitial.show();
        // Clearing the field before the new request keeps isAvailable false until AdColony fills
        // it.
        mAdColonyInterstitial = null;
        AdColony.requestInterstitial(ZONE_IDS, mAdColonyInterstitialListener);
        if(isDebug()) Log.d(TAG, "show: ");
    }

    /**
     * Проверяет доступность рекламы на AdColony
     */
    public boolean isAvailable(){
        return mAdColonyInterstitial != null;
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        mAdColonyInterstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                mAdColonyInterstitial = adColonyInterstitial;
                if(isDebug()) Log.d(TAG, "onRequestFilled: ");
            }
        };

        mAdColonyRewardListener = new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward adColonyReward) {
                // A reward that arrives before setRewardListener is logged but not forwarded.
                if (mRewardListener != null)
                    mRewardListener.onEarnedCoins(adColonyReward.getRewardAmount());
                if(isDebug()) Log.d(TAG, "onReward: ");
            }
        };

        AdColony.configure(activity, APP_ID, ZONE_IDS);
        AdColony.setRewardListener(mAdColonyRewardListener);
        AdColony.requestInterstitial(ZONE_IDS, mAdColonyInterstitialListener);
        if(isDebug()) Log.d(TAG, "init: ");
    }

    @Override
    public void setRewardListener(RewardListener listener) {
        mRewardListener = listener;
        if(isDebug()) Log.d(TAG, "setRewardListener: ");
    }
}
