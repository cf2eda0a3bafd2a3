/*
 * Callback adapter between an ad instance and the app's listener: each event is first reported
 * through AdReporter with a fixed event code and the config bean, then forwarded only while a
 * listener exists and the loader is not destroyed. onAdClosed also destroys the loader's current
 * instance.
 */
package com.selnevik.liby.adspace.base;

import com.selnevik.liby.adspace.report.AdReporter;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 广告实例的回调：先按数据源上报，加载器未销毁时再转给应用的监听
 */
public class AdContext implements SelneVikListener {
    protected final AdsCfgManager.MLT_ADSSPACE space;
    protected final AdLoader<?> loader;
    protected final AdsCfgBean.DataBean bean;
    private final SelneVikListener listener;

    /**
     * 仅首次曝光上报为 true
     */
    private volatile boolean firstShow = true;

    public AdContext(AdsCfgManager.MLT_ADSSPACE space, AdLoader<?> loader, AdsCfgBean.DataBean bean,
            SelneVikListener listener) {
        this.space = space;
        this.loader = loader;
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        // firstShow is true only on the first call, so the report can tell the first show from
        // later ones; later shows are still reported.
        AdReporter.report(loader, space, bean, 4, firstShow);
        firstShow = false;
        if (canNotify()) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdClick() {
        AdReporter.report(loader, space, bean, 5, false);
        if (canNotify()) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdClosed() {
        AdReporter.report(loader, space, bean, 17, false);
        // Skipped after loader.destroy(), which has already destroyed the instance itself.
        if (!loader.isDestroyed()) {
            AdInstance current = loader.getCurrent();
            if (current != null) {
                current.destroy();
            }
        }
        if (canNotify()) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // The error is stored on the bean as code:message before the report runs; for example -1
        // and "no ads" give "-1:no ads".
        bean.setError(errorCode + ":" + errorMsg);
        AdReporter.report(loader, space, bean, 12, false);
        if (canNotify()) {
            listener.onError(errorCode, errorMsg);
        }
    }

    protected boolean canNotify() {
        // Once the loader is destroyed, events are still reported but the app hears nothing more.
        return listener != null && !loader.isDestroyed();
    }
}
