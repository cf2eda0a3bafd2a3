/*
 * Process-wide singleton that passes each Message sent to its main-looper Handler to every
 * registered listener, in registration order, on the main thread.
 */
package com.selnevik.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主线程消息分发，每条消息交给所有已注册的监听者
 */
public final class MessageHub {
    private static final MessageHub INSTANCE = new MessageHub();

    /**
     * Copy-on-write lets register() run on any thread while the handler loops without a
     * ConcurrentModificationException; the class offers no way to remove a listener.
     */
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            for (MessageListener listener : listeners) {
                listener.handleMessage(msg);
            }
        }
    };

    public static MessageHub getInstance() {
        return INSTANCE;
    }

    public void register(MessageListener listener) {
        // contains() compares with equals, so registering the same listener twice has no further
        // effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public interface MessageListener {
        void handleMessage(Message msg);
    }
}
