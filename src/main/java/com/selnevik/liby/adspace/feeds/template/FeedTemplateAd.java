package com.selnevik.liby.adspace.feeds.template;

import android.app.Activity;

import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.FeedAdCallback;
import com.selnevik.liby.adspace.feeds.standard.FeedAd;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 模板信息流广告，不指定尺寸。
 * Stand-in: the ad network would render its template here; builds the same placeholder ad view
 * as the standard feed ad and reports through its callback.
 */
public class FeedTemplateAd extends FeedAd {

    public FeedTemplateAd(AdsCfgBean.DataBean bean, AdLoader<?> loader, Activity activity, FeedAdCallback callback) {
        super(bean, loader, activity, callback, null);
    }
}
