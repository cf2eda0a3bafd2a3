/*
 * Holds a reward name and amount that cannot change after construction; RewardAdImpl copies both
 * into the "rewardName" and "rewardAmount" extras of the video screen's intent.
 */
package com.selnevik.liby.adspace.reward;

/**
 * 激励视频奖励：名称与数量
 */
public class MltRewardOption {
    private final String rewardName;
    private final int rewardAmount;

    public MltRewardOption(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
