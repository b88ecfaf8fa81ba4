package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK, which no registry serves here: no ad is filled and no reward
 * arrives unless a test delivers one through the listeners kept here.
 */
public class AdColonyReward {

    private final int amount;

    public AdColonyReward(int amount) {
        this.amount = amount;
    }

    public int getRewardAmount() {
        return amount;
    }
}
