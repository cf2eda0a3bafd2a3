package com.selnevik.liby.video.state;

import android.app.Application;
import android.os.Build;

/**
 * 视频 SDK 的进程状态
 */
public final class VideoSdkState {

    private VideoSdkState() {
    }

    /**
     * True when this process is not the app's main process, so events must go over the binder.
     */
    public static boolean isRemoteEnabled() {
        // Application.getProcessName() needs API 28; below that, assume the main process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        // A process declared in the manifest as android:process=":name" is named "<package>:name";
        // the main process is named after the package alone, without ':'.
        String name = Application.getProcessName();
        return name != null && name.contains(":");
    }
}
