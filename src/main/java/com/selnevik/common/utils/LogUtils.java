/*
 * Debug-log switch: d() writes to Logcat only after setDb(true), and volatile makes a change from
 * any thread visible to every caller.
 */
package com.selnevik.common.utils;

import android.util.Log;

/**
 * 调试日志，setDb(true) 之后才输出
 */
public final class LogUtils {
    private static volatile boolean db = false;

    public static void setDb(boolean db) {
        LogUtils.db = db;
    }

    public static void d(String tag, String msg) {
        if (db) {
            Log.d(tag, msg);
        }
    }
}
