/*
 * Forwards an ad loader's events: report hands the loader's ad unit id, with the space, data
 * source and event id, to AdsCfgManager, while reportError only writes a debug log line.
 */
package com.selnevik.liby.adspace.report;

import com.selnevik.common.utils.LogUtils;
import com.selnevik.liby.adspace.base.AdLoader;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 广告事件上报：3 加载，4 曝光，5 点击，12 错误，17 关闭
 */
public final class AdReporter {

    public static void report(AdLoader<?> loader, AdsCfgManager.MLT_ADSSPACE space, AdsCfgBean.DataBean bean,
            int eventId, boolean isNAdj) {
        AdsCfgManager.getInstance().reportAdsSpaceEvent(space, loader.getAdUnitId(), bean, eventId, isNAdj);
    }

    /**
     * 没有数据源，只记日志
     */
    public static void reportError(AdLoader<?> loader, int errorCode, String msg) {
        LogUtils.d("mlttag", "ad error sid : " + loader.getAdUnitId() + " " + errorCode + ":" + msg);
    }
}
