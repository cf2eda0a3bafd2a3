package com.selnevik.liby.config;

import android.content.Context;

import java.util.function.Consumer;

/**
 * Stand-in for the MSA identifier SDK, which can't be had: it always answers "", so that
 * AdsCfgManager falls back to DevicesIDsHelper.
 */
final class OaidFetcher {
    private final Consumer<String> callback;

    OaidFetcher(Consumer<String> callback) {
        this.callback = callback;
    }

    void start(Context context) {
        callback.accept("");
    }
}
