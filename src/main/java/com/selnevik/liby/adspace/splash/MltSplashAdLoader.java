/*
 * Creates the splash ad object for one configuration entry, with a display container, an optional
 * size and a fetch timeout. The two shorter constructors delegate to the six-argument one, which
 * is the only place the fields are set. createAdInstance builds one context and picks the standard
 * or template implementation from the adv code. It hands both implementations the same size,
 * container and timeout.
 */
package com.selnevik.liby.adspace.splash;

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
 * 开屏广告加载器
 */
public final class MltSplashAdLoader extends AdLoader<SelneVikListener> {
    /**
     * 广告尺寸
     */
    private final SelneVikSize adSize;
    /**
     * 加载广告获取物料的超时时长(ms)
     */
    private final int fetchDelay;

    /**
     * 广告显示的容器
     */
    private ViewGroup container;

    public MltSplashAdLoader(int adId, Activity activity,
                             ViewGroup container, SelneVikListener listener) {
        // Without an explicit timeout, the fetch timeout defaults to 5000 ms and the size to null.
        this(adId, activity, null, container, listener, 5000);
    }

    public MltSplashAdLoader(int adId, Activity activity,
                             ViewGroup container, SelneVikListener listener, int fetchDelay) {
        // The size is null here, so whichever implementation is created receives no size.
        this(adId, activity, null, container, listener, fetchDelay);
    }

    public MltSplashAdLoader(int adId, Activity activity, SelneVikSize adSize,
                             ViewGroup container, SelneVikListener listener, int fetchDelay) {
        super(adId, activity, listener);
        this.container = container;
        this.adSize = adSize;
        this.fetchDelay = fetchDelay;
    }

    /**
     * Returns the timeout fixed at construction. createAdInstance reads it for both
     * implementations.
     */
    public final int getFetchDelay() {
        return fetchDelay;
    }

    @Override
    protected AdsCfgManager.MLT_ADSSPACE getAdsSpace() {
        return AdsCfgManager.MLT_ADSSPACE.SPLASH;
    }

    @Override
    protected AdInstance createAdInstance(AdsCfgBean.DataBean data) {
        if (data == null) return null;
        int adv = data.getAdv();
        AdInstance adInstance = null;
        AdContext context = new AdContext(getAdsSpace(), this, data, getListener());
        // An adv code matching neither case leaves adInstance null, so the method returns null.
        switch (adv) {
            case AdvRegistry.ADV_MI:
                adInstance = new SplashAdImpl(data, this, activity, adSize, container, context, getFetchDelay());
                break;
            case AdvRegistry.ADV_MI_TEMPLATE:
                // The template constructor takes the container before the size, the reverse of
                // SplashAdImpl's order.
                adInstance = new SplashTemplateAd(data, this, activity, container, adSize, context, getFetchDelay());
                break;
        }
        return adInstance;

    }

}
