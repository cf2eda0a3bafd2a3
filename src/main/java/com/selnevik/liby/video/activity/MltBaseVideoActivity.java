package com.selnevik.liby.video.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 激励视频页面的基类。
 * <p>
 * Stand-in: the video is a placeholder. The ad network's player is an ad service that is not in
 * this build, so a solid block with "AD" plays for a fixed length with a countdown, then the
 * reward is granted. Views are built in code (no layouts).
 */
public abstract class MltBaseVideoActivity extends Activity {

    /** Length of the placeholder video, in seconds. */
    private static final int VIDEO_SECONDS = 15;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** One thread, so the events reach the listener in the order they were sent. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Runnable tick = this::onTick;

    /** Code under which the ad's listener is registered (intent extra "callbackCode"). */
    protected int callbackCode;

    private TextView countdownView;
    private int remaining = VIDEO_SECONDS;
    private boolean shown;
    private long startUptime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackCode = getIntent().getIntExtra("callbackCode", 0);

        FrameLayout root = new FrameLayout(this);
        TextView video = new TextView(this);
        video.setText("AD");
        video.setTextColor(Color.WHITE);
        video.setTextSize(32);
        video.setGravity(Gravity.CENTER);
        video.setBackgroundColor(Color.rgb(0x20, 0x20, 0x20));
        video.setOnClickListener(v -> sendCallback("onAdVideoBarClick", null));
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        countdownView = new TextView(this);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setTextSize(18);
        countdownView.setPadding(24, 24, 24, 24);
        countdownView.setText(String.valueOf(remaining));
        root.addView(countdownView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));

        Button close = new Button(this);
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.rgb(0xF2, 0xB1, 0x34));
        close.setOnClickListener(v -> {
            sendCallback("onAdClosed", null);
            finish();
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));

        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First onResume only: by now the subclass's onCreate has taken its listener.
        if (!shown) {
            shown = true;
            sendCallback("onAdShow", null);
            sendCallback("onAdExpose", null);
            startUptime = SystemClock.uptimeMillis();
            handler.postAtTime(tick, startUptime + 1000);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        executor.shutdown();
        super.onDestroy();
    }

    private void onTick() {
        remaining--;
        countdownView.setText(String.valueOf(Math.max(remaining, 0)));
        if (remaining > 0) {
            // Each tick is due a whole second after the start, so late ticks don't lengthen the video.
            handler.postAtTime(tick, startUptime + (VIDEO_SECONDS - remaining + 1) * 1000L);
        } else {
            onRewardGranted();
            sendCallback("onVideoComplete", null);
        }
    }

    /**
     * The extras the screen was opened with, or null without any.
     */
    protected Bundle getRewardInfo() {
        return getIntent().getExtras();
    }

    protected ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Delivers an event to the ad's listener; bundle may be null.
     */
    protected abstract void sendCallback(String eventName, Bundle bundle);

    /**
     * Called once when the video has played to the end.
     */
    protected abstract void onRewardGranted();
}
