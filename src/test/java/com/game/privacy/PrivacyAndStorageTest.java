/*
 * Exercises, under Robolectric, the privacy, login and prevention dialogs, the privacy banner
 * overlay, the file downloader, the config cache, and the throttles, gates and stores that sit
 * behind ad display. setUp clears static singletons and the throttle map before each test, and
 * tearDown resets the shared switch config, current activity and server URL, because these statics
 * outlive a single test method in the same process. Timed checks move the main looper's clock with
 * idleFor, while background executor work is awaited through drain or waitFor. Network tests use a
 * loopback HttpServer from serve, whose handler counts requests and can hold "/slow" requests
 * until a latch is released.
 */
package com.game.privacy;

import static com.tellazo.ads.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.game.BallBlast.LimitCount;
import com.game.BallBlast.R;
import com.sun.net.httpserver.HttpServer;
import com.tellazo.ads.AdConfigManager;
import com.tellazo.ads.AdPopupController;
import com.tellazo.ads.AdProvider;
import com.tellazo.ads.AdReporter;
import com.tellazo.ads.AdRequester;
import com.tellazo.ads.AdSwitchConfig;
import com.tellazo.ads.CacheManager;
import com.tellazo.ads.ClickThrottle;
import com.tellazo.ads.ConfigResultForwarder;
import com.tellazo.ads.ConfigStore;
import com.tellazo.ads.CounterStore;
import com.tellazo.ads.FileDownloader;
import com.tellazo.ads.PersistentStringCache;
import com.tellazo.ads.PrivacyBanner;
import com.tellazo.ads.SetTextRunnable;
import com.tellazo.ads.StringCodec;
import com.tellazo.ads.TestSupport;
import com.tellazo.ads.TimeThrottle;
import com.tellazo.ads.ViewIds;
import com.unity3d.player.UnityPlayer;

