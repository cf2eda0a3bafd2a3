/*
 * Routes reward video events to the listener of the ad that opened a screen. register stores the
 * listener as the single pending local one and in a map under a fresh code. A screen in this
 * process takes the pending listener with getAdListener and clears it with prepare. A screen in
 * another process sends events through the binder with its code; they are posted to the main
 * thread and dropped for unknown codes.
 */
package com.selnevik.liby.video.reward;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.selnevik.liby.adspace.reward.MltRewardVideoAdListener;
import com.selnevik.liby.adspace.reward.self.IMltRewardVideoListenerManager;
import com.selnevik.liby.video.activity.MltRewardVideoActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 激励视频监听的中转：本进程直接取监听，其他进程经 binder 按 callbackCode 投递事件
 */
public final class RewardVideoManager {
    private static final RewardVideoManager INSTANCE = new RewardVideoManager();

    private final Map<Integer, MltRewardVideoAdListener> listeners = new ConcurrentHashMap<>();
    /**
     * incrementAndGet makes the first code 1, so 0, the value the video activity reads when the
     * extra is missing, never matches an entry.
     */
    private final AtomicInteger nextCode = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IMltRewardVideoListenerManager.Stub binder = new IMltRewardVideoListenerManager.Stub() {
        @Override
        public void dispatch(int code, String event, Bundle bundle) {
            // Binder calls arrive on a binder thread; posting moves delivery onto the main thread.
            mainHandler.post(() -> deliver(code, event, bundle));
        }
    };
    private volatile MltRewardVideoAdListener adListener;

    private RewardVideoManager() {
    }

    public static RewardVideoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Holds the listener for the next screen and registers it for remote events.
     *
     * @return the code the screen passes back as "callbackCode"
     */
    public int register(MltRewardVideoAdListener listener) {
        adListener = listener;
        int code = nextCode.incrementAndGet();
        listeners.put(code, listener);
        return code;
    }

    public MltRewardVideoAdListener getAdListener() {
        return adListener;
    }

    /**
     * Lets go of the local listener once a screen has taken it: one ad, one screen.
     */
    public void prepare() {
        adListener = null;
    }

    public IBinder getBinder() {
        return binder;
    }

    private void deliver(int code, String event, Bundle bundle) {
        MltRewardVideoAdListener listener = listeners.get(code);
        if (listener == null || event == null) return;
        MltRewardVideoActivity.deliver(listener, event, bundle);
        // Removal comes after delivery, so the close event still reaches the listener.
        if ("onAdClosed".equals(event)) {
            listeners.remove(code);
        }
    }
}
