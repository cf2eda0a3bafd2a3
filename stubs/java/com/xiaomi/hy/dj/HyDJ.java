package com.xiaomi.hy.dj;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Xiaomi HyDJ SDK (a sign-in and billing service, not in this build): init
 * answers success on the main thread; onTerminate only logs.
 */
public final class HyDJ {
    private static final String TAG = "HyDJ";
    private static final HyDJ INSTANCE = new HyDJ();

    public static HyDJ getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, String appId, String appKey, InitCallback callback) {
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey);
        new Handler(Looper.getMainLooper()).post(callback::onInitCompleted);
    }

    public void onTerminate(Application application) {
        Log.i(TAG, "onTerminate " + application.getPackageName());
    }
}
