package com.vungle.warren;

import android.content.Context;

/**
 * Stand-in for the Vungle SDK, which no registry serves here: no ad loads and no view ends
 * unless a test delivers it through the callbacks kept here.
 */
public class Vungle {

    public static InitCallback initCallback;
    public static LoadAdCallback loadAdCallback;
    public static PlayAdCallback playAdCallback;
    public static String playedPlacement;

    public static void init(String appId, Context context, InitCallback callback) {
        initCallback = callback;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        loadAdCallback = callback;
    }

    public static void playAd(String placementId, PlayAdCallback callback) {
        playedPlacement = placementId;
        playAdCallback = callback;
    }
}
