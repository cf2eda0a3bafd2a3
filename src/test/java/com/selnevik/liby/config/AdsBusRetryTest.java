/*
 * Checks that init without the phone-state permission logs "checkStartWGS no per" and tries again
 * 20, 40 and 60 seconds later. Results are read from the SDK's "mlttag" log lines.
 */
package com.selnevik.liby.config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.selnevik.common.utils.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** The retries are spent once per process, so this runs in a process of its own. */
@RunWith(RobolectricTestRunner.class)
public class AdsBusRetryTest {

    private static List<String> logs(String prefix) throws InterruptedException {
        List<String> found = List.of();
        // Polls up to 40 times at 50 ms, about 2 s, and stops at the first match; it returns an
        // empty list if nothing shows up.
        for (int i = 0; i < 40 && found.isEmpty(); i++) {
            Thread.sleep(50); // the first check runs on the SDK's executor
            found = ShadowLog.getLogsForTag("mlttag").stream().map(item -> item.msg)
                    .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
        }
        return found;
    }

    @Test
    public void withoutPhonePermissionTheBusStartIsRetriedAt20And40And60Seconds() throws Exception {
        // Turns SDK logging on, without which there would be no log lines to read.
        LogUtils.setDb(true);
        AdsCfgManager.getInstance().init(RuntimeEnvironment.getApplication(), "test_app");
        assertEquals(List.of("checkStartWGS no per : 20"), logs("checkStartWGS no per"));
        for (int seconds : new int[] {20, 40, 60}) {
            // Main looper time adds up: idling 20, then 40, then 60 seconds covers 120 seconds,
            // well past the last retry.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        }
        assertEquals(List.of("checkStartWGS no per : 20", "checkStartWGS no per : 40",
                "checkStartWGS no per : 60"), logs("checkStartWGS no per"));
        // Four "checkStartWGS test_app" lines, one from the first check and one from each of the
        // three retries.
        assertEquals(4, logs("checkStartWGS test_app").size());
    }
}
