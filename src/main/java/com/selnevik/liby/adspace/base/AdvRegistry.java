/*
 * Lists the ad network ids compiled into this build, in priority order, and maps an id to a short
 * name.
 */
package com.selnevik.liby.adspace.base;

import com.mob.adsdk.BuildConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 本构建包含的广告平台
 */
public final class AdvRegistry {
    public static final int ADV_MI = 100030;
    public static final int ADV_MI_TEMPLATE = 100060;

    public static List<Integer> getAdvOrder() {
        List<Integer> order = new ArrayList<>();
        // When INCLUDE_MI is false the returned list is empty.
        if (BuildConfig.INCLUDE_MI) {
            order.add(ADV_MI);
            order.add(ADV_MI_TEMPLATE);
        }
        return order;
    }

    public static String getName(int adv) {
        switch (adv) {
            case ADV_MI:
                return "mi";
            case ADV_MI_TEMPLATE:
                return "mi_template";
            default:
                // Unknown ids get a generated name; for example 100040 gives "adv100040".
                return "adv" + adv;
        }
    }
}
