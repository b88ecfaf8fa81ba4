package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK, which no registry serves here: no ad is filled and no reward
 * arrives unless a test delivers one through the listeners kept here.
 */
public abstract class AdColonyInterstitialListener {

    public abstract void onRequestFilled(AdColonyInterstitial ad);
}
