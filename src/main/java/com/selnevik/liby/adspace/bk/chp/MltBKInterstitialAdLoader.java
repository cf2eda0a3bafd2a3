/*
 * Creates interstitial ad instances for the BKCHP ad space. For each configured bean it builds an
 * AdContext binding this loader, the bean and the listener, then picks the standard or template
 * interstitial class from the bean's adv value. Unlike the banner loaders, it takes no size and
 * passes none on.
 */
package com.selnevik.liby.adspace.bk.chp;

import android.app.Activity;

import com.selnevik.liby.adspace.base.AdContext;
import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.AdvRegistry;
import com.selnevik.liby.adspace.base.SelneVikListener;
import com.selnevik.liby.adspace.interstitial.standard.InterstitialAdImpl;
import com.selnevik.liby.adspace.interstitial.template.InterstitialTemplateAd;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * bk chp 广告位加载器
 * 按广告位配置的 bean 创建对应的 chp 广告
 */
public final class MltBKInterstitialAdLoader extends AdLoader<SelneVikListener> {

    public MltBKInterstitialAdLoader(int adSpaceId, Activity activity, SelneVikListener listener) {
        super(adSpaceId, activity, listener);
    }

    @Override
    protected AdsCfgManager.MLT_ADSSPACE getAdsSpace() {
        return AdsCfgManager.MLT_ADSSPACE.BKCHP;
    }

    @Override
    protected AdInstance createAdInstance(AdsCfgBean.DataBean ad) {
        if (ad == null) {
            return null;
        }
        AdInstance result = null;
        AdContext adContext = new AdContext(getAdsSpace(), this, ad, getListener());
        // 100010 and 100020 share the ADV_MI branch and 100050 shares the template branch;
        // unmatched adv values return null, as a null bean does.
        switch (ad.getAdv()) {
            case 100010:
            case 100020:
            case AdvRegistry.ADV_MI:
                result = new InterstitialAdImpl(ad, this, activity, adContext);
                break;
            case 100050:
            case AdvRegistry.ADV_MI_TEMPLATE:
                result = new InterstitialTemplateAd(ad, this, activity, adContext);
                break;
        }
        return result;
    }

}
