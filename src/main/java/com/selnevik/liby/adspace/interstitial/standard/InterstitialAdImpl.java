package com.selnevik.liby.adspace.interstitial.standard;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.selnevik.liby.adspace.base.AdContext;
import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 插屏广告。
 * Stand-in: the ad network would render here; shows a placeholder ad in a dialog and reports
 * through its context. Dismissing the dialog with the back key counts as a close.
 */
public class InterstitialAdImpl extends AdInstance {
    /**
     * 占位广告的边长(px)
     */
    private static final int SIZE = 240;

    private final AdContext adContext;
    private Dialog dialog;

    public InterstitialAdImpl(AdsCfgBean.DataBean bean, AdLoader<?> loader, Activity activity, AdContext adContext) {
        super(bean, loader, activity);
        this.adContext = adContext;
    }

    @Override
    public void load() {
        dialog = showPlaceholderDialog(new Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar),
                adContext, new ViewGroup.LayoutParams(SIZE, SIZE));
    }

    @Override
    public void destroy() {
        Dialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }
}
