/*
 * Runs the SDK's reward-video flow end to end under Robolectric against a local HTTPS config
 * server. It initialises the ad config, waits until placement 1007's reward config is available,
 * loads an ad whose listener prints each callback, then drives the video screen the loader started
 * until it closes. Finally it prints the event reports the server recorded. The server is stopped
 * in finally so its fixed port is released even when a step throws.
 */
package example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.selnevik.liby.adspace.reward.MltRewardOption;
import com.selnevik.liby.adspace.reward.MltRewardVideoAdListener;
import com.selnevik.liby.adspace.reward.MltRewardVideoLoader;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.video.activity.MltRewardVideoActivity;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The README's example: an app embeds the SDK and shows a reward video. mvn -B test -Dtest=RewardVideoExample */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoExample {

    @Test
    public void initThenShowARewardVideo() throws Exception {
        ConfigServer server = ConfigServer.start(); // stand-in for the config service
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AdsCfgManager.getInstance().init(activity, "demo_app");
            // Each pass sleeps to let the background fetch progress, then idles the main looper so
            // that tasks queued on the main thread get to run.
            while (AdsCfgManager.getInstance().getAdsSpaceCfg(AdsCfgManager.MLT_ADSSPACE.REWARD, 1007) == null) {
                Thread.sleep(50); // the config is fetched in the background
                shadowOf(getMainLooper()).idle();
            }

            new MltRewardVideoLoader(1007, activity, new MltRewardVideoAdListener() {
                public void onAdShow() { System.out.println("onAdShow"); }
                public void onAdExpose() { System.out.println("onAdExpose"); }
                public void onAdClick() { System.out.println("onAdClick"); }
                public void onReward(boolean verify, int amount, String name) {
                    System.out.println("onReward " + verify + " " + amount + " " + name);
                }
                public void onVideoComplete() { System.out.println("onVideoComplete"); }
                public void onAdClosed() { System.out.println("onAdClosed"); }
                public void onError(int code, String msg) { System.out.println("onError " + code + " " + msg); }
            }, new MltRewardOption("coin", 10)).loadAd();

            // The host opens the screen that the loader started and plays the placeholder video to the end.
            Intent screen = shadowOf(activity).getNextStartedActivity();
            // Replays the intent the loader started into a real activity, so the video screen is
            // created with the loader's extras.
            Activity video = Robolectric.buildActivity(MltRewardVideoActivity.class, screen).setup().get();
            // Advancing the main-looper clock by 15 s runs the playback tasks timed within that
            // span.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
            // Finds the close button by position, as the third child of the screen's root layout,
            // so reordering that layout changes what gets clicked.
            ViewGroup root = (ViewGroup) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
            root.getChildAt(2).performClick(); // Close
            // Polls up to 100 times at 50 ms for two GET reports, then returns whatever has
            // arrived, even if fewer than two.
            System.out.println("reports sent: " + server.awaitReports(2));
        } finally {
            server.stop();
        }
    }
}
