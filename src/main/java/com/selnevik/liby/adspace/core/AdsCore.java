/*
 * Static holder for the application context set by init, a shared cached thread pool and the
 * system HTTP user agent.
 */
package com.selnevik.liby.adspace.core;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 公共对象：应用 Context、后台线程池、系统 UA
 */
public final class AdsCore {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static volatile Context appContext;

    public static void init(Context context) {
        // Storing the application context keeps a passed-in activity from being held for the life
        // of the process.
        appContext = context.getApplicationContext();
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static String getUserAgent() {
        // Reads the http.agent system property, which can be null; HttpReporter then sends no
        // User-Agent header.
        return System.getProperty("http.agent");
    }
}
