/*
 * Creates banner ad instances for the BANNER ad space. Each configured bean passed to
 * createAdInstance gets an AdContext built from this loader, the bean and the listener. The bean's
 * adv value then picks the standard or template banner class. The size given at construction is
 * passed unchanged to whichever banner is built.
 */
package com.selnevik.liby.adspace.banner;

import android.app.Activity;

import com.selnevik.liby.adspace.banner.standard.BannerAdImpl;
import com.selnevik.liby.adspace.banner.template.BannerTemplateAd;
import com.selnevik.liby.adspace.base.AdContext;
import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.AdvRegistry;
import com.selnevik.liby.adspace.base.SelneVikListener;
import com.selnevik.liby.adspace.base.SelneVikSize;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

public final class MltBannerAdLoader extends AdLoader<SelneVikListener> {

    /**
     * Null when the three-argument constructor is used, and forwarded as is to each banner
     * instance.
     */
    private SelneVikSize adSize;

    public MltBannerAdLoader(int adSpaceId, Activity activity, SelneVikListener listener) {
        this(adSpaceId, activity, null, listener);
    }

    public MltBannerAdLoader(int adSpaceId, Activity activity, SelneVikSize adSize, SelneVikListener listener) {
        super(adSpaceId, activity, listener);
        this.adSize = adSize;
    }

    @Override
    protected AdsCfgManager.MLT_ADSSPACE getAdsSpace() {
        return AdsCfgManager.MLT_ADSSPACE.BANNER;
    }

    @Override
    protected AdInstance createAdInstance(AdsCfgBean.DataBean ad) {
        if (ad == null) {
            return null;
        }
        AdInstance result = null;
        AdContext adContext = new AdContext(getAdsSpace(), this, ad, getListener());
        // Any adv value other than the two handled here leaves result null, so the method returns
        // null just as it does for a null bean.
        switch (ad.getAdv()) {
            case AdvRegistry.ADV_MI:
                result = new BannerAdImpl(ad, this, activity, adSize, adContext);
                break;
            case AdvRegistry.ADV_MI_TEMPLATE:
                result = new BannerTemplateAd(ad, this, activity, adSize, adContext);
                break;
        }
        return result;
    }
}
