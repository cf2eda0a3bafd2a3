/*
 * Converts AdsCfgBean to and from JSON with one shared Gson instance.
 */
package com.selnevik.liby.config.json;

import com.google.gson.Gson;
import com.selnevik.liby.config.bean.AdsCfgBean;

/**
 * 广告配置与 JSON 互转
 */
public final class AdsCfgJson {
    private static final Gson GSON = new Gson();

    /**
     * 解析失败或为空时返回 fallback
     */
    public static AdsCfgBean parse(String json, AdsCfgBean fallback) {
        // Malformed JSON throws JsonSyntaxException, which is a RuntimeException, and a null or
        // empty string makes fromJson return null; both cases give fallback.
        try {
            AdsCfgBean bean = GSON.fromJson(json, AdsCfgBean.class);
            return bean != null ? bean : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static String toJson(AdsCfgBean bean) {
        return GSON.toJson(bean);
    }
}
