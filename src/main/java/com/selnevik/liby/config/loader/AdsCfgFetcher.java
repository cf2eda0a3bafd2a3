/*
 * POSTs form-encoded params to a URL and parses the UTF-8 body as AdsCfgBean. A non-200 status, an
 * I/O error or unparsable JSON all give null, because parse is called with a null fallback.
 */
package com.selnevik.liby.config.loader;

import com.selnevik.common.utils.LogUtils;
import com.selnevik.liby.config.bean.AdsCfgBean;
import com.selnevik.liby.config.json.AdsCfgJson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 以表单 POST 请求广告配置，任何失败返回 null
 */
public final class AdsCfgFetcher {

    public static AdsCfgBean fetch(String url, String params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for reading, so a stalled server ends in an
            // exception caught below rather than a hang.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is written and its stream closed before getResponseCode, which sends the
            // request and waits for the status.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int len; (len = in.read(buf)) != -1; ) {
                    body.write(buf, 0, len);
                }
            }
            return AdsCfgJson.parse(body.toString("UTF-8"), null);
        } catch (Exception e) {
            LogUtils.d("mlttag", "fetch cfg failed : " + e);
            return null;
        } finally {
            // Runs on every path, including the early null return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
