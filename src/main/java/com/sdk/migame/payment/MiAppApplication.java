/*
 * Sets up the game center SDK once per process with the app's id and key, then records in a static
 * flag when the SDK's splash screen has ended.
 */
package com.sdk.migame.payment;

import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MiAppApplication extends Application {

    public static MiAppInfo appInfo;
    /**
     * Starts false and is set true only by the init listener's splash callback.
     */
    public static boolean miSplashEnd = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        // Init runs in Application.onCreate, so it starts before any activity is created.
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int code) {
                Log.i("MiAppInfo", "Init success");
            }

            @Override
            public void onMiSplashEnd() {
                miSplashEnd = true;
            }
        });
    }
}
