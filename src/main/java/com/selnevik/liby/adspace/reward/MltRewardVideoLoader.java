/*
 * Builds the reward video ad object for one configuration entry in the reward space. Unlike the
 * plain loaders, it wraps the reward listener in a RewardAdContext. The caller's reward option
 * goes to whichever of the two implementations the entry's adv code selects.
 */
package com.selnevik.liby.adspace.reward;

import android.app.Activity;

import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.AdvRegistry;
import com.selnevik.liby.adspace.reward.external.RewardTemplateAd;
import com.selnevik.liby.adspace.reward.self.RewardAdImpl;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 激励视频广告加载器
 */
public final class MltRewardVideoLoader extends AdLoader<MltRewardVideoAdListener> {

    /**
     * 激励广告参数配置
     */
    private MltRewardOption rewardOption;

    public MltRewardVideoLoader(int adId, Activity activity, MltRewardVideoAdListener listener, MltRewardOption rewardOption) {
        super(adId, activity, listener);
        // The option is stored exactly as given, possibly null, and passed unchanged to both
        // implementations.
        this.rewardOption = rewardOption;
    }

    @Override
    protected AdsCfgManager.MLT_ADSSPACE getAdsSpace() {
        return AdsCfgManager.MLT_ADSSPACE.REWARD;
    }


    @Override
    protected AdInstance createAdInstance(AdsCfgBean.DataBean data) {
        if (data == null) return null;
        int adv = data.getAdv();
        AdInstance adInstance = null;
        RewardAdContext context = new RewardAdContext(getAdsSpace(), this, data, getListener());
        // Only the two listed adv codes produce an instance. Any other code returns null, and so
        // does a null entry.
        switch (adv) {
            case AdvRegistry.ADV_MI:
                adInstance = new RewardAdImpl(data, this, activity, context, rewardOption);
                break;
            case AdvRegistry.ADV_MI_TEMPLATE:
                adInstance = new RewardTemplateAd(data, this, activity, context, rewardOption);
                break;
        }
        return adInstance;
    }


}
