/*
 * Runs a rewarded video screen on top of MltBaseVideoActivity and routes each playback event to an
 * ad listener. onCreate reads the reward name and amount from the launching Intent. When
 * VideoSdkState reports remote mode off, onCreate also takes the listener from the
 * RewardVideoManager singleton and calls prepare(). sendCallback picks a path for each event. In
 * remote mode the event goes through getExecutor() to an IMltRewardVideoListenerManager binder
 * fetched lazily from AdSpaceProvider. Otherwise it goes to the stored listener through the static
 * deliver method, which maps event names to listener calls.
 */
package com.selnevik.liby.video.activity;

import android.content.Intent;
import android.os.Bundle;

import com.selnevik.common.utils.LogUtils;
import com.selnevik.liby.adspace.reward.MltRewardVideoAdListener;
import com.selnevik.liby.adspace.reward.self.IMltRewardVideoListenerManager;
import com.selnevik.liby.adspace.AdSpaceProvider;
import com.selnevik.liby.video.reward.RewardVideoManager;
import com.selnevik.liby.video.state.VideoSdkState;

public final class MltRewardVideoActivity extends MltBaseVideoActivity {

    /**
     * Set only in local mode. It is null in remote mode, after onDestroy, or when the manager had
     * no listener, and in each of those cases local events are dropped.
     */
    private MltRewardVideoAdListener adListener;
    private String rewardName;
    private int rewardAmount;
    /**
     * Filled lazily by getListenerManager and read on executor threads, so volatile makes a stored
     * proxy visible to those threads.
     */
    private volatile IMltRewardVideoListenerManager listenerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When getRewardInfo() returns null, the reward fields keep their defaults (null name,
        // amount 0), and onRewardGranted later sends those values.
        if (getRewardInfo() != null) {
            Intent intent = getIntent();
            rewardName = intent.getStringExtra("rewardName");
            // A missing extra gives -1 rather than 0, so an amount absent from the Intent reaches
            // the onReward bundle as -1.
            rewardAmount = intent.getIntExtra("rewardAmount",-1);

            if (!VideoSdkState.isRemoteEnabled()) {
                RewardVideoManager rewardVideoManager = RewardVideoManager.getInstance();
                adListener = rewardVideoManager.getAdListener();
                rewardVideoManager.prepare();

                // With no listener, no local event could reach anyone, so the screen closes
                // itself.
                if (adListener == null) {
                    finish();
                }
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adListener = null;
    }

    @Override
    protected void sendCallback(String eventName, Bundle bundle) {
        // The mode is checked on every event, not once in onCreate.
        if (VideoSdkState.isRemoteEnabled()) {
            dispatchAsync(eventName, bundle);
        } else {
            dispatchLocalCallback(eventName, bundle);
        }
    }

    @Override
    protected void onRewardGranted() {
        // These keys must match the ones read in the "onReward" case of deliver.
        Bundle bundle = new Bundle();
        bundle.putBoolean("rewardVerify", true);
        bundle.putInt("rewardAmount", rewardAmount);
        bundle.putString("rewardName", rewardName);
        sendCallback("onReward", bundle);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        adListener = null;
    }

    private IMltRewardVideoListenerManager getListenerManager() {
        if (listenerManager == null) {
            // Only a non-null proxy stays cached; a null result leaves the field null, so the next
            // call asks the provider again.
            listenerManager
                    = IMltRewardVideoListenerManager.Stub.asInterface(AdSpaceProvider.getProvider(getApplicationContext()).getBinder(1));
        }
        return listenerManager;
    }

    private void dispatchAsync(String event, Bundle bundle) {
        getExecutor().execute(() -> invokeRemoteCallback(event, bundle));
    }

    private void invokeRemoteCallback(final String event, final Bundle bundle) {
        try {
            getListenerManager().dispatch(this.callbackCode, event, bundle);
        } catch (Throwable e) {
            LogUtils.d("RewardVideoActivity", "executeRewardVideoCallback execute throw Exception : " + e);
        }
    }

    private void dispatchLocalCallback(String eventName, Bundle bundle) {
        // Events that arrive after onDestroy, or while no listener was found, are silently
        // ignored.
        if (adListener == null) return;
        deliver(adListener, eventName, bundle);
    }

    /**
     * Calls the method of adListener that eventName names; RewardVideoManager uses it for remote events.
     */
    public static void deliver(MltRewardVideoAdListener adListener, String eventName, Bundle bundle) {
        // A null eventName throws here because a String switch dereferences it. Names with no case
        // fall to default and are ignored.
        switch (eventName) {
            case "onAdShow":
                adListener.onAdShow();
                break;
            case "onAdExpose":
                adListener.onAdExpose();
                break;
            case "onReward":
                // Bundle getters return false, 0 or null for missing keys, so a sender that omits
                // a key yields those values. The bundle itself must be non-null for onReward and
                // onError.
                boolean rewardVerify = bundle.getBoolean("rewardVerify");
                int rewardAmount = bundle.getInt("rewardAmount");
                String rewardName = bundle.getString("rewardName");
                adListener.onReward(rewardVerify, rewardAmount, rewardName);
                break;
            case "onVideoComplete":
                adListener.onVideoComplete();
                break;
            case "onAdClosed":
                adListener.onAdClosed();
                break;
            case "onError":
                int errorCode = bundle.getInt("errorCode");
                String errorMsg = bundle.getString("errorMsg");
                adListener.onError(errorCode, errorMsg);
                break;
            // The event name and the listener method differ: onAdVideoBarClick is reported as
            // onAdClick.
            case "onAdVideoBarClick":
                adListener.onAdClick();
                break;
            default:
                break;
        }
    }

}
