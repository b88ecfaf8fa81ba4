package com.adcolony.sdk;

import android.app.Activity;

/**
 * Stand-in for the AdColony SDK, which no registry serves here: no ad is filled and no reward
 * arrives unless a test delivers one through the listeners kept here.
 */
public class AdColony {

    public static AdColonyRewardListener rewardListener;
    public static AdColonyInterstitialListener interstitialListener;
    public static String requestedZone;

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        requestedZone = zoneId;
        interstitialListener = listener;
        return true;
    }
}
