/*
 * Robolectric tests of the mediation core, driven through AdPopupController's static entry points
 * against configs served by ConfigServer, with results read back from the callbacks, the manager's
 * fields and the reports the server receives. setUp undoes whatever an earlier init may have left:
 * it steps the default exception handler back past any CrashHandler, unregisters the old lifecycle
 * tracker and clears singletons, pools and manager fields. tearDown restores the saved handler,
 * stops the server and clears ut.serverUrl. init() registers with the application and passes
 * called::add as the callback; loadBase() blocks until the base config result arrives; count()
 * matches reports by the key/value pairs inside their userData. The last tests feed the parser and
 * result handlers directly with empty or broken input.
 */
package com.tellazo.ads;

import static com.tellazo.ads.TestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.mi.MiActivity;
import com.android.mi.MiAdManager;
import com.android.mi.StartActivity;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNewPE;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import configserver.ConfigServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/**
 * The mediation core from its starts: SDK init and the activity monitor, the base and other configs
 * from the config server stand-in, event reports, the SDK queries and the lifecycle-driven ads; then
 * the rules they rest on (the slot list parser, Gs's failure path, broken base and ad configs).
 */
@RunWith(RobolectricTestRunner.class)
public class MediationCoreTest {

    private final AdConfigManager manager = AdConfigManager.getInstance();
    /**
     * Collects every activity that init's callback is given, in order.
     */
    private final List<Activity> called = new ArrayList<>();
    /**
     * Holds the handler that was in place before any CrashHandler, so tearDown can put back the
     * original and not a stale wrapper.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private ConfigServer server;

    @Before
    public void setUp() {
        // GameApp.onCreate may have run the SDK init already: undo it, each test starts its own
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultHandler instanceof CrashHandler) {
            // If an earlier init installed a CrashHandler, its previous handler is the one to
            // restore.
            defaultHandler = ((CrashHandler) defaultHandler).previous;
        }
        if (ActivityLifecycleTracker.instance != null) {
            // Without this, the old tracker would keep getting lifecycle callbacks and would also
            // count this test's activities.
            RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(ActivityLifecycleTracker.instance);
        }
        AdPopupController.initialized = false;
        TestSupport.resetGates();
        ActivityLifecycleTracker.instance = null;
        ut.currentActivity = null;
        CrashHandler.instance = null;
        Gs.customController = null;
        StandIn.showMillis = 200L;
        MiMoNewSdk.appId = null;
        manager.configLoaded = false;
        manager.consent = false;
        manager.adEnabled = false;
        manager.finishOnStop = false;
        manager.backgroundInterval = 2000;
        manager.showInterval = 2000;
        manager.lastShowTime = 0L;
        manager.channel = "";
        manager.option1 = 0;
        manager.option2 = false;
        // Emptying the preloaded reward videos and the stored configs makes isAdTypeCached and the
        // config lookups start from nothing.
        MiAdPool.getInstance().rewardVideoAdLists.clear();
        AdProvider.getInstance().configStore.entries.clear();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        if (server != null) {
            server.stop();
        }
        // Only the unreachable-server test sets serverUrl; resetting it keeps that URL from
        // reaching later tests.
        ut.serverUrl = "";
    }

    private void serve(String json) throws Exception {
        server = TestSupport.serve(server, json);
    }

    private static void waitFor(BooleanSupplier condition) {
        TestSupport.until(condition, 8000);
    }

    private Application init() {
        Application app = RuntimeEnvironment.getApplication();
        AdPopupController.init(app, called::add);
        return app;
    }

    private boolean[] loadBase(Activity activity) throws InterruptedException {
        // result[0] marks that the reply arrived and result[1] holds the success flag; an array is
        // used because the lambda can only capture effectively final locals.
        final boolean[] result = new boolean[2];
        AdPopupController.loadBaseConfig(activity, success -> {
            result[0] = true;
            result[1] = success;
        });
        // Waits up to 8 s, the limit used by every wait in this class.
        waitFor(() -> result[0]);
        return result;
    }

    // Reports whose data (the JSON text the payload carries as userData) has all the key/value pairs
    private static int count(ConfigServer server, String... pairs) {
        int n = 0;
        for (ConfigServer.Request r : server.getReports()) {
            try {
                JSONObject data = new JSONObject(new JSONObject(r.payload).optString("userData"));
                boolean all = true;
                // Pairs alternate key and value, and every value must equal optString of its key;
                // optString gives "" for a missing key, so a pair such as "slotId", "" also
                // matches reports that have no slotId.
                for (int i = 0; i < pairs.length; i += 2) {
                    all &= pairs[i + 1].equals(data.optString(pairs[i]));
                }
                // For example, count(server, "slotId", "123.4", "code", "2") counts the reports
                // whose userData has slotId "123.4" and code "2"; reports whose payload or
                // userData does not parse are skipped.
                n += all ? 1 : 0;
            } catch (JSONException ignored) {
            }
        }
        return n;
    }

    // ---- features ----

    @Test
    public void initRegistersMonitorAndCallbackFiresOnReturnFromBackground() throws Exception {
        serve("{\"\": 1}");
        init();
        // init installs CrashHandler.instance as the default handler and sets Gs.customController.
        assertSame(CrashHandler.instance, Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(Gs.customController != null);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // The single value 1 in the base config turns on finishOnStop and sets backgroundInterval
        // to 1, which the return below relies on.
        assertTrue(loadBase(first.get())[1]);
        assertEquals(1, ActivityLifecycleTracker.getInstance().activityCount);
        assertTrue(Gs.customController.isAppOnForeground());

        // Stopping the only activity puts the app in the background.
        first.pause().stop();
        assertFalse(AdPopupController.isAppOnForeground());
        // The 300 ms run is far more than the 1 ms background interval, so the next resume counts
        // as a return.
        run(300);
        Activity back = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1, called.size());
        assertSame(back, called.get(0));
        // The stopped activity is finishing because the served config set finishOnStop.
        assertTrue(first.get().isFinishing()); // finishOnStop
    }

    @Test
    public void baseConfigFromServerIsApplied() throws Exception {
        serve("{\"\": 1}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(AdPopupController.isSdkReady(activity));
        assertTrue(loadBase(activity)[1]);
        // Loading the base config makes exactly one request.
        assertEquals(1, server.getRequests().size());
        assertTrue(manager.consent && manager.adEnabled && manager.finishOnStop);
        assertEquals(1, manager.backgroundInterval);
        // The same value 1 also becomes the reward video slot name.
        assertEquals("1", AdConfigManager.rewardVideoSlot);
        assertTrue(AdPopupController.isSdkReady(activity));
    }

    @Test
    public void otherConfigFromServerSetsOptionsInitsMiMoPreloadsAndLogsIn() throws Exception {
        // From "1.4" the other config sets option1 to 1, option2 to true, the app id to "1.4", and
        // the type-4 ad is cached.
        serve("{\"\": \"1.4\"}");
        init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loadBase(activity);
        final List<String> login = new ArrayList<>();
        AdPopupController.loadOtherConfig(activity, 0, new int[]{80, 75}, new LoginCallback() {
            @Override
            public void loginMi() {
                login.add("loginMi");
            }

            @Override
            public void callback(boolean isOversea, boolean agreed, String userId, String serviceNum, String photoPath, String area) {
                login.add("callback " + isOversea + " " + agreed);
            }
        });
        // Waits for both login calls, the app id and the preload, since they complete
        // asynchronously.
        waitFor(() -> login.size() == 2 && MiMoNewSdk.appId != null && manager.isAdTypeCached(4));
        // The callback, with oversea true and agreed false, comes before loginMi.
        assertEquals("[callback true false, loginMi]", login.toString());
        assertEquals(1, manager.option1);
        assertTrue(manager.option2);
        assertEquals("1.4", MiMoNewSdk.appId);
        assertTrue(manager.isAdTypeCached(4)); // the reward video of the listed source is preloaded into the Xiaomi pool
    }

    @Test
    public void rewardVideoShowIsReportedToServer() throws Exception {
        serve("{\"\": \"123.4\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loadBase(activity);
        TestSupport.Codes recorder = new TestSupport.Codes();
        final List<Integer> codes = recorder.codes;
        AdPopupController.showRewardVideoAd(activity, recorder, "", -1L);
        waitFor(() -> codes.contains(2) && count(server, "slotId", "123.4", "code", "2") > 0);
        // The codes list is the assertion message, so a failure shows what arrived.
        assertTrue(codes.toString(), codes.contains(1) && codes.contains(6) && codes.contains(2));
        // Each code is reported exactly once under slotId "123.4".
        assertEquals(1, count(server, "slotId", "123.4", "code", "1"));
        assertEquals(1, count(server, "slotId", "123.4", "code", "2"));
    }

    @Test
    public void failedRewardVideoIsReportedToServer() throws Exception {
        // An empty config leaves no source for the "rv" slot, so the show fails.
        serve("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfigManager.rewardVideoSlot = "rv";
        TestSupport.Codes recorder = new TestSupport.Codes();
        final List<Integer> codes = recorder.codes;
        AdPopupController.showRewardVideoAd(activity, recorder, "", -1L);
        waitFor(() -> codes.contains(8) && count(server, "type", "rv", "code", "3") > 0);
        // The callback gets 3 and then 8, and the failure is reported once, keyed by the slot name
        // as type.
        assertEquals("[3, 8]", codes.toString());
        assertEquals(1, count(server, "type", "rv", "code", "3"));
    }

    @Test
    public void queriesAnswerFromAppliedConfig() throws Exception {
        serve("{\"\": 1}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(AdPopupController.isSdkReady(activity));
        assertFalse(AdPopupController.isAdEnabled());
        loadBase(activity);
        assertTrue(AdPopupController.isSdkReady(activity));
        assertTrue(AdPopupController.isAdEnabled());
        // Applied directly with a null callback, so no result is delivered for it.
        manager.applyBaseConfig("{\"\": 3}", null);
        assertFalse(AdPopupController.isAdEnabled()); // only 1 is "on"
        assertEquals(1, AdPopupController.getShowFrequency()); // base interval 3 / frequency 3
        AdPopupController.updateChannel(activity, 2, "store");
        // The same channel is set twice in a row.
        AdPopupController.updateChannel(activity, 2, "store");
        waitFor(() -> count(server, "extra", "store") > 0);
        // The extra 300 ms gives a second report, if one were sent, time to arrive before the
        // count.
        run(300);
        assertEquals(1, count(server, "extra", "store", "code", "2")); // reported once, on the change
    }

    @Test
    public void xiaomiRewardActivityResumedLoadsLifecycleAds() throws Exception {
        serve("{\"\": \"1.2\"}");
        Application app = init();
        loadBase(Robolectric.buildActivity(Activity.class).setup().get());
        // appContext is set by hand to the application before the reward activity is launched.
        manager.appContext = app;
        // No reports exist yet, so every report counted below comes from launching the activity.
        assertEquals(0, server.getReports().size());
        // Launching this activity is what starts the lifecycle ads checked below.
        Robolectric.buildActivity(RewardVideoAdActivityNewPE.class).setup();
        // The pair slotId "" matches reports with an empty or missing slotId, as count() explains.
        waitFor(() -> count(server, "slotId", "1.2", "code", "1") > 0 && count(server, "positionId", "1", "slotId", "", "code", "1") >= 2);
        assertEquals(1, count(server, "slotId", "1.2", "code", "1")); // the interstitial of popup entry "2", through the Xiaomi pool
        assertTrue(count(server, "positionId", "1", "slotId", "", "code", "1") >= 2); // AdManager2's ad and AdInfoHelper.showTemplateAd's, through Pangle
    }

    @Test
    public void returnFromBackgroundShowsSplash() throws Exception {
        serve("{\"\": \"1.8\"}");
        init();
        // Routing the tracker's activity callback to MiAdManager's makes a return from the
        // background show its splash.
        ActivityLifecycleTracker.getInstance().activityCallback = MiAdManager.getInstance().activityCallback;
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        loadBase(game.get());
        game.pause().stop();
        run(300);
        // Nothing is reported for the splash source before the app returns.
        assertEquals(0, count(server, "slotId", "1.8"));
        Activity back = Robolectric.buildActivity(Activity.class).setup().get();
        waitFor(() -> count(server, "slotId", "1.8", "code", "1") > 0);
        assertEquals(1, count(server, "slotId", "1.8", "code", "1"));
        // The splash is added as the single child of the returning activity's content view.
        assertEquals(1, ((ViewGroup) back.findViewById(android.R.id.content)).getChildCount());
    }

    // ---- rules ----

    // A return ad is spaced by showInterval from the last one shown, however long the app was away
    @Test
    public void returnAdSpacedFromLastShown() throws Exception {
        serve("{\"\": \"1.8\"}");
        init();
        ActivityLifecycleTracker.getInstance().activityCallback = MiAdManager.getInstance().activityCallback;
        // Advancing the main looper clock by five minutes puts the first return well over 60 s
        // after time zero, so it is not held back by the spacing rule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        loadBase(game.get());
        // Set after loadBase, once the served config has been applied.
        manager.showInterval = 60000;
        game.pause().stop();
        // Each background stay lasts 3 s: the first return shows an ad, while the second comes
        // about 3 s after that show, inside the 60 000 ms interval, so only one report is ever
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ActivityController<Activity> back = Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> TestSupport.reported(server, 1) > 0);
        back.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Robolectric.buildActivity(Activity.class).setup();
        run(500);
        assertEquals(1, TestSupport.reported(server, 1));
    }

    @Test
    public void activityMonitorRules() throws Exception {
        serve("{\"\": 1}");
        init();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        loadBase(first.get());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Both set-up activities are counted by the tracker.
        assertEquals(2, ActivityLifecycleTracker.getInstance().activityCount);
        second.pause();
        assertTrue(AdPopupController.isAppOnForeground()); // one activity still resumed

        // With a 60 s background interval, the 300 ms away below is too short for a return
        // callback.
        manager.backgroundInterval = 60000;
        first.pause().stop();
        assertFalse(AdPopupController.isAppOnForeground());
        run(300);
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(called.isEmpty()); // back before the background interval (e.g. from one activity to the next)

        // finishOnStop is still on from the base config, yet stopping MiActivity or StartActivity
        // leaves them running.
        ActivityController<MiActivity> mi = Robolectric.buildActivity(MiActivity.class).setup();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        mi.pause().stop();
        start.pause().stop();
        assertFalse(mi.get().isFinishing());
        assertFalse(start.get().isFinishing());
    }

    @Test
    public void parserSplitsEntriesAndSkipsFailedAndUsed() {
        AdConfigParser parser = new AdConfigParser();
        // Entries are split on commas and fields on dots, in the order
        // sourceId.type.count.timeout.style.appId.
        parser.updateSources("1001.4,1002.2.3.5000.7.app,1003", "");
        List<AdConfigParser.AdConfigItem> items = parser.getItems();
        assertEquals(3, items.size());
        AdConfigParser.AdConfigItem full = items.get(1);
        assertEquals("1002", full.sourceId);
        assertEquals(2, full.type);
        assertEquals(3, full.count);
        assertEquals(5000L, full.timeout);
        assertEquals(7, full.style);
        assertEquals("app", full.appId);
        // Missing fields default to type 0, count 1, timeout -1 and an empty appId.
        AdConfigParser.AdConfigItem bare = items.get(2);
        assertEquals(0, bare.type);
        assertEquals(1, bare.count);
        assertEquals(-1L, bare.timeout);
        assertEquals("", bare.appId);

        // Type 4, here 1001's, is marked failed, and usedSources is static, so 1003 stays marked
        // for any later parser in the same run; only 1002 is left, after which nextItem gives
        // null.
        parser.markFailed(4);
        AdConfigParser.usedSources.add("1003");
        assertEquals("1002", parser.nextItem().sourceId);
        assertNull(parser.nextItem());

        // An empty source list yields no item at all.
        parser.updateSources("", "");
        assertNull(parser.nextItem());
        // Of these three entries only one item survives, and its type is 0.
        parser.updateSources("x.y,,.5", "");
        assertEquals(1, parser.getItems().size());
        assertEquals(0, parser.getItems().get(0).type);
    }

    @Test
    public void gsDeliversEmptyOnMainThreadWhenServerUnreachable() throws Exception {
        // The server is started and at once stopped, which leaves a URL where nothing answers.
        ConfigServer gone = ConfigServer.start("{\"\": 1}", 0);
        ut.serverUrl = gone.getUrl();
        gone.stop();
        final List<String> results = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        Gs.getBaseConfigSync(RuntimeEnvironment.getApplication(), "", "{}", result -> {
            results.add(result);
            threads.add(Thread.currentThread());
        });
        waitFor(() -> !results.isEmpty());
        // The callback gets an empty string on the main looper's thread, even though the request
        // failed.
        assertEquals("", results.get(0));
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void brokenBaseConfigKeepsDefaults() {
        final List<Boolean> results = new ArrayList<>();
        new BaseConfigHandler(manager, null, false, results::add).onResult("{broken");
        new BaseConfigHandler(manager, null, false, results::add).onResult("");
        new BaseConfigHandler(manager, null, true, results::add).onResult("{}");
        // Three replies produce only two false results, and configLoaded stays false.
        assertEquals("[false, false]", results.toString());
        assertFalse(manager.configLoaded);
        // backgroundInterval keeps its default of 2000 from setUp.
        assertEquals(2000, manager.backgroundInterval);
        // A JSON array rather than an object is refused with false, and the interval is unchanged.
        manager.applyBaseConfig("[1]", results::add);
        assertEquals("[false, false, false]", results.toString());
        assertEquals(2000, manager.backgroundInterval);
    }

    // A config reply that is not JSON fails the ad's callback with 3
    @Test
    public void brokenAdConfigFailsCallbackWith3() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.Codes reward = new TestSupport.Codes();
        TestSupport.Codes source = new TestSupport.Codes();
        TestSupport.Codes interstitial = new TestSupport.Codes();
        new AdConfigResultHandler(MiAdPool.getInstance(), reward, activity).onResult("{broken");
        new AdSourceConfigCallback(AdProvider.getInstance(), source, "", "", activity).onResult("{broken");
        new AdConfigCallback(AdProvider.getInstance(), interstitial, "", activity).onResult("{broken");
        // Flushes any posted work before the codes are checked.
        TestSupport.idle();
        // Each of the three handlers delivers exactly one 3.
        assertEquals("[3]", reward.codes.toString());
        assertEquals("[3]", source.codes.toString());
        assertEquals("[3]", interstitial.codes.toString());
    }
}
