package com.selnevik.liby.adspace.interstitial.template;

import android.app.Activity;

import com.selnevik.liby.adspace.base.AdContext;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.interstitial.standard.InterstitialAdImpl;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 模板插屏广告。
 * Stand-in: the ad network would render its template here; shows the same placeholder dialog as
 * the standard interstitial and reports through its context.
 */
public class InterstitialTemplateAd extends InterstitialAdImpl {

    public InterstitialTemplateAd(AdsCfgBean.DataBean bean, AdLoader<?> loader, Activity activity,
            AdContext adContext) {
        super(bean, loader, activity, adContext);
    }
}
