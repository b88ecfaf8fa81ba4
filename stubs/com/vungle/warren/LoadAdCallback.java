package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK, which no registry serves here: no ad loads and no view ends
 * unless a test delivers it through the callbacks kept here.
 */
public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
