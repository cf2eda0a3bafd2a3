/*
 * Feed ad instance that builds its view in load, hands itself to the callback through onFeedAdLoad
 * and leaves placement to the app. Exposure is reported each time the view is attached to a
 * window, clicks and closes go to the callback, and destroy removes the view from whatever parent
 * the app gave it.
 */
package com.selnevik.liby.adspace.feeds.standard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.FeedAdCallback;
import com.selnevik.liby.adspace.base.SelneVikSize;
import com.selnevik.liby.adspace.feeds.MltFeedAd;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 信息流广告，应用把 getAdView() 放进自己的布局，挂到窗口时算一次曝光。
 * Stand-in: the ad network would render here; builds a placeholder ad view and reports through
 * its callback.
 */
public class FeedAd extends AdInstance implements MltFeedAd {
    private final FeedAdCallback callback;
    private final SelneVikSize adSize;
    private View adView;

    public FeedAd(AdsCfgBean.DataBean bean, AdLoader<?> loader, Activity activity, FeedAdCallback callback,
            SelneVikSize adSize) {
        super(bean, loader, activity);
        this.callback = callback;
        this.adSize = adSize;
    }

    @Override
    public void load() {
        adView = createPlaceholder(v -> callback.onAdClicked(), v -> callback.onAdClosed());
        if (adSize != null) {
            // With a null size, as in the template subclass, no params are set here and the app's
            // parent supplies them when it adds the view.
            adView.setLayoutParams(new ViewGroup.LayoutParams(adSize.getWidth(), adSize.getHeight()));
        }
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Fires on every attach, so a view that is detached and attached again, as in a
                // scrolling list, reports exposure again.
                callback.onAdExposure();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Runs synchronously inside AdLoader.loadAd, after the loader has set this as current.
        callback.onFeedAdLoad(this);
    }

    @Override
    public View getAdView() {
        // Null until load() has run.
        return adView;
    }

    @Override
    public void destroy() {
        View view = adView;
        // Unlike the banner, adView is kept, so getAdView() still returns the view after destroy.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
