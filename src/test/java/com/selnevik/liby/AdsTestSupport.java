package com.selnevik.liby;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.selnevik.common.utils.SpUtils;
import com.selnevik.liby.config.AdsCfgManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Starts the SDK the way an app does, from a config the test chooses. */
public final class AdsTestSupport {
    public static final String APP_ID = "test_app";

    /** The config that the config server stand-in answers (stubs/config.json). */
    public static String config() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs", "config.json")), StandardCharsets.UTF_8);
    }

    /** init(context, APP_ID) with json saved by a fetch a minute ago, so no request is made. */
    public static void initWithSavedConfig(String json) {
        Context context = RuntimeEnvironment.getApplication();
        SpUtils.put(context, "curads_cfg", json);
        SpUtils.put(context, "reqads_tm", System.currentTimeMillis() - 60_000L);
        SpUtils.put(context, "reqads_aid", APP_ID);
        AdsCfgManager.getInstance().init(context, APP_ID);
        shadowOf(getMainLooper()).idle();
    }
}
