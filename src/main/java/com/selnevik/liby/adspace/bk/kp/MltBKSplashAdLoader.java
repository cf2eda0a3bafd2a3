/*
 * Creates splash ad instances for the BKKP ad space. Each instance is bound to the container view,
 * an optional size and a fetch delay held by the loader. The bean's adv value selects the standard
 * or template splash class, and both receive an AdContext built from this loader, the bean and the
 * listener.
 */
package com.selnevik.liby.adspace.bk.kp;

import android.app.Activity;
import android.view.ViewGroup;

import com.selnevik.liby.adspace.base.AdContext;
import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.AdvRegistry;
import com.selnevik.liby.adspace.base.SelneVikListener;
import com.selnevik.liby.adspace.base.SelneVikSize;
import com.selnevik.liby.adspace.splash.standard.SplashAdImpl;
import com.selnevik.liby.adspace.splash.template.SplashTemplateAd;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * bk 开屏广告位加载器
 * 按广告位配置的 bean 创建对应的 splash 广告
 */
public final class MltBKSplashAdLoader extends AdLoader<SelneVikListener> {

    private ViewGroup container;
    private final SelneVikSize adSize;
    /**
     * Fixed at construction; the shortest constructor supplies 5000, and getFetchDelay returns the
     * same value that is passed to every splash instance.
     */
    private final int fetchDelay;

    public MltBKSplashAdLoader(int adSpaceId, Activity activity, ViewGroup container,
            SelneVikListener listener) {
        // adSize is null on this path, as it is for the five-argument constructor below.
        this(adSpaceId, activity, null, container, listener,
                5000);
    }

    public MltBKSplashAdLoader(int adSpaceId, Activity activity, ViewGroup container,
            SelneVikListener listener, int fetchDelay) {
        this(adSpaceId, activity, null, container, listener, fetchDelay);
    }

    public MltBKSplashAdLoader(int adSpaceId, Activity activity, SelneVikSize adSize,
            ViewGroup container, SelneVikListener listener, int fetchDelay) {
        super(adSpaceId, activity, listener);
        this.container = container;
        this.adSize = adSize;
        this.fetchDelay = fetchDelay;
    }

    public final int getFetchDelay() {
        return fetchDelay;
    }

    @Override
    protected AdsCfgManager.MLT_ADSSPACE getAdsSpace() {
        return AdsCfgManager.MLT_ADSSPACE.BKKP;
    }

    @Override
    protected AdInstance createAdInstance(AdsCfgBean.DataBean ad) {
        if (ad == null) {
            return null;
        }
        AdInstance result = null;
        AdContext adContext = new AdContext(getAdsSpace(), this, ad, getListener());
        switch (ad.getAdv()) {
            // Only ADV_MI and ADV_MI_TEMPLATE are handled, so adv values the other bk loaders
            // accept, such as 100010, return null here.
            case AdvRegistry.ADV_MI:
                result = new SplashAdImpl(ad, this, activity, adSize, container, adContext, fetchDelay);
                break;
            case AdvRegistry.ADV_MI_TEMPLATE:
                // The template class takes container before adSize, the reverse of SplashAdImpl's
                // order above, so keep each call's argument order when editing.
                result = new SplashTemplateAd(ad, this, activity, container, adSize, adContext, fetchDelay);
                break;
        }
        return result;
    }
}
