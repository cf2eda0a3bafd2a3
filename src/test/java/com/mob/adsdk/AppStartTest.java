/*
 * Robolectric tests that each demo application, on startup, logs its SDK init and, after the main
 * looper is drained, its completion. The default application comes from the manifest; the second
 * test uses HyApplication through @Config.
 */
package com.mob.adsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sdk.migame.payment.MiAppApplication;
import com.xiaomi.hy.dj.demo.HyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Both demo applications start in the Robolectric host (the manifest names MiAppApplication). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * True when any log entry for the tag contains msg as a substring.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(msg));
    }

    @Test
    public void miAppApplicationInitsMiSdkAndSeesSplashEnd() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MiAppApplication);
        assertEquals("YOUR_MI_APP_ID", MiAppApplication.appInfo.getAppId());
        assertTrue(logged("MiCommplatform", "appId=YOUR_MI_APP_ID appKey=YOUR_MI_APP_KEY"));
        // Runs the tasks posted to the main looper; the assertions after it expect those tasks to
        // have run.
        shadowOf(getMainLooper()).idle();
        assertTrue(logged("MiAppInfo", "Init success"));
        assertTrue(MiAppApplication.miSplashEnd);
    }

    @Test
    @Config(application = HyApplication.class)
    public void hyApplicationInitsHyDjAndHandsOverOnTerminate() {
        HyApplication app = (HyApplication) RuntimeEnvironment.getApplication();
        assertTrue(logged("HyDJ", "init appId=YOUR_APP_ID appKey=YOUR_APP_KEY"));
        shadowOf(getMainLooper()).idle();
        assertTrue(logged("OfflineSDKDemo", "init completed."));
        // Called directly, because the next assertion checks the log line it writes.
        app.onTerminate();
        assertTrue(logged("HyDJ", "onTerminate com.mob.adsdk"));
    }
}
