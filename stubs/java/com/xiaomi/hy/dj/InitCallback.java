package com.xiaomi.hy.dj;

/**
 * Stand-in for the Xiaomi HyDJ SDK's init callback (the SDK is not in this build).
 */
public interface InitCallback {
    void onInitCompleted();

    void onInitFail(String error);
}
