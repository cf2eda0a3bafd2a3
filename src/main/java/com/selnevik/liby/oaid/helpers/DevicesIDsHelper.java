/*
 * Looks up an OAID by reflection and calls the callback synchronously on the calling thread. It
 * passes the provider's getOAID value as a string, or the initial value when the lookup fails or
 * returns null.
 */
package com.selnevik.liby.oaid.helpers;

import android.content.Context;

import java.util.function.Consumer;

/**
 * 向系统的 OAID 提供者查询（小米设备：com.android.id.impl.IdProviderImpl#getOAID），没有时回调 ""
 */
public final class DevicesIDsHelper {
    private final Consumer<String> callback;

    public DevicesIDsHelper(Consumer<String> callback) {
        this.callback = callback;
    }

    public void getOAIDSync(Context context) {
        String oaid = "";
        try {
            Class<?> provider = Class.forName("com.android.id.impl.IdProviderImpl");
            Object value = provider.getMethod("getOAID", Context.class)
                    .invoke(provider.getDeclaredConstructor().newInstance(), context);
            if (value != null) {
                oaid = value.toString();
            }
        } catch (Throwable ignored) {
        }
        callback.accept(oaid);
    }
}
