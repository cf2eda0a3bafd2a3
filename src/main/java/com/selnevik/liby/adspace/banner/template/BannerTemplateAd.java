package com.selnevik.liby.adspace.banner.template;

import android.app.Activity;

import com.selnevik.liby.adspace.banner.standard.BannerAdImpl;
import com.selnevik.liby.adspace.base.AdContext;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.SelneVikSize;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 模板 Banner 广告。
 * Stand-in: the ad network would render its template here; shows the same placeholder ad as the
 * standard banner and reports through its context.
 */
public class BannerTemplateAd extends BannerAdImpl {

    public BannerTemplateAd(AdsCfgBean.DataBean bean, AdLoader<?> loader, Activity activity, SelneVikSize adSize,
            AdContext adContext) {
        super(bean, loader, activity, adSize, adContext);
    }
}
