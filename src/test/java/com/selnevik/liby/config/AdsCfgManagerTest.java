/*
 * Tests of AdsCfgManager against a fresh local config server per test. They cover when a saved
 * config is reused or fetched again, the fallback and 30 s retry on failure, how space configs are
 * looked up, how event reports are filled and spend a source's n, and the debug log switch. The
 * saved keys used are "curads_cfg" (current config), "ysads_cfg" (last fetched config),
 * "reqads_tm" and "reqads_aid" (time and app id of the request) and "vcads_cnt" (video count).
 * setUp runs AsyncTask work inline and grants the phone permission, so init finishes its fetch
 * before a test checks anything.
 */
package com.selnevik.liby.config;

import static android.os.Looper.getMainLooper;
import static com.selnevik.liby.AdsTestSupport.APP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.selnevik.common.utils.LogUtils;
import com.selnevik.common.utils.SpUtils;
import com.selnevik.liby.AdsTestSupport;
import com.selnevik.liby.config.AdsCfgManager.MLT_ADSSPACE;
import com.selnevik.liby.config.bean.AdsCfgBean;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsCfgManagerTest {
    private static final long HOUR = 3_600_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdsCfgManager manager = AdsCfgManager.getInstance();
    /**
     * Saved so tearDown can undo the zone one test sets.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ConfigServer server;

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask work on the calling thread, so the config request is done by the time
        // init returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        LogUtils.setDb(true);
        // Without it the SDK registers for messages on its own (see AdsBusRetryTest, in a process of its own).
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        server = ConfigServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    private List<String> logs(String prefix) throws InterruptedException {
        List<String> found = List.of();
        for (int i = 0; i < 40 && found.isEmpty(); i++) {
            // Polls up to 2 s and returns an empty list when no line matches; logs("") matches any
            // line.
            Thread.sleep(50); // the OAID lookup and the bus start run on the SDK's executor
            found = ShadowLog.getLogsForTag("mlttag").stream().map(item -> item.msg)
                    .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
        }
        return found;
    }

    private void init() {
        manager.init(app, APP_ID);
        // Runs work that init posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    private void saved(String json, long requestTime, String aid) {
        SpUtils.put(app, "curads_cfg", json);
        SpUtils.put(app, "reqads_tm", requestTime);
        SpUtils.put(app, "reqads_aid", aid);
        // A video count of 3 shows whether reading the config reset it (0) or kept it (3).
        SpUtils.put(app, "vcads_cnt", 3);
    }

    @Test
    public void initFetchesConfigKeepsItAndStartsEachAdvSdk() throws Exception {
        init();

        String body = server.configRequests().get(0);
        // The request body is form-encoded and starts with ver and appid.
        assertTrue(body, body.startsWith("ver=1220200928&appid=test_app&imei="));
        assertTrue(body, body.contains("&useragent="));
        String saved = (String) SpUtils.get(app, "curads_cfg", "");
        assertTrue(saved.contains("s1001_100030"));
        // A successful fetch is saved both as the current config and as the fallback.
        assertEquals(saved, SpUtils.get(app, "ysads_cfg", ""));
        assertEquals(APP_ID, SpUtils.get(app, "reqads_aid", ""));
        assertTrue(System.currentTimeMillis() - (Long) SpUtils.get(app, "reqads_tm", 0L) < 60_000L);
        assertEquals(List.of("initSdk mi success", "initSdk mi_template success"), logs("initSdk"));
        assertEquals(List.of("checkStartWGS ok"), logs("checkStartWGS ok"));
    }

    @Test
    public void savedConfigIsUsedOnlyTheSameDayWithin6HoursForTheSameAppId() throws Exception {
        // Local time 23:00, so 7 hours ago is still today.
        long now = System.currentTimeMillis();
        int minuteOfDay = (int) (now / 60_000L % 1440);
        // minuteOfDay is the UTC minute of the day, and the offset makes local time 23:00. At
        // 10:00 UTC, 600 gives +780 minutes; at 23:30 UTC, 1410 gives -30 minutes.
        TimeZone.setDefault(new SimpleTimeZone((1380 - minuteOfDay) * 60_000, "late"));
        String json = AdsTestSupport.config().replace("s1001_100030", "saved");

        // A one-minute-old config for the same app is used with no request, so the edited ssid
        // "saved" is returned.
        saved(json, now - 60_000L, APP_ID);
        init();
        assertEquals(0, server.configRequests().size());
        assertEquals("saved", manager.getAdsSpaceCfg(MLT_ADSSPACE.BANNER, 1001).get(0).getSsid());

        // At 23:00, seven hours ago is still today but past 6 hours, so a fetch is made and the
        // video count is kept at 3.
        saved(json, now - 7 * HOUR, APP_ID);
        init();
        assertEquals(1, server.configRequests().size());
        assertEquals(3, SpUtils.get(app, "vcads_cnt", 0));

        // Twenty-four hours ago falls on the day before, so a fetch is made and the video count is
        // reset.
        saved(json, now - 24 * HOUR, APP_ID);
        init();
        assertEquals(2, server.configRequests().size());
        assertEquals(0, SpUtils.get(app, "vcads_cnt", -1));

        // A different app id forces a fetch even when the config is recent, and the fetched ssid
        // replaces the saved one.
        saved(json, now - 60_000L, "other_app");
        init();
        assertEquals(3, server.configRequests().size());
        assertEquals(0, SpUtils.get(app, "vcads_cnt", -1));
        assertEquals("s1001_100030", manager.getAdsSpaceCfg(MLT_ADSSPACE.BANNER, 1001).get(0).getSsid());
    }

    @Test
    public void failedRequestFallsBackToTheLastFetchedConfigElseAsksAgainIn30Seconds() throws Exception {
        // With the server down the request fails, and the saved "ysads_cfg" is used.
        server.stop();
        SpUtils.put(app, "ysads_cfg", AdsTestSupport.config().replace("s1002_100030", "fallback"));
        init();
        assertEquals("fallback", manager.getAdsSpaceCfg(MLT_ADSSPACE.INTERSTITIAL, 1002).get(0).getSsid());

        SpUtils.put(app, "ysads_cfg", "");
        init();
        // The server is restarted only after init, so the first request has already failed. With
        // no fallback the next try comes at 30 s: nothing at 29 s, one request at 30 s.
        server = ConfigServer.start();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, server.configRequests().size());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, server.configRequests().size());
        assertFalse(((String) SpUtils.get(app, "curads_cfg", "")).isEmpty());
    }

    @Test
    public void spaceConfigIsTheSourcesOfTheBeanWithThatSidAndTheFirstBeanForBkSpaces() throws Exception {
        AdsTestSupport.initWithSavedConfig(AdsTestSupport.config());
        // Index 1 is the second source of feed 1004. A sid with no feed bean gives null. BK spaces
        // ignore the sid (9999) and return the first bean's sources.
        assertEquals("s1004_100060", manager.getAdsSpaceCfg(MLT_ADSSPACE.FEEDS, 1004).get(1).getSsid());
        assertNull(manager.getAdsSpaceCfg(MLT_ADSSPACE.FEEDS, 1001));
        assertEquals("s2001_100030", manager.getAdsSpaceCfg(MLT_ADSSPACE.BKKP, 9999).get(0).getSsid());
        assertEquals("s2003_100030", manager.getAdsSpaceCfg(MLT_ADSSPACE.BKBANNER, 9999).get(0).getSsid());
    }

    @Test
    public void eventReportSendsTheFilledTemplateAndAnExposureSpendsOneShow() throws Exception {
        AdsTestSupport.initWithSavedConfig(AdsTestSupport.config());
        AdsCfgBean.DataBean chp = manager.getAdsSpaceCfg(MLT_ADSSPACE.INTERSTITIAL, 1002).get(0);
        // Event 4 on the interstitial with false is an exposure. It fills the template with accid,
        // an empty imei and oaid, and ver. It also lowers n from 5 to 4 and saves that in
        // "curads_cfg".
        manager.reportAdsSpaceEvent(MLT_ADSSPACE.INTERSTITIAL, 1002, chp, 4, false);

        assertEquals(List.of("/v1/s/rep?ev=4&name=100030&aid=test_app&sid=1002&accid=7&imei=&sessid=s1002_100030"
                + "&cpsessid=c1002_100030&oaid=&ver=1220200928"), server.awaitReports(1));
        assertEquals(4, chp.getN());
        String saved = (String) SpUtils.get(app, "curads_cfg", "");
        assertTrue(saved.contains("\"ssid\":\"s1002_100030\",\"cpssid\":\"c1002_100030\",\"n\":4"));
    }

    @Test
    public void exposureRulesBannerOnlyWithNAdjNeverBelowZeroAndErrorTextOnEvent12() throws Exception {
        AdsTestSupport.initWithSavedConfig(AdsTestSupport.config().replace("\"c1003_100030\", \"n\": 5",
                "\"c1003_100030\", \"n\": 0"));
        AdsCfgBean.DataBean banner = manager.getAdsSpaceCfg(MLT_ADSSPACE.BANNER, 1001).get(0);
        // A banner exposure lowers n only when the last argument is true, yet it is reported
        // either way; a splash at n 0 stays at 0.
        manager.reportAdsSpaceEvent(MLT_ADSSPACE.BANNER, 1001, banner, 4, false);
        assertEquals(5, banner.getN());
        manager.reportAdsSpaceEvent(MLT_ADSSPACE.BANNER, 1001, banner, 4, true);
        assertEquals(4, banner.getN());

        AdsCfgBean.DataBean splash = manager.getAdsSpaceCfg(MLT_ADSSPACE.SPLASH, 1003).get(0);
        manager.reportAdsSpaceEvent(MLT_ADSSPACE.SPLASH, 1003, splash, 4, false);
        assertEquals(0, splash.getN());

        splash.setError("40001:time out");
        manager.reportAdsSpaceEvent(MLT_ADSSPACE.SPLASH, 1003, splash, 12, false);
        // Four reports are expected: three exposures and the ev 12 error, whose err is appended
        // after ver in URL-encoded form.
        assertTrue(server.awaitReports(4).stream().anyMatch(uri -> uri.startsWith("/v1/s/rep?ev=12&")
                && uri.endsWith("&ver=1220200928&err=40001%3Atime+out")));
    }

    @Test
    public void sdkLogsOnlyAfterTheDebugSwitch() throws Exception {
        LogUtils.setDb(false);
        AdsTestSupport.initWithSavedConfig(AdsTestSupport.config());
        // With logging off no "mlttag" line appears, so this waits the full 2 s poll.
        assertTrue(logs("").isEmpty());
        LogUtils.setDb(true);
        AdsTestSupport.initWithSavedConfig(AdsTestSupport.config());
        assertNotNull(logs("loadLocalSaveCFG").get(0));
    }
}
