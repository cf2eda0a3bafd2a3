package com.selnevik.liby.adspace.reward.self;

import android.app.Activity;
import android.content.Intent;

import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.reward.MltRewardOption;
import com.selnevik.liby.adspace.reward.RewardAdContext;
import com.selnevik.liby.config.bean.AdsCfgBean;
import com.selnevik.liby.video.activity.MltRewardVideoActivity;
import com.selnevik.liby.video.reward.RewardVideoManager;

/**
 * 激励视频广告实例。
 * <p>
 * Stand-in: the ad network would load and play the video. This registers the ad's context with
 * {@link RewardVideoManager} and opens the SDK's own screen, {@link MltRewardVideoActivity}.
 */
public class RewardAdImpl extends AdInstance {
    protected final RewardAdContext context;
    protected final MltRewardOption option;

    public RewardAdImpl(AdsCfgBean.DataBean bean, AdLoader<?> loader, Activity activity, RewardAdContext context,
            MltRewardOption option) {
        super(bean, loader, activity);
        this.context = context;
        this.option = option;
    }

    @Override
    public void load() {
        int code = RewardVideoManager.getInstance().register(context);
        Intent intent = new Intent(activity, MltRewardVideoActivity.class);
        if (option != null) {
            intent.putExtra("rewardName", option.getRewardName());
            intent.putExtra("rewardAmount", option.getRewardAmount());
        }
        intent.putExtra("callbackCode", code);
        activity.startActivity(intent);
    }

    @Override
    public void destroy() {
        // Nothing to release: the screen owns its own lifecycle.
    }
}
