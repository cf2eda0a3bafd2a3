package com.selnevik.liby.adspace.reward.external;

import android.app.Activity;

import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.reward.MltRewardOption;
import com.selnevik.liby.adspace.reward.RewardAdContext;
import com.selnevik.liby.adspace.reward.self.RewardAdImpl;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 模板激励视频广告。
 * <p>
 * Stand-in: the ad network would play the video; like {@link RewardAdImpl}, this hands its
 * context to the SDK's own screen.
 */
public class RewardTemplateAd extends RewardAdImpl {

    public RewardTemplateAd(AdsCfgBean.DataBean bean, AdLoader<?> loader, Activity activity, RewardAdContext context,
            MltRewardOption option) {
        super(bean, loader, activity, context, option);
    }
}
