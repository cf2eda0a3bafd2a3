/*
 * Picks the concrete interstitial ad object for one configuration entry. The base loader supplies
 * the entry and the listener, and getAdsSpace marks the work as the interstitial space.
 * createAdInstance then chooses the standard or the template implementation from the entry's adv
 * code. Both implementations receive the same entry, this loader, the activity and one shared
 * context.
 */
package com.selnevik.liby.adspace.interstitial;

import android.app.Activity;

import com.selnevik.liby.adspace.base.AdContext;
import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.AdvRegistry;
import com.selnevik.liby.adspace.base.SelneVikListener;
import com.selnevik.liby.adspace.base.MltVideoOption;
import com.selnevik.liby.adspace.interstitial.standard.InterstitialAdImpl;
import com.selnevik.liby.adspace.interstitial.template.InterstitialTemplateAd;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 插屏广告加载器
 */
public final class MltInterstitialAdLoader extends AdLoader<SelneVikListener> {
    private MltVideoOption videoOption;

    public MltInterstitialAdLoader(int adId, Activity activity, SelneVikListener listener) {
        // Calls the four-argument constructor with null as the video option.
        this(adId, activity, listener, null);
    }

    public MltInterstitialAdLoader(int adId, Activity activity, SelneVikListener listener, MltVideoOption videoOption) {
        super(adId, activity, listener);
        this.videoOption = videoOption;
    }

    @Override
    protected AdsCfgManager.MLT_ADSSPACE getAdsSpace() {
        return AdsCfgManager.MLT_ADSSPACE.INTERSTITIAL;
    }

    @Override
    protected AdInstance createAdInstance(AdsCfgBean.DataBean data) {
        // A null entry yields null rather than an exception, so callers must cope with getting no
        // instance.
        if (data == null) return null;
        int adv = data.getAdv();
        AdInstance adInstance = null;
        // One context is built before the switch, so both ad types get the same space, loader,
        // data and listener.
        AdContext context = new AdContext(getAdsSpace(), this, data, getListener());
        // Any adv code other than the two listed falls through the switch, so adInstance stays
        // null. For example, an entry for another network returns null.
        switch (adv) {
            case AdvRegistry.ADV_MI:
                adInstance = new InterstitialAdImpl(data, this, activity, context);
                break;
            case AdvRegistry.ADV_MI_TEMPLATE:
                adInstance = new InterstitialTemplateAd(data, this, activity, context);
                break;
        }
        return adInstance;
    }
}
