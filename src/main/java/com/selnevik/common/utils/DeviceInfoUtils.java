/*
 * Reads device and SIM identifiers, the Wi-Fi hardware address, the Android ID and build strings,
 * turning a null result or any thrown error into an empty string so callers never get null. Each
 * context-based getter asks the given context for a system service or content resolver, while the
 * build getters read static fields. hasPermission lets a caller check a permission before asking.
 */
package com.selnevik.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息，取不到（无权限等）时返回 ""
 */
public final class DeviceInfoUtils {
    /**
     * Permission names that callers can pass to hasPermission.
     */
    public static final String PERM_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERM_PHONE = Manifest.permission.READ_PHONE_STATE;

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also counts this app's own grant, so it returns true when
        // the app holds the permission even outside an IPC call.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            return orEmpty(telephony(context).getDeviceId());
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressWarnings("MissingPermission")
    public static String getImsi(Context context) {
        try {
            return orEmpty(telephony(context).getSubscriberId());
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager or a null connection info throws here and lands in the catch,
            // which returns "".
            return orEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getOperatorId(Context context) {
        try {
            return orEmpty(telephony(context).getSimOperator());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public static String getDeviceVersion() {
        return orEmpty(Build.DISPLAY);
    }

    public static String getDeviceModel() {
        return orEmpty(Build.MODEL);
    }
}
