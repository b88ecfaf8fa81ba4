/*
 * A callback that receives the granted rewards as one list.
 */
package com.by.mobis.sdk;

import com.by.mobis.sdk.Models.BMReward;

import java.util.List;

public interface IRewardsListener {

    void onRewarded(List<BMReward> claims);
}
