package com.selnevik.liby.config;

import android.content.Context;

import com.selnevik.common.utils.LogUtils;
import com.selnevik.liby.adspace.base.AdvRegistry;

/**
 * Stand-in: the ad network SDKs are ad services and are not in this build. It refuses an adv that
 * this build does not include (so AdsCfgManager drops it) and otherwise only logs the start.
 */
final class SdkInitializer {

    static void init(Context context, int adv, String appid) {
        if (!AdvRegistry.getAdvOrder().contains(adv)) {
            throw new IllegalArgumentException("adv not in this build : " + adv);
        }
        LogUtils.d("mlttag", "start sdk " + AdvRegistry.getName(adv) + " appid : " + appid);
    }
}
