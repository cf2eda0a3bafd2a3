package com.selnevik.liby.adspace.fullscreen.self;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.fullscreen.FullscreenAdContext;
import com.selnevik.liby.adspace.fullscreen.MltFullscreenOption;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 全屏视频广告。
 * Stand-in: the ad network would play its video here; shows a placeholder ad in a full-screen
 * dialog and reports through its context. The option is not used by the placeholder; the back
 * key counts as a close.
 */
public class FullscreenAdImpl extends AdInstance {
    private final FullscreenAdContext adContext;
    private Dialog dialog;

    public FullscreenAdImpl(AdsCfgBean.DataBean bean, AdLoader<?> loader, Activity activity,
            FullscreenAdContext adContext, MltFullscreenOption option) {
        super(bean, loader, activity);
        this.adContext = adContext;
    }

    @Override
    public void load() {
        dialog = showPlaceholderDialog(new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen),
                adContext, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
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
