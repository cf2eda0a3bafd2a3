/*
 * Creates full-screen video ad instances for the FULLSCREEN ad space. Each configured bean gets a
 * FullscreenAdContext built from this loader, the bean and the listener. The option object from
 * the client is passed unchanged to the instance.
 */
package com.selnevik.liby.adspace.fullscreen;

import android.app.Activity;

import com.selnevik.liby.adspace.base.AdInstance;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.adspace.base.AdvRegistry;
import com.selnevik.liby.adspace.fullscreen.self.FullscreenAdImpl;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

public class MltFullScreenVideoLoader extends AdLoader<MltFullscreenVideoListener> {

    /**
     * 全屏视频广告配置选项
     */
    private final MltFullscreenOption option;

    public MltFullScreenVideoLoader(int adSpaceId, Activity activity, MltFullscreenVideoListener listener,
            MltFullscreenOption option) {
        super(adSpaceId, activity, listener);
        this.option = option;
    }

    @Override
    protected AdsCfgManager.MLT_ADSSPACE getAdsSpace() {
        return AdsCfgManager.MLT_ADSSPACE.FULLSCREEN;
    }

    @Override
    protected AdInstance createAdInstance(AdsCfgBean.DataBean ad) {
        if (ad == null) {
            return null;
        }
        FullscreenAdImpl result = null;
        FullscreenAdContext adContext = new FullscreenAdContext(getAdsSpace(), this, ad, getListener());
        // Only ADV_MI is handled; every other adv value, like a null bean, yields null.
        switch (ad.getAdv()) {
            case AdvRegistry.ADV_MI:
                result = new FullscreenAdImpl(ad, this, activity, adContext, option);
                break;
        }
        return result;
    }

}
