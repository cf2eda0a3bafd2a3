/*
 * Typed get and put over one private SharedPreferences file; each picks the typed call from the
 * runtime type of the default or written value, so callers use a single Object-based API.
 */
package com.selnevik.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 读写，值的类型由默认值或写入值决定
 */
public final class SpUtils {
    private static final String FILE_NAME = "mlt_ads_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The default decides which typed getter runs: get(ctx, "n", 0) calls getInt and returns an
     * Integer, so callers may cast it with (int). A null default or a type not listed is returned
     * unchanged without reading. If the key holds a value of another type, the typed getter throws
     * ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return defaultObject;
    }

    /**
     * A value of a type not listed, including null, writes nothing, yet apply() still runs.
     * apply() updates the in-memory map at once and writes to disk asynchronously, so a get right
     * after sees the new value.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        }
        editor.apply();
    }
}
