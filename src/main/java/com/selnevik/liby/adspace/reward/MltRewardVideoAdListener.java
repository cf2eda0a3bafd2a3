/*
 * Adds the reward video callbacks to SelneVikListener; RewardAdContext implements them and
 * forwards each one to a wrapped listener.
 */
package com.selnevik.liby.adspace.reward;

import com.selnevik.liby.adspace.base.SelneVikListener;

public interface MltRewardVideoAdListener extends SelneVikListener {
    void onAdExpose();

    void onReward(boolean rewardVerify, int rewardAmount, String rewardName);

    void onVideoComplete();
}
