/*
 * Logs the app id and OAID on the first start call in a process; compareAndSet makes every later
 * or concurrent call do nothing.
 */
package com.selnevik.liby.bus;

import android.content.Context;

import com.selnevik.common.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 每个进程只启动一次
 */
public final class AdsBus {
    private static final AtomicBoolean STARTED = new AtomicBoolean(false);

    public static void start(Context context, String appId, String oaid) {
        if (STARTED.compareAndSet(false, true)) {
            LogUtils.d("mlttag", "AdsBus start " + appId + " oaid : " + oaid);
        }
    }
}
