package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;

/**
 * Stand-in for the Xiaomi game SDK (a sign-in and billing service, not in this build): Init
 * answers success on the main thread, then reports that its splash ended.
 */
public final class MiCommplatform {

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        Log.i("MiCommplatform", "Init appId=" + appInfo.getAppId() + " appKey=" + appInfo.getAppKey());
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.finishInitProcess(new ArrayList<>(), 0);
            listener.onMiSplashEnd();
        });
    }
}
