package com.selnevik.liby.adspace.splash.standard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selnevik.liby.adspace.base.AdContext;
import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.SelneVikSize;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 开屏广告。
 * Stand-in: the ad network would render here; shows a placeholder ad filling the container and
 * reports through its context. adSize and fetchDelay are not used by the placeholder.
 */
public class SplashAdImpl extends AdInstance {
    private final ViewGroup container;
    private final AdContext adContext;
    private View adView;

    public SplashAdImpl(AdsCfgBean.DataBean bean, AdLoader<?> loader, Activity activity, SelneVikSize adSize,
            ViewGroup container, AdContext adContext, int fetchDelay) {
        super(bean, loader, activity);
        this.container = container;
        this.adContext = adContext;
    }

    @Override
    public void load() {
        adView = createPlaceholder(v -> adContext.onAdClick(), v -> adContext.onAdClosed());
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adContext.onAdShow();
    }

    @Override
    public void destroy() {
        View view = adView;
        adView = null;
        if (view != null) {
            container.removeView(view);
        }
    }
}
