/*
 * Creates banner ad instances for the BKBANNER ad space, choosing the standard or template banner
 * class by the bean's adv value. Each instance gets a new AdContext that ties it to this loader,
 * its bean and the listener, plus the size given at construction.
 */
package com.selnevik.liby.adspace.bk.b;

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

/**
 * bk banner 广告位加载器
 * 按广告位配置的 bean 创建对应的 banner 广告
 */
public final class MltBKBannerAdLoader extends AdLoader<SelneVikListener> {

    /**
     * Null when built through the three-argument constructor; passed unchanged to both banner
     * classes.
     */
    private SelneVikSize adSize;

    public MltBKBannerAdLoader(int adSpaceId, Activity activity, SelneVikListener listener) {
        this(adSpaceId, activity, null, listener);
    }

    public MltBKBannerAdLoader(int adSpaceId, Activity activity, SelneVikSize adSize, SelneVikListener listener) {
        super(adSpaceId, activity, listener);
        this.adSize = adSize;
    }

    @Override
    protected AdsCfgManager.MLT_ADSSPACE getAdsSpace() {
        return AdsCfgManager.MLT_ADSSPACE.BKBANNER;
    }

    @Override
    protected AdInstance createAdInstance(AdsCfgBean.DataBean ad) {
        if (ad == null) {
            return null;
        }
        AdInstance result = null;
        // Built before the switch, so a context is created even when no case matches and null is
        // returned.
        AdContext adContext = new AdContext(getAdsSpace(), this, ad, getListener());
        // The literals 100010 and 100020 take the ADV_MI branch and 100050 takes the
        // ADV_MI_TEMPLATE branch; any other adv value leaves result null.
        switch (ad.getAdv()) {
            case 100010:
            case 100020:
            case AdvRegistry.ADV_MI:
                result = new BannerAdImpl(ad, this, activity, adSize, adContext);
                break;
            case 100050:
            case AdvRegistry.ADV_MI_TEMPLATE:
                result = new BannerTemplateAd(ad, this, activity, adSize, adContext);
                break;
        }
        return result;
    }
}
