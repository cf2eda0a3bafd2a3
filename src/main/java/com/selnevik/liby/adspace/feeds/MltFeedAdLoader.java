/*
 * Creates feed ad instances for the FEEDS ad space and routes their callbacks through a per-bean
 * proxy. createAdInstance wraps the client listener in a FeedListenerProxy and then builds a
 * standard or template feed ad by the bean's adv value. The ad sends its events to the proxy,
 * which reports each one through AdReporter and forwards most of them to the client while the
 * loader is not destroyed.
 */
package com.selnevik.liby.adspace.feeds;

import android.app.Activity;

import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.AdvRegistry;
import com.selnevik.liby.adspace.base.FeedAdCallback;
import com.selnevik.liby.adspace.base.SelneVikSize;
import com.selnevik.liby.adspace.base.MltVideoOption;
import com.selnevik.liby.adspace.feeds.standard.FeedAd;
import com.selnevik.liby.adspace.feeds.template.FeedTemplateAd;
import com.selnevik.liby.adspace.report.AdReporter;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

public class MltFeedAdLoader extends AdLoader<MltFeedAdListener> {

    /**
     * Null unless the four-argument constructor is used; only the standard feed ad receives it.
     */
    private final SelneVikSize adSize;

    /**
     * 客户端设定的视频广告播放选项
     */
    private final MltVideoOption videoOption;

    public MltFeedAdLoader(int adSpaceId, Activity activity, MltFeedAdListener listener) {
        this(adSpaceId, activity, listener, null);
    }

    public MltFeedAdLoader(int adSpaceId, Activity activity, MltFeedAdListener listener, SelneVikSize adSize) {
        this(adSpaceId, activity, listener, adSize, null);
    }

    private MltFeedAdLoader(int adSpaceId, Activity activity, MltFeedAdListener listener, SelneVikSize adSize,
            MltVideoOption videoOption) {
        super(adSpaceId, activity, listener);
        this.adSize = adSize;
        this.videoOption = videoOption;
    }

    @Override
    protected AdsCfgManager.MLT_ADSSPACE getAdsSpace() {
        return AdsCfgManager.MLT_ADSSPACE.FEEDS;
    }

    @Override
    protected AdInstance createAdInstance(AdsCfgBean.DataBean ad) {
        if (ad == null) {
            return null;
        }
        AdInstance result = null;
        FeedListenerProxy feedListenerProxy = new FeedListenerProxy(this, ad, getListener());
        // Unmatched adv values return null, and the proxy created above is then dropped.
        switch (ad.getAdv()) {
            case AdvRegistry.ADV_MI:
                result = new FeedAd(ad, this, activity, feedListenerProxy, adSize);
                break;
            case AdvRegistry.ADV_MI_TEMPLATE:
                result = new FeedTemplateAd(ad, this, activity, feedListenerProxy);
                break;
        }
        return result;
    }

    /**
     * Implements both the internal callback and the client listener interface, so a single object
     * receives the ad's events, reports them with this bean and forwards them to the client.
     */
    private static final class FeedListenerProxy implements FeedAdCallback, MltFeedAdListener {
        private final MltFeedAdLoader loader;
        private final MltFeedAdListener listener;
        private final AdsCfgManager.MLT_ADSSPACE adSpace;
        private final AdsCfgBean.DataBean bean;

        /**
         * Starts true so the first exposure is reported with true; it is cleared after that
         * report, so every later exposure through this proxy reports false.
         */
        private volatile boolean exposed = true;

        public FeedListenerProxy(MltFeedAdLoader loader, AdsCfgBean.DataBean bean, MltFeedAdListener listener) {
            this.loader = loader;
            this.listener = listener;
            this.adSpace = loader.getAdsSpace();
            this.bean = bean;
        }

        @Override
        public void onOriginalError(int errorCode, String msg) {
            // Writes the code and message into the bean before reporting; code 3 with message "x"
            // is stored as "3:x".
            bean.setError(errorCode + ":" + msg);
            AdReporter.report(loader, adSpace, bean, 12, false);
            if (canNotify()) {
                listener.onError(errorCode, msg);
            }
        }

        @Override
        public void onFeedAdLoad(MltFeedAd ad) {
            AdReporter.report(loader, adSpace, bean, 3, false);
            if (canNotify()) {
                listener.onFeedAdLoad(ad);
            }
        }

        /**
         * Only passed to AdReporter.reportError; the client listener is never notified on this
         * path.
         */
        @Override
        public void onError(int errorCode, String msg) {
            AdReporter.reportError(loader, errorCode, msg);
        }

        @Override
        public void onAdExposure() {
            // 仅首次曝光上报为 true
            AdReporter.report(loader, adSpace, bean, 4,
                    exposed);
            exposed = false;
            if (canNotify()) {
                listener.onAdExposure();
            }
        }

        @Override
        public void onAdClosed() {
            AdReporter.report(loader, adSpace, bean, 17, false);
            // Destroys whatever instance the loader currently holds, unless the loader is null or
            // destroyed, and does so before the client is told of the close.
            if (!isLoaderGone()) {
                final AdInstance current = loader.getCurrent();
                if (current != null) {
                    current.destroy();
                }
            }

            if (canNotify()) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onAdClicked() {
            AdReporter.report(loader, adSpace, bean, 5, false);
            if (canNotify()) {
                listener.onAdClicked();
            }
        }

        /**
         * Client callbacks go out only with a non-null listener and a live loader, so events that
         * arrive after destroy are still reported but not forwarded.
         */
        private boolean canNotify() {
            return listener != null && !isLoaderGone();
        }

        private boolean isLoaderGone() {
            return loader == null || loader.isDestroyed();
        }
    }
}
