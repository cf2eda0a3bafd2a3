/*
 * Banner ad instance whose load adds a view from createPlaceholder to the bottom of the activity's
 * content frame, wires its tap and close button to the AdContext and reports a show at once;
 * destroy removes that view again.
 */
package com.selnevik.liby.adspace.banner.standard;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnevik.liby.adspace.base.AdContext;
import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.SelneVikSize;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * Banner 广告。
 * Stand-in: the ad network would render here; shows a placeholder ad at the bottom of the
 * activity's content and reports through its context.
 */
public class BannerAdImpl extends AdInstance {
    /**
     * 未指定尺寸时的高度(px)
     */
    private static final int DEFAULT_HEIGHT = 150;

    /**
     * Null means full width and DEFAULT_HEIGHT pixels tall.
     */
    private final SelneVikSize adSize;
    private final AdContext adContext;
    private View adView;

    public BannerAdImpl(AdsCfgBean.DataBean bean, AdLoader<?> loader, Activity activity, SelneVikSize adSize,
            AdContext adContext) {
        super(bean, loader, activity);
        this.adSize = adSize;
        this.adContext = adContext;
    }

    @Override
    public void load() {
        // The content view is a FrameLayout, which is why the FrameLayout params with a bottom
        // gravity below take effect.
        ViewGroup content = activity.findViewById(android.R.id.content);
        adView = createPlaceholder(v -> adContext.onAdClick(), v -> adContext.onAdClosed());
        int width = adSize != null ? adSize.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = adSize != null ? adSize.getHeight() : DEFAULT_HEIGHT;
        content.addView(adView, new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM));
        // The show is reported right after the view is added, before it is laid out or drawn.
        adContext.onAdShow();
    }

    @Override
    public void destroy() {
        View view = adView;
        // Clearing the field first makes a second call a no-op, as when AdContext.onAdClosed
        // destroys the instance and BkActivity's onDestroy later destroys the loader.
        adView = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
