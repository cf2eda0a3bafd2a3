package com.xiaomi.gamecenter.sdk;

import java.util.List;

/**
 * Stand-in for the Xiaomi game SDK's init callback (the SDK is not in this build).
 */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> list, int code);

    void onMiSplashEnd();
}
