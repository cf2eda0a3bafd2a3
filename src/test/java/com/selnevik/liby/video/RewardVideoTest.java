/*
 * Tests the reward video screen in the app's own process and in the "com.mob.adsdk:video" process,
 * where listener events must cross a provider binder. They also test how AdsBean builds its
 * download path and checks the downloaded file, and that checkpoints sort in ascending order. load
 * starts a reward ad from a new host activity and returns the intent for the screen; the tests
 * build the screen from it and drive time with the main looper. Rec records each callback as a
 * string, and awaitEvents polls until the binder has delivered the expected number.
 */
package com.selnevik.liby.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;

import com.selnevik.liby.AdsTestSupport;
import com.selnevik.liby.adspace.reward.MltRewardOption;
import com.selnevik.liby.adspace.reward.MltRewardVideoAdListener;
import com.selnevik.liby.adspace.reward.MltRewardVideoLoader;
import com.selnevik.liby.video.activity.MltRewardVideoActivity;
import com.selnevik.liby.video.bean.JlVideoBean.AdsBean;
import com.selnevik.liby.video.bean.JlVideoBean.AdsBean.VideoCheckPointListBean;
import com.selnevik.liby.video.reward.RewardVideoManager;

import configserver.ConfigServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * Shared across the class, so each test takes its own report baseline.
     */
    private static ConfigServer server;
    private final Rec rec = new Rec();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ConfigServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.initWithSavedConfig(AdsTestSupport.config());
    }

    @After
    public void restoreProcess() {
        // Sets the process name back after the remote test changes it.
        ShadowApplication.setProcessName("com.mob.adsdk");
    }

    private Intent load() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new MltRewardVideoLoader(1007, host, rec, new MltRewardOption("coin", 10)).loadAd();
        return shadowOf(host).getNextStartedActivity();
    }

    private static ViewGroup root(Activity a) {
        // The screen's first content child: its child 0 is clicked as the ad and its child 2 as
        // the close button.
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void localScreenDeliversEventsReportsAndFinishesWithoutListener() throws Exception {
        int before = server.awaitReports(0).size();
        Intent intent = load();
        MltRewardVideoActivity screen = Robolectric.buildActivity(MltRewardVideoActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("show", "expose"), rec.events);
        // Fifteen seconds of main looper time let the video reach the reward and completion.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        root(screen).getChildAt(0).performClick();
        root(screen).getChildAt(2).performClick();
        assertEquals(Arrays.asList("show", "expose", "reward true 10 coin", "complete", "click", "closed"), rec.events);
        assertTrue(screen.isFinishing());

        List<String> reports = server.awaitReports(before + 3);
        Set<String> evs = new HashSet<>();
        for (String r : reports.subList(before, reports.size())) {
            assertTrue(r, r.contains("&name=100030&aid=test_app&sid=1007&"));
            // Keeps each report's query up to its first '&', the event number, in a set, so report
            // order is not checked.
            evs.add(r.substring(0, r.indexOf('&')));
        }
        assertEquals(new HashSet<>(Arrays.asList("/v1/s/rep?ev=4", "/v1/s/rep?ev=5", "/v1/s/rep?ev=17")), evs);

        // A second screen built from the same intent finishes at once.
        Activity second = Robolectric.buildActivity(MltRewardVideoActivity.class, intent).setup().get();
        assertTrue(second.isFinishing());
    }

    @Test
    public void remoteScreenDeliversEventsThroughProviderBinder() throws Exception {
        int before = server.awaitReports(0).size();
        Intent intent = load();
        RewardVideoManager.getInstance().prepare(); // no local listener: events must come over the binder
        ShadowApplication.setProcessName("com.mob.adsdk:video");
        Activity screen = Robolectric.buildActivity(MltRewardVideoActivity.class, intent).setup().get();
        // "show" and "expose" arrive over the binder, so the test polls instead of reading at
        // once.
        assertEquals(Arrays.asList("show", "expose"), awaitEvents(2));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(Arrays.asList("show", "expose", "reward true 10 coin", "complete"), awaitEvents(4));
        root(screen).getChildAt(2).performClick();
        assertEquals("closed", awaitEvents(5).get(4));
        assertTrue(screen.isFinishing());
        // Only ev 4 and ev 17 are sent in this flow, since the ad is never clicked.
        assertEquals(before + 2, server.awaitReports(before + 2).size()); // ev=4 and ev=17
    }

    @Test
    public void adsBeanSavePathDownloadCheckAndCheckpointOrder() throws Exception {
        AdsBean bean = new AdsBean();
        // With no file URL there is no path.
        assertNull(bean.genSaveFilePath());
        bean.setFileurl("http://h/x/app.apk");
        String path = bean.genSaveFilePath();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(new File(downloads, "app.apk").getAbsolutePath(), path);
        assertTrue(path.endsWith("/Download/app.apk"));
        bean.setFileurl("http://h/y/other.apk");
        // The path stays as first computed: a new URL still gives the old "app.apk" path.
        assertEquals(path, bean.genSaveFilePath());

        bean.setAppsize(3);
        assertFalse(bean.isDownloadFileExits());
        File file = new File(path);
        file.getParentFile().mkdirs();
        // Files of 2 and 4 bytes do not count as downloaded; only a size equal to appsize, 3,
        // does.
        for (int size : new int[] {2, 4}) {
            Files.write(file.toPath(), new byte[size]);
            assertFalse(bean.isDownloadFileExits());
        }
        Files.write(file.toPath(), new byte[3]);
        assertTrue(bean.isDownloadFileExits());

        List<VideoCheckPointListBean> list = new ArrayList<>();
        for (float f : new float[] {0.75f, 0.25f, 0.5f}) {
            VideoCheckPointListBean c = new VideoCheckPointListBean();
            c.setCheckPoint(f);
            list.add(c);
        }
        // Checkpoints sort ascending by value, whatever order they were added in.
        Collections.sort(list);
        assertEquals(0.25f, list.get(0).getCheckPoint(), 0f);
        assertEquals(0.5f, list.get(1).getCheckPoint(), 0f);
        assertEquals(0.75f, list.get(2).getCheckPoint(), 0f);
    }

    private List<String> awaitEvents(int n) throws InterruptedException {
        // Up to 50 rounds of idling plus 20 ms, about 1 s. The exact count check fails on extra
        // events too.
        for (int i = 0; i < 50 && rec.events.size() < n; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(rec.events.toString(), n, rec.events.size());
        return rec.events;
    }

    private static final class Rec implements MltRewardVideoAdListener {
        final List<String> events = new ArrayList<>();

        public void onAdShow() { events.add("show"); }
        public void onAdExpose() { events.add("expose"); }
        public void onReward(boolean v, int amount, String name) { events.add("reward " + v + " " + amount + " " + name); }
        public void onVideoComplete() { events.add("complete"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClosed() { events.add("closed"); }
        /**
         * Only the code is recorded; the message is dropped.
         */
        public void onError(int code, String msg) { events.add("error " + code); }
    }
}
