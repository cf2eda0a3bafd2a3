/*
 * Robolectric tests that run each ad loader against a local stub config server and check the views
 * it places, the callbacks it makes and the event reports it sends. One listener, L, records every
 * callback as a short string in ev, in order, and keeps the last loaded feed ad so a test can
 * place its view itself. A test starts the SDK through init, which can edit the stub config first,
 * then loads an ad and taps its "AD" or "Close" child through tap. It then compares ev with the
 * expected list and checks the new server reports through sent. setUp records the report count
 * first, so sent sees only the current test's reports.
 */
package com.selnevik.liby.adspace;

import static java.util.Arrays.asList;
import static com.selnevik.liby.config.AdsCfgManager.MLT_ADSSPACE.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.selnevik.common.utils.SpUtils;
import com.selnevik.liby.AdsTestSupport;
import com.selnevik.liby.adspace.banner.MltBannerAdLoader;
import com.selnevik.liby.adspace.base.*;
import com.selnevik.liby.adspace.bk.b.MltBKBannerAdLoader;
import com.selnevik.liby.adspace.bk.chp.MltBKInterstitialAdLoader;
import com.selnevik.liby.adspace.bk.kp.MltBKSplashAdLoader;
import com.selnevik.liby.adspace.feeds.*;
import com.selnevik.liby.adspace.feeds.standard.FeedAd;
import com.selnevik.liby.adspace.fullscreen.*;
import com.selnevik.liby.adspace.interstitial.MltInterstitialAdLoader;
import com.selnevik.liby.adspace.reward.*;
import com.selnevik.liby.adspace.splash.MltSplashAdLoader;
import com.selnevik.liby.config.AdsCfgManager;
import com.selnevik.liby.config.bean.AdsCfgBean;
import com.selnevik.liby.config.json.AdsCfgJson;
import com.selnevik.liby.video.activity.MltRewardVideoActivity;

