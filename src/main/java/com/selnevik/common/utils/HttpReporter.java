/*
 * Sends one GET to a report URL with an optional User-Agent and logs only the response code; every
 * error is swallowed and the connection is always released in finally.
 */
package com.selnevik.common.utils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上报：一次 GET，失败忽略
 */
public final class HttpReporter {

    public static void report(String url, String userAgent) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // getResponseCode() is the call that actually sends the request; the response body is
            // never read.
            LogUtils.d("mlttag", "report code : " + conn.getResponseCode());
        } catch (Throwable ignored) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