import configserver.ConfigServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The privacy, login and anti-addiction dialogs, the privacy banner, gates and throttles, download, caches. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAndStorageTest {

    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fully set-up activity, so dialogs and the banner overlay have a window and decor view
        // to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Static state left by an earlier test would make throttles deny at once and singletons
        // hand back old views or caches, so each test starts from fresh instances.
        TimeThrottle.lastRunTimes.clear();
        PrivacyBanner.instance = null;
        PersistentStringCache.instance = null;
        AdRequester.cacheManager = null;
    }

    @After
    public void tearDown() {
        // The switch config lives on a shared singleton, so a config or weight left set here could
        // get a later test's interstitial refused.
        AdSwitchConfig switches = AdConfigManager.getInstance().switchConfig;
        switches.config = null;
        switches.weights.clear();
        TimeThrottle.lastRunTimes.clear();
        UnityPlayer.currentActivity = null;
        // Cleared so no later test sends requests to a server this class has already stopped.
        ut.serverUrl = "";
    }

    // ---- features ----

    @Test
    public void privacyDialogOpensSizedFromScreenAndCannotBeCancelled() {
        // Constructing the dialog builds its views, so the scroll view's text child can be filled
        // before show.
        PrivacyDialog dialog = new PrivacyDialog(activity);
        TextView text = (TextView) ((ViewGroup) dialog.findViewById(ViewIds.dialogScrollView)).getChildAt(0);
        text.setText(String.join("\n", Collections.nCopies(300, "policy line"))); // taller than the screen
        dialog.show();
        idle();

        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE)); // PrivacyThemeDialog
        // The manager gives the enter button height in dp, and the expected pixel value is that
        // number converted by dp() with the activity's display metrics.
        assertEquals(dp(PrivacyManager.getInstance().getDialogEnterBtnHeight()),
                dialog.findViewById(ViewIds.btn_enter).getLayoutParams().height);
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        int sw = ScreenUtils.getScreenWidth(activity);
        int sh = ScreenUtils.getScreenHeight(activity);
        assertEquals(PrivacyManager.getInstance().getDialogGravity(), attrs.gravity);
        // The width is the shorter screen side, so the dialog fits in portrait and in landscape
        // alike.
        assertEquals(Math.min(sw, sh), attrs.width);
        // With 300 lines the text is taller than the screen, so the scroll view is held at half
        // the screen height instead of wrapping its content.
        assertEquals(sh / 2, dialog.findViewById(ViewIds.dialogScrollView).getLayoutParams().height);
        assertNotCancellable(dialog);
    }

    @Test
    public void loginAndPreventionDialogsOpenWithTheirTextAndCannotBeCancelled() {
        // The two dialogs follow the same layout rules, so one loop checks both, pairing each with
        // the string resource at the same index in texts.
        Dialog[] dialogs = {new LoginDialog(activity), new PreventionDialog(activity)};
        int[] texts = {R.string.dialog_login, R.string.dialog_prevention};
        int sw = ScreenUtils.getScreenWidth(activity);
        int sh = ScreenUtils.getScreenHeight(activity);
        for (int i = 0; i < dialogs.length; i++) {
            Dialog dialog = dialogs[i];
            dialog.show();
            idle();
            assertTrue(dialog.isShowing());
            // The content frame's first child is the dialog's root layout, and that root's first
            // child is the message TextView.
            ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(activity.getString(texts[i]), ((TextView) root.getChildAt(0)).getText().toString());
            WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
            assertEquals(Gravity.CENTER, attrs.gravity);
            // Integer division comes first: a shorter side of 720 gives 720 / 7 = 102, then 102 *
            // 6 = 612, not the 617 that 720 * 6 / 7 would give.
            assertEquals(Math.min(sw, sh) / 7 * 6, attrs.width);
            assertNotCancellable(dialog);
        }
    }

    @Test
    public void privacyBannerShowsOverlayThenPanelWithLinkMessageAndAction() {
        // One-element arrays let the click lambdas change a count the test can read.
        int[] agreed = {0};
        int[] other = {0};
        PrivacyBanner banner = PrivacyBanner.getInstance();
        banner.show(activity, v -> agreed[0]++, v -> other[0]++);

        FrameLayout overlay = banner.overlayLayout;
        // The overlay hangs directly off the decor view, so it covers the whole window rather than
        // one layout.
        assertSame(activity.getWindow().getDecorView(), overlay.getParent());
        // Child index 1 of the overlay is the panel that holds the link, message and action row.
        ViewGroup panel = (ViewGroup) overlay.getChildAt(1);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // The panel appears after a delay of about five seconds: still hidden at 4.9 s, visible
        // once 5.1 s have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.INVISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNull(banner.contentLayout.getParent()); // the header is dropped

        // Running the runnable directly sets the message without a trip through the looper, so the
        // next asserts see it at once.
        new SetTextRunnable(banner, "Read the policy").run();
        assertSame(panel, banner.messageView.getParent());
        assertEquals("Read the policy", banner.messageView.getText().toString());
        ((ViewGroup) panel.getChildAt(3)).getChildAt(0).performClick(); // action button
        // Between them the action button and the overlay tap reach both listeners, each exactly
        // once, as the two counts show.
        overlay.performClick();
        assertEquals(1, agreed[0]);
        assertEquals(1, other[0]);

        // Child 0 of the panel is the privacy link, and idle lets the dialog it opens finish
        // showing.
        panel.getChildAt(0).performClick(); // privacy link
        idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());

        // Dismissing detaches the overlay from the decor view.
        banner.dismiss();
        assertNull(overlay.getParent());
    }

    @Test
    public void downloadFetchesTheFileWritesItAndCallsDone() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // A null latch means no request is held back.
        HttpServer server = serve(hits, null);
        try {
            // The test never creates the dl directory, so reading the file back shows the
            // downloader made it.
            File target = new File(app.getFilesDir(), "dl/file.bin");
            int[] done = {0};
            FileDownloader.download(app, url(server, "/file.bin"), target.getPath(), null, () -> done[0]++);
            // The done callback comes asynchronously; waitFor polls for up to five seconds.
            waitFor(() -> done[0] == 1);
            assertArrayEquals("payload".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(target.toPath()));
            assertEquals(2, hits.get()); // the connection's request, then the URL's own stream
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void otherConfigIsCachedAndServedFromTheCacheUntilItExpires() throws Exception {
        // The config server answers every config request with this JSON body.
        ConfigServer server = ConfigServer.start("{\"\": 1}", 0);
        // serverUrl is pointed at the local server and set back to empty in tearDown.
        ut.serverUrl = server.getUrl();
        try {
            AdProvider provider = AdProvider.getInstance();
            List<String> got = new ArrayList<>();
            provider.loadAd(activity, "unit-cached", got::add);
            waitFor(() -> got.size() == 1);
            assertEquals(1, new JSONObject(got.get(0)).optInt(""));
            // The store entry is written after the callback, so the test waits for it before
            // counting requests as the baseline.
            waitFor(() -> provider.configStore.entries.containsKey("unit-cached"));
            int requests = server.getRequests().size();
            // One second is far inside the expiry, so the next load must come from the cache.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            provider.loadAd(activity, "unit-cached", got::add); // fresh: no request
            waitFor(() -> got.size() == 2);
            assertEquals(requests, server.getRequests().size());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3)); // past the 2 min default
            provider.loadAd(activity, "unit-cached", got::add);
            waitFor(() -> got.size() == 3);
            // Once the entry has expired, exactly one new request reaches the server.
            assertEquals(requests + 1, server.getRequests().size());
        } finally {
            server.stop();
        }
    }

    // ---- rules ----

    @Test
    public void limitCountCountsLimitsAndKeepsTheDayGateShutWithoutStartTime() throws Exception {
        // As the asserts below show, 3 is the count period (every third count passes) and 300 is
        // the limit interval in milliseconds.
        LimitCount limits = new LimitCount(300, 3, 1);
        StringBuilder counts = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Counts 1 and 2 fail, 3 passes, 4 and 5 fail, 6 passes, which spells FFTFFT.
            counts.append(limits.count("a") ? 'T' : 'F');
        }
        assertEquals("FFTFFT", counts.toString()); // every 3rd count passes
        // Each key keeps its own counter, so the first count for "b" fails.
        assertFalse(limits.count("b"));

        assertFalse(limits.limit("a")); // first call starts the interval (wall clock)
        assertFalse(limits.limit("a"));
        // A real sleep, because the limit reads the wall clock and not the looper's clock; 350 ms
        // is past the 300 ms interval.
        Thread.sleep(350);
        assertTrue(limits.limit("a"));
        // The pass at 350 ms starts a new interval, so the call right after it fails.
        assertFalse(limits.limit("a"));

        // tearDown clears this static again.
        UnityPlayer.currentActivity = activity;
        assertFalse(limits.pass()); // the start time's class and field names are hidden (""): never readable
    }

    @Test
    public void timeAndClickThrottlesHoldForTheirInterval() {
        // The first acquire for a key passes and records the current time for it.
        assertTrue(TimeThrottle.tryAcquire("k", 1000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Ten ms later the key is still inside its 1000 ms window and is refused.
        assertFalse(TimeThrottle.tryAcquire("k", 1000));
        // Keys are throttled apart, so a new key passes while "k" is held.
        assertTrue(TimeThrottle.tryAcquire("other", 1000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // 1010 ms have passed since the first acquire, so "k" passes again.
        assertTrue(TimeThrottle.tryAcquire("k", 1000));
        assertTrue(TimeThrottle.tryAcquire("", 1000)); // no key: never throttled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(TimeThrottle.tryAcquire("", 1000));

        ClickThrottle clicks = new ClickThrottle(1000);
        // With no click recorded there is nothing to throttle.
        assertFalse(clicks.isThrottled("pos"));
        clicks.recordClick("pos");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // 600 ms after the click, still inside the 1000 ms interval.
        assertTrue(clicks.isThrottled("pos"));
        clicks.recordClick("pos"); // a throttled click does not extend the interval
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 1100 ms after the first click but only 500 after the second: free, so the interval runs
        // from the first click.
        assertFalse(clicks.isThrottled("pos"));
        clicks.recordClick("");
        // An empty position is never throttled, even right after a recorded click.
        assertFalse(clicks.isThrottled(""));
    }

    @Test
    public void adSwitchBlocksTheInterstitialByItsWeightOnlyWithAConfig() {
        // The shared singleton instance; tearDown clears config and weights.
        AdSwitchConfig switches = AdConfigManager.getInstance().switchConfig;
        int[] result = {0};
        AdCallback callback = new AdCallback() {
            @Override
            public void result(int code) {
                result[0] = code;
            }
        };
        switches.config = "on";
        switches.weights.put(switches.interstitialKey, 100);
        AdPopupController.showInterstitialAd(activity, callback, "", 0);
        // With a config present and weight 100, the interstitial is refused with code 3 before any
        // ad is asked for.
        assertEquals(3, result[0]);

        switches.weights.put(switches.interstitialKey, 0);
        // A weight of 0 never blocks.
        assertFalse(switches.isInterstitialBlocked());
        switches.weights.put(switches.interstitialKey, 100);
        switches.config = "";
        // With an empty config the weight is not applied at all.
        assertFalse(switches.isInterstitialBlocked());
    }

    @Test
    public void counterStoreCountsPerDayKeepsCountsAcrossARestartAndDropsOldDays() throws Exception {
        // Built only for today and fileName, to name the previous day's counter file.
        CounterStore probe = new CounterStore(app, false, true, "");
        File stale = app.getFileStreamPath(probe.fileName(probe.today - 1));
        // A one-byte file under yesterday's name, which the store should delete.
        Files.write(stale.toPath(), new byte[]{1});

        AdReporter reporter = new AdReporter();
        // Two records with the same pair count under the key "9_4".
        reporter.record(activity, 9, 4);
        reporter.record(activity, 9, 4);
        assertEquals(2, reporter.counters.getCount(activity, "9_4"));
        // Waiting on the store's executor lets its background work, the stale-day cleanup
        // included, finish before the file is checked.
        drain(CounterStore.executor);
        assertFalse(stale.exists());

        // A new instance for the same day reads the stored count back from disk.
        CounterStore restarted = new CounterStore(app, false, true, "");
        assertEquals(2, restarted.getCount(app, "9_4"));
    }

    @Test
    public void downloadReplacesWhatIsThereDropsDuplicatesAndSkipsDoneOnFailure() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // The latch holds every "/slow" request, so the second download is asked for while the
        // first is still in flight.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = serve(hits, release);
        try {
            File target = new File(app.getFilesDir(), "dl/twice.bin");
            // One counter per call, so the test can tell which completion ran.
            int[] done = {0, 0};
            FileDownloader.download(app, url(server, "/slow"), target.getPath(), null, () -> done[0]++);
            FileDownloader.download(app, url(server, "/slow"), target.getPath(), null, () -> done[1]++);
            release.countDown();
            waitFor(() -> done[0] == 1);
            // Draining the executor and idling the main looper gives the second call's completion
            // every chance to run before it is checked.
            drain(FileDownloader.executor);
            idle();
            assertEquals(0, done[1]); // the same path in flight: dropped
            assertEquals(2, hits.get()); // one download: the connection's request and the URL's stream

            // The digest name is not a known algorithm, so a file there never counts as already fetched
            Files.write(target.toPath(), "old".getBytes(StandardCharsets.UTF_8));
            // The new body replaces the old file's content, and done runs a second time.
            FileDownloader.download(app, url(server, "/file.bin"), target.getPath(), null, () -> done[0]++);
            waitFor(() -> done[0] == 2);
            assertEquals("payload", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

            File missing = new File(app.getFilesDir(), "dl/missing.bin");
            // The server answers 404 for this path.
            FileDownloader.download(app, url(server, "/missing"), missing.getPath(), null, () -> done[0]++);
            // The path leaves the in-flight set when the attempt ends, which marks a finished
            // failure.
            waitFor(() -> !FileDownloader.downloading.contains(missing.getPath()));
            idle();
            assertEquals(2, done[0]);
            // On failure neither done runs nor a file is left behind.
            assertFalse(missing.exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cachedValuesAreReadBackAndSurviveARestart() throws Exception {
        AdRequester.storeCachedValue(app, "prompt-time", "1700000000000");
        AdRequester.storeCachedValue(app, "prompt-time", ""); // an empty value is not stored
        assertEquals("1700000000000", AdRequester.readCachedValue(app, "prompt-time"));
        // A key never stored reads back as the empty string.
        assertEquals("", AdRequester.readCachedValue(app, "never-stored"));
        // storeCachedValue has created the cache manager by now; its reader returns the given
        // default for an absent key.
        assertEquals("none", AdRequester.cacheManager.new CacheReader().read("absent", "none"));
        // The write runs on a background executor, so it must finish before the restart reads the
        // file.
        drain(CacheManager.writeExecutor);
        AdRequester.cacheManager = null; // a restart reads the file back
        assertEquals("1700000000000", AdRequester.readCachedValue(app, "prompt-time"));

        String config = "{\"\":\"123.4\"}";
        PersistentStringCache cache = PersistentStringCache.getInstance(activity, false);
        // A Writer is made and assigned by hand before values are put.
        cache.mWriter = cache.new Writer();
        // The key is hashed, and the value is the config's UTF-8 bytes in Base64 without line
        // breaks.
        cache.mWriter.put(PersistentStringCache.hashKey("base"),
                Base64.encodeToString(config.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // Flushing writes the pending value to storage so a new reader can see it.
        cache.mWriter.flush();
        PersistentStringCache again = PersistentStringCache.getInstance(activity, false);
        // A fresh Reader reads from storage rather than from the writer.
        again.reader = again.new Reader();
        // Decode and unwrap together turn the stored text back into the config string.
        assertEquals(config, StringCodec.unwrap(StringCodec.decode(again.reader.read(PersistentStringCache.hashKey("base")))));
    }

    @Test
    public void configStoreExpiresEntriesAndTheForwarderFallsBackToTheUncachedConfig() throws Exception {
        ConfigStore store = new ConfigStore();
        // A 45 s expiry: the entry is still there at 44 s and gone at 46 s, when get returns "".
        store.setExpiry(45_000);
        store.put("u", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
        assertNotEquals("", store.get("u"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", store.get("u"));
        store.setExpiry(5_000); // out of range: the 2 min default
        store.put("u", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Sixty seconds is inside the two-minute default, so the entry is still there.
        assertNotEquals("", store.get("u"));

        AdProvider provider = AdProvider.getInstance();
        List<String> got = new ArrayList<>();
        // Bound to "unit-off"; results go to the got list.
        ConfigResultForwarder forwarder = new ConfigResultForwarder(provider, got::add, "unit-off");
        forwarder.onResult("{\"\":0}"); // not enabled for the cache: kept as the fallback
        drain(provider.executor);
        // The store is checked only after the provider's executor has run any work the first
        // result queued.
        assertFalse(provider.configStore.entries.containsKey("unit-off"));
        forwarder.onResult(""); // the server failed
        // Index 1: the first result was delivered at index 0, and the failed reply delivers the
        // kept config second.
        assertEquals("{\"\":0}", got.get(1));
    }

    // ---- helpers ----

    private void assertNotCancellable(Dialog dialog) {
        // A back press and a touch at (-200, -200), outside the dialog, are what a cancellable
        // dialog would close on.
        dialog.onBackPressed();
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -200, -200, 0));
        idle();
        assertTrue(dialog.isShowing());
    }

    private int dp(float value) {
        // Converts dp to pixels with the activity's metrics, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private static HttpServer serve(AtomicInteger hits, CountDownLatch release) throws Exception {
        // Port 0 takes a free loopback port; a backlog of 0 leaves the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            try {
                // Only "/slow" waits, and for at most five seconds, so an unreleased latch cannot
                // hang the handler.
                if (release != null && exchange.getRequestURI().getPath().equals("/slow")) {
                    release.await(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ignored) {
            }
            byte[] body = "payload".getBytes(StandardCharsets.UTF_8);
            boolean missing = exchange.getRequestURI().getPath().equals("/missing");
            // A 404 is sent with length -1 and no body; a 200 is sent with the exact payload
            // length.
            exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
            if (!missing) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server, String path) {
        // Built from the bound address, so the port chosen at bind time is the one used.
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    private static void drain(ExecutorService executor) throws Exception {
        // An empty task, waited on for up to five seconds; once it runs, earlier tasks are done if
        // the executor runs tasks in order.
        executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Fails the test if the condition is not true within 5000 ms.
        assertTrue(TestSupport.until(condition, 5000));
    }
}