import configserver.ConfigServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdSpacesTest {
    /**
     * Started once in up and stopped in down, so its report list keeps growing across every test
     * in the class; base is what keeps the tests apart.
     */
    private static ConfigServer server;
    /**
     * Assertions compare this whole list, so both the order and the number of callbacks matter.
     */
    private final List<String> ev = new ArrayList<>();
    private final L lis = new L();
    private Activity act;
    /**
     * Stays null until onFeedAdLoad runs, so only a test that loads a feed ad can use it.
     */
    private MltFeedAd feed;
    /**
     * Number of reports the server already held when the test began; sent skips this many.
     */
    private int base;

    /**
     * Both onAdClick and onAdClicked record "click", so ev does not show which listener interface
     * delivered a click.
     */
    class L implements SelneVikListener, MltFeedAdListener, MltFullscreenVideoListener {
        public void onAdShow() { ev.add("show"); }
        public void onAdClick() { ev.add("click"); }
        public void onAdClosed() { ev.add("closed"); }
        public void onError(int c, String m) { ev.add("error " + c + ":" + m); }
        public void onFeedAdLoad(MltFeedAd ad) { feed = ad; ev.add("load"); }
        public void onAdExposure() { ev.add("exposure"); }
        public void onAdClicked() { ev.add("click"); }
    }

    @BeforeClass public static void up() throws Exception { server = ConfigServer.start(); }
    @AfterClass public static void down() { server.stop(); }

    @Before public void setUp() throws Exception {
        // awaitReports(0) is read here as the current report list, and its size becomes the
        // baseline for sent.
        base = server.awaitReports(0).size();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the SDK from stubs/config.json, in the line of space k the first a made b (k, a, b...). */
    private static void init(String... kab) throws Exception {
        String json = AdsTestSupport.config();
        for (int i = 0; i < kab.length; i += 3) {
            // s is the newline in front of the line that starts with two spaces and the quoted
            // key, and e is the end of that line. If the key is missing, s is -1 and the substring
            // calls below throw, so every key passed in must exist in the stub.
            int s = json.indexOf("\n  \"" + kab[i] + "\""), e = json.indexOf('\n', s + 1);
            // replaceFirst takes a as a regex and changes only its first match inside that one
            // line. Passing the same key twice edits two matches in turn: ("kp", "\"n\": 5",
            // "\"n\": 0") twice sets the first two n values of kp to 0. The arguments must come in
            // groups of three.
            json = json.substring(0, s) + json.substring(s, e).replaceFirst(kab[i + 1], kab[i + 2]) + json.substring(e);
        }
        AdsTestSupport.initWithSavedConfig(json);
    }

    /**
     * rep(4, 100030, 1001) gives "?ev=4&name=100030&aid=test_app&sid=1001&". The trailing & stops
     * sid=1001 from matching a longer sid.
     */
    private static String rep(int e, int adv, int sid) {
        return "?ev=" + e + "&name=" + adv + "&aid=test_app&sid=" + sid + "&";
    }

    /** Waits for exactly k new reports; each part (pieces joined by *) must be within one of them. */
    private void sent(int k, String... parts) throws Exception {
        List<String> r = server.awaitReports(base + k);
        // With k 0 there is nothing to wait for, so it waits 300 ms to let any stray report
        // arrive, then reads the list again.
        if (k == 0) { Thread.sleep(300); r = server.awaitReports(0); }
        r = r.subList(base, r.size());
        // The exact size check makes any extra report fail the test, not only a missing one.
        assertEquals(r.toString(), k, r.size());
        for (String p : parts)
            assertTrue(p + " in " + r, r.stream().anyMatch(u -> Arrays.stream(p.split("\\*")).allMatch(u::contains)));
    }

    private static void tap(View ad, int i) {
        // Ad views here are groups whose child 0 is labelled "AD" and child 1 "Close". The label
        // is checked before the click, so a wrong index fails at once instead of clicking the
        // wrong view.
        TextView v = (TextView) ((ViewGroup) ad).getChildAt(i);
        assertEquals(i == 0 ? "AD" : "Close", v.getText().toString());
        v.performClick();
    }

    private ViewGroup content() { return act.findViewById(android.R.id.content); }

    private static View dialogAd(Dialog d) {
        // Fails if the dialog was dismissed; the ad is taken as the first child of the dialog's
        // content.
        assertTrue(d.isShowing());
        return ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The context the loaders give an instance of the first source. */
    private AdContext ctx(AdsCfgManager.MLT_ADSSPACE s, AdLoader<?> l) {
        // Builds the context by hand from the first configured source, so a test can call onAdShow
        // or onError directly without a loaded view.
        return new AdContext(s, l, AdsCfgManager.getInstance().getAdsSpaceCfg(s, l.getAdUnitId()).get(0), lis);
    }

    /** n of the first source of b 1001 (banner) or chp 1002 in the saved "curads_cfg". */
    private static int savedN(boolean banner) {
        // Parses the persisted "curads_cfg", so it checks what was saved and not just the bean
        // held in memory.
        AdsCfgBean c = AdsCfgJson.parse((String) SpUtils.get(
                RuntimeEnvironment.getApplication(), "curads_cfg", ""), null);
        return (banner ? c.getB().get(0).getData() : c.getChp().get(0).getData()).get(0).getN();
    }

    @Test public void bannerAtBottomOfContentShowsClicksCloses() throws Exception {
        init();
        new MltBannerAdLoader(1001, act, lis).loadAd();
        // The banner is taken as the last child of the activity content.
        View ad = content().getChildAt(content().getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity);
        tap(ad, 0);
        tap(ad, 1);
        assertNull(ad.getParent());
        assertEquals(asList("show", "click", "closed"), ev);
        // The show report (ev 4) also carries accid and both session ids of the source, while the
        // click (5) and close (17) reports are checked only by their query.
        sent(3, rep(4, 100030, 1001) + "accid=7&*sessid=s1001_100030&cpsessid=c1001_100030&",
                rep(5, 100030, 1001), rep(17, 100030, 1001));
    }

    @Test public void interstitialInDialogShowsClicksCloses() throws Exception {
        init();
        new MltInterstitialAdLoader(1002, act, lis).loadAd();
        Dialog d = ShadowDialog.getLatestDialog();
        View ad = dialogAd(d);
        tap(ad, 0);
        tap(ad, 1);
        assertFalse(d.isShowing());
        assertEquals(asList("show", "click", "closed"), ev);
        sent(3, rep(4, 100030, 1002), rep(5, 100030, 1002), rep(17, 100030, 1002));
    }

    @Test public void splashFillsGivenContainerAndCloses() throws Exception {
        init();
        FrameLayout box = new FrameLayout(act);
        act.setContentView(box);
        new MltSplashAdLoader(1003, act, box, lis).loadAd();
        assertEquals(1, box.getChildCount());
        tap(box.getChildAt(0), 1);
        assertEquals(0, box.getChildCount());
        assertEquals(asList("show", "closed"), ev);
        sent(2, rep(4, 100030, 1003), rep(17, 100030, 1003));
    }

    @Test public void feedViewPlacedByAppIsExposedClickedClosed() throws Exception {
        init();
        new MltFeedAdLoader(1004, act, lis).loadAd();
        // Loading the feed gives only "load". Exposure comes later, once the app attaches the
        // view.
        assertEquals(asList("load"), ev);
        FrameLayout list = new FrameLayout(act);
        act.setContentView(list);
        View ad = feed.getAdView();
        list.addView(ad);
        assertEquals(asList("load", "exposure"), ev);
        // Attaching the view sends reports 3 and 4. The later sent(4) counts these two again,
        // because sent always counts from base.
        sent(2, rep(3, 100030, 1004), rep(4, 100030, 1004));
        tap(ad, 0);
        tap(ad, 1);
        assertNull(ad.getParent());
        assertEquals(asList("load", "exposure", "click", "closed"), ev);
        sent(4, rep(5, 100030, 1004), rep(17, 100030, 1004));
    }

    @Test public void fullscreenInFullScreenDialogShowsCloses() throws Exception {
        init();
        new MltFullScreenVideoLoader(1008, act, lis, new MltFullscreenOption()).loadAd();
        Dialog d = ShadowDialog.getLatestDialog();
        // The fullscreen dialog must have FLAG_FULLSCREEN set in its window attributes.
        assertNotEquals(0, d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tap(dialogAd(d), 1);
        assertFalse(d.isShowing());
        assertEquals(asList("show", "closed"), ev);
        sent(2, rep(4, 100030, 1008), rep(17, 100030, 1008));
    }

    @Test public void rewardOpensRewardScreenWithReward() throws Exception {
        init();
        // Uses a null listener, so only the intent and its reward extras are checked here.
        new MltRewardVideoLoader(1007, act, null, new MltRewardOption("coin", 10)).loadAd();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(MltRewardVideoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("coin", i.getStringExtra("rewardName"));
        assertEquals(10, i.getIntExtra("rewardAmount", 0));
    }

    @Test public void bkLoadersShowFirstBkBeanWithTheirExtraAdvs() throws Exception {
        // The adv of the first bkb and bkchp sources is changed to 100010 and 100050. The reports
        // then show that each BK loader used its own space's source, while the splash keeps
        // 100030.
        init("bkb", "100030", "100010", "bkchp", "100030", "100050");
        int views = content().getChildCount();
        new MltBKBannerAdLoader(2003, act, lis).loadAd();
        assertEquals(views + 1, content().getChildCount());
        new MltBKInterstitialAdLoader(2002, act, lis).loadAd();
        dialogAd(ShadowDialog.getLatestDialog());
        FrameLayout box = new FrameLayout(act);
        new MltBKSplashAdLoader(2001, act, box, lis).loadAd();
        // Only the splash is tapped, so there is a single click, and it is reported for sid 2001.
        tap(box.getChildAt(0), 0);
        assertEquals(asList("show", "show", "show", "click"), ev);
        sent(4, rep(4, 100010, 2003), rep(4, 100050, 2002), rep(4, 100030, 2001), rep(5, 100030, 2001));
    }

    @Test public void firstSourceWithNLeftThatTheLoaderHandlesIsUsed() throws Exception {
        // The banner's first source gets n 0 and the interstitial's first source gets adv 100010.
        // Reports named 100060 show that both loaders moved on to a later source.
        init("b", "\"n\": 5", "\"n\": 0", "chp", "100030", "100010");
        new MltBannerAdLoader(1001, act, lis).loadAd();
        new MltInterstitialAdLoader(1002, act, lis).loadAd();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(asList("show", "show"), ev);
        sent(2, rep(4, 100060, 1001) + "*sessid=s1001_100060&", rep(4, 100060, 1002));
    }

    @Test public void noUsableSourceGivesOnErrorAndShowsNothing() throws Exception {
        // Zeroes n on the first two kp sources, changes the first flv adv, and loads a banner for
        // sid 9999. Each of the three loads must end in "error -1:no ads", with no view, no dialog
        // and no report.
        init("kp", "\"n\": 5", "\"n\": 0", "kp", "\"n\": 5", "\"n\": 0",
                "flv", "\"adv\": 100030", "\"adv\": 100060");
        int views = content().getChildCount();
        new MltBannerAdLoader(9999, act, lis).loadAd();
        FrameLayout box = new FrameLayout(act);
        new MltSplashAdLoader(1003, act, box, lis).loadAd();
        new MltFullScreenVideoLoader(1008, act, lis, new MltFullscreenOption()).loadAd();
        assertEquals(Collections.nCopies(3, "error -1:no ads"), ev);
        assertEquals(views, content().getChildCount());
        assertEquals(0, box.getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
        sent(0);
    }

    /**
     * n starts at 5 in the stub. Two banner shows leave 4 and two interstitial shows leave 3, yet
     * all four shows still reach the listener and each sends a report.
     */
    @Test public void bannerLowersNOnFirstExposureOnlyInterstitialOnEach() throws Exception {
        init();
        AdContext b = ctx(BANNER, new MltBannerAdLoader(1001, act, lis));
        AdContext c = ctx(INTERSTITIAL, new MltInterstitialAdLoader(1002, act, lis));
        b.onAdShow();
        b.onAdShow();
        c.onAdShow();
        c.onAdShow();
        assertEquals(4, savedN(true));
        assertEquals(3, savedN(false));
        assertEquals(4, ev.size());
        sent(4, rep(4, 100030, 1001), rep(4, 100030, 1002));
    }

    @Test public void destroyedLoaderForwardsNothingButStillReports() throws Exception {
        init();
        MltBannerAdLoader loader = new MltBannerAdLoader(1001, act, lis);
        loader.loadAd();
        View ad = content().getChildAt(content().getChildCount() - 1);
        // destroy removes the view. Later taps still send the click and close reports, but the
        // listener only ever hears "show".
        loader.destroy();
        assertNull(ad.getParent());
        tap(ad, 0);
        tap(ad, 1);
        assertEquals(asList("show"), ev);
        sent(3, rep(4, 100030, 1001), rep(5, 100030, 1001), rep(17, 100030, 1001));
    }

    @Test public void errorIsStoredOnBeanAndReportedWithErr() throws Exception {
        init();
        // onError on a context records the error, and its report is ev 12 with the text
        // URL-encoded: "40001:time out" becomes err=40001%3Atime+out.
        ctx(INTERSTITIAL, new MltInterstitialAdLoader(1002, act, lis)).onError(40001, "time out");
        MltFeedAdLoader loader = new MltFeedAdLoader(1004, act, lis);
        loader.loadAd();
        // Reaches FeedAd's private "callback" field to simulate an upstream error, so renaming
        // that field breaks this test.
        Field f = FeedAd.class.getDeclaredField("callback");
        f.setAccessible(true);
        ((FeedAdCallback) f.get(loader.getCurrent())).onOriginalError(3, "no fill");
        assertEquals(asList("error 40001:time out", "load", "error 3:no fill"), ev);
        sent(3, rep(12, 100030, 1002) + "*&err=40001%3Atime+out",
                rep(12, 100030, 1004) + "*&err=3%3Ano+fill");
    }
}
