/*
 * Starts the HyDJ SDK when the app process is created, logs whether setup finished or failed, and
 * passes the application back to the SDK singleton on termination.
 */
package com.xiaomi.hy.dj.demo;

import android.app.Application;
import android.util.Log;

import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;

/**
 * 构建Demo 引入SDK 需要在Application中调用 HyDJ.init(...)
 */
public class HyApplication extends Application {

    private final static String TAG = "OfflineSDKDemo";


    @Override
    public void onCreate() {
        super.onCreate();
        HyDJ.init(this, "YOUR_APP_ID", "YOUR_APP_KEY",
                new InitCallback() {
                    @Override
                    public void onInitCompleted() {
                        Log.i(TAG, " init completed.");
                    }

                    @Override
                    public void onInitFail(String error) {
                        // A failed init is only logged at info level; nothing retries it or stops
                        // the app.
                        Log.i(TAG, " init fail. " + error);

                    }
                });
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        HyDJ.getInstance().onTerminate(this);

    }


}
