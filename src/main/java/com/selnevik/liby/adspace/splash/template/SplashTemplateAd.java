package com.selnevik.liby.adspace.splash.template;

import android.app.Activity;
import android.view.ViewGroup;

import com.selnevik.liby.adspace.base.AdContext;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.SelneVikSize;
import com.selnevik.liby.adspace.splash.standard.SplashAdImpl;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 模板开屏广告，container 在 adSize 之前。
 * Stand-in: the ad network would render its template here; shows the same placeholder ad as the
 * standard splash and reports through its context.
 */
public class SplashTemplateAd extends SplashAdImpl {

    public SplashTemplateAd(AdsCfgBean.DataBean bean, AdLoader<?> loader, Activity activity, ViewGroup container,
            SelneVikSize adSize, AdContext adContext, int fetchDelay) {
        super(bean, loader, activity, adSize, container, adContext, fetchDelay);
    }
}
