/*
 * AdContext whose constructor takes only a full-screen video listener; reporting and forwarding
 * are inherited unchanged.
 */
package com.selnevik.liby.adspace.fullscreen;

import com.selnevik.liby.adspace.base.AdContext;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 全屏视频广告的回调
 */
public class FullscreenAdContext extends AdContext {

    public FullscreenAdContext(AdsCfgManager.MLT_ADSSPACE space, AdLoader<?> loader, AdsCfgBean.DataBean bean,
            MltFullscreenVideoListener listener) {
        super(space, loader, bean, listener);
    }
}
