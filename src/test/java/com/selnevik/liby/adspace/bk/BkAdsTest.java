/*
 * Tests for the BK ads that follow reward videos. checkDoBKAd bumps the saved video count
 * "vcads_cnt" and then opens nothing, opens BkActivity with a splash sid through the given
 * callback, or starts it with interstitial and banner sids. start rewrites the stub's "prop" and
 * seeds the video count. In these tests prop 100 leads to the splash and prop 0 to the
 * interstitial. BkActivity raises the matching shown count and finishes when its ad is closed.
 */
package com.selnevik.liby.adspace.bk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.common.utils.SpUtils;
import com.selnevik.liby.AdsTestSupport;
import com.selnevik.liby.adspace.reward.MltRewardOption;
import com.selnevik.liby.adspace.reward.MltRewardVideoAdListener;
import com.selnevik.liby.adspace.reward.MltRewardVideoLoader;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.video.activity.MltRewardVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** BK ads after reward videos: AdsCfgManager.checkDoBKAd / openBkkp and BkActivity. */
@RunWith(RobolectricTestRunner.class)
public class BkAdsTest {
    /**
     * The singleton keeps state between calls, so each test sets the saved counts it relies on.
     */
    private final AdsCfgManager mgr = AdsCfgManager.getInstance();
    /**
     * Collects what checkDoBKAd passes to its callback; the interstitial paths assert that the
     * callback was never called.
     */
    private final List<Integer> sids = new ArrayList<>();

    /** Saved config with bkkp prop; "vcads_cnt" set to videos. */
    private static void start(int prop, int videos) throws Exception {
        // Replaces every "\"prop\": 50" in the stub, then starts the SDK from that saved config.
        AdsTestSupport.initWithSavedConfig(AdsTestSupport.config().replace("\"prop\": 50", "\"prop\": " + prop));
        SpUtils.put(RuntimeEnvironment.getApplication(), "vcads_cnt", videos);
    }

    private static int count(String key) {
        // The value must be stored as an Integer, since the Object from SpUtils is cast straight
        // to int.
        return (int) SpUtils.get(RuntimeEnvironment.getApplication(), key, 0);
    }

    private static Intent started() {
        // Reads the application's next started activity, since the BK launch is not tied to an
        // activity here; it returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The ad placeholder at index i of a view group; asserts its "AD" label. */
    private static ViewGroup ad(ViewGroup parent, int i) {
        ViewGroup ad = (ViewGroup) parent.getChildAt(i);
        assertEquals("AD", ((TextView) ad.getChildAt(0)).getText().toString());
        return ad;
    }

    @Test
    public void vocReachedAndDrawHitOpensSplashThatCountsAndFinishesOnClose() throws Exception {
        start(100, 1);
        // Starting from 1 saved video, the check bumps the count to 2 and launches. Starting from
        // 0 (vocNotReachedOnlyCounts) it only counts.
        mgr.checkDoBKAd(mgr::openBkkp);
        assertEquals(2, count("vcads_cnt"));
        Intent intent = started();
        assertEquals(BkActivity.class.getName(), intent.getComponent().getClassName());
        // openBkkp, given as the callback, receives sid 2001 and puts it in the intent as
        // "bkkp_sid".
        assertEquals(2001, intent.getIntExtra("bkkp_sid", 0));

        BkActivity bk = Robolectric.buildActivity(BkActivity.class, intent).setup().get();
        ViewGroup content = bk.findViewById(android.R.id.content);
        ViewGroup splash = ad((ViewGroup) content.getChildAt(0), 0);
        // The splash shown count rises once the activity has set up its ad.
        assertEquals(1, count("vbkads_kpcnt"));
        assertFalse(bk.isFinishing());
        splash.getChildAt(1).performClick();
        assertTrue(bk.isFinishing());
    }

    @Test
    public void drawMissOpensInterstitialWithBannerThatCountsAndFinishesOnClose() throws Exception {
        start(0, 1);
        // With prop 0 the callback is skipped and the activity is started directly, carrying the
        // interstitial and banner sids but no splash sid.
        mgr.checkDoBKAd(sids::add);
        assertTrue(sids.isEmpty());
        Intent intent = started();
        assertFalse(intent.hasExtra("bkkp_sid"));
        assertEquals(2002, intent.getIntExtra("bkchp_sid", 0));
        assertEquals(2003, intent.getIntExtra("bkb_sid", 0));

        BkActivity bk = Robolectric.buildActivity(BkActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, count("vbkads_chpbcnt"));
        ad(bk.findViewById(android.R.id.content), 1); // banner beside the container
        ViewGroup chp = ad(dialog.findViewById(android.R.id.content), 0);
        chp.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(bk.isFinishing());
    }

    @Test
    public void rewardVideoCompletionOpensBkSplash() throws Exception {
        start(100, 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MltRewardVideoAdListener app = (MltRewardVideoAdListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MltRewardVideoAdListener.class}, (p, m, a) -> null);
        new MltRewardVideoLoader(1007, host, app, new MltRewardOption("coin", 1)).loadAd();
        Robolectric.buildActivity(MltRewardVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Nothing starts when the reward screen is set up. The BK splash is started only after 15
        // s of idling on the main looper.
        assertNull(started());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(2001, started().getIntExtra("bkkp_sid", 0));
    }

    @Test
    public void vocNotReachedOnlyCounts() throws Exception {
        start(100, 0);
        mgr.checkDoBKAd(sids::add);
        assertTrue(sids.isEmpty());
        assertNull(started());
        assertEquals(1, count("vcads_cnt"));
    }

    @Test
    public void splashCountUsedUpGoesToInterstitial() throws Exception {
        start(100, 2);
        // A saved splash count of 2 means splashes are used up, so even with prop 100 the
        // interstitial is opened.
        SpUtils.put(RuntimeEnvironment.getApplication(), "vbkads_kpcnt", 2);
        mgr.checkDoBKAd(sids::add);
        assertTrue(sids.isEmpty());
        assertEquals(2002, started().getIntExtra("bkchp_sid", 0));
    }
}
