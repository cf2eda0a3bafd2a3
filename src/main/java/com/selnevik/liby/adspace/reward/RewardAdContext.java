/*
 * Wraps a reward video listener in an AdContext. Each reward callback reaches the wrapped listener
 * only when the inherited canNotify() allows it, and a completed video first asks AdsCfgManager
 * whether to open a BK ad.
 */
package com.selnevik.liby.adspace.reward;

import com.selnevik.common.utils.LogUtils;
import com.selnevik.liby.adspace.base.AdContext;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 激励视频广告的回调，视频播完后检查是否接着展示 BK 广告
 */
public class RewardAdContext extends AdContext implements MltRewardVideoAdListener {
    /**
     * The same object passed to super, kept with its reward type so the three extra callbacks can
     * be forwarded.
     */
    private final MltRewardVideoAdListener rewardListener;

    public RewardAdContext(AdsCfgManager.MLT_ADSSPACE space, AdLoader<?> loader, AdsCfgBean.DataBean bean,
            MltRewardVideoAdListener listener) {
        super(space, loader, bean, listener);
        this.rewardListener = listener;
    }

    @Override
    public void onAdExpose() {
        if (canNotify()) {
            rewardListener.onAdExpose();
        }
    }

    @Override
    public void onReward(boolean rewardVerify, int rewardAmount, String rewardName) {
        if (canNotify()) {
            rewardListener.onReward(rewardVerify, rewardAmount, rewardName);
        }
    }

    @Override
    public void onVideoComplete() {
        LogUtils.d("mlttag", "red onVideoComplete");
        // Runs before the canNotify check, so the BK ad check happens even when the wrapped
        // listener is not told of completion.
        AdsCfgManager.getInstance().checkDoBKAd(AdsCfgManager.getInstance()::openBkkp);
        if (canNotify()) {
            rewardListener.onVideoComplete();
        }
    }
}
