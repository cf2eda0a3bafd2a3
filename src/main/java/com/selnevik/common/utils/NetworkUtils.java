/*
 * Names the active network in lower case, for example a type name "WIFI" becomes "wifi", and
 * returns "none" when nothing is connected or the lookup throws.
 */
package com.selnevik.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * 当前网络类型：wifi、mobile 等，无网络时为 none
 */
public final class NetworkUtils {

    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Locale.ROOT keeps lower-casing stable under locales such as Turkish, where "I" would
            // otherwise not become "i".
            return info.getTypeName().toLowerCase(Locale.ROOT);
        } catch (Throwable e) {
            return "none";
        }
    }
}
