/*
 * Robolectric tests that drive each AdPopupController show method against a JSON config served by
 * ConfigServer, then check the result codes the callback records, in order. setUp resets the
 * static slot names, the manager's flags, the pool and SDK singletons and the gates, so no state
 * carries from one test to the next. serve() replaces the running server, and tearDown stops it
 * and clears the permission delegate. awaitCodes waits for a count of codes and then idles a
 * while, so a code delivered twice would still land in the list. The later tests cover the gates,
 * the pool's choice among cached ads, failure delivery and the chain of permission requests.
 */
package com.tellazo.ads;

import static com.tellazo.ads.TestSupport.idle;
import static com.tellazo.ads.TestSupport.texts;
import static com.tellazo.ads.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.wc.qmah.DraggableAdView;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import configserver.ConfigServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each AdPopupController ad kind from its public call, through the slot config the
 * server stand-in serves ({"": "sourceId.itemType"}) and the Xiaomi pool (MiAdPool), to the result
 * codes on the caller's AdCallback; the gates, the pool's weight choice and error paths; the permission prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPopupControllerTest {

    /**
     * The manager is a process-wide singleton, which is why setUp resets every field the tests
     * touch.
     */
    private final AdConfigManager manager = AdConfigManager.getInstance();
    private final TestSupport.Codes callback = new TestSupport.Codes();
    /**
     * This aliases the callback's own list, so assertions and clear() act directly on what the
     * callback has recorded.
     */
    private final List<Integer> codes = callback.codes;
    /**
     * Null until serve() runs; tearDown stops it only when a test has started one.
     */
    private ConfigServer server;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // A base config has given the slots names and consent; no gate, throttle or cached ad is left over
        AdConfigManager.interstitialSlot = "interstitial";
        AdConfigManager.videoSlot = "video";
        AdConfigManager.nativeSlot = "native";
        AdConfigManager.bannerSlot = "banner";
        AdConfigManager.fullScreenSlot = "fullScreen";
        AdConfigManager.splashSlot = "splash";
        AdConfigManager.rewardSlot = "reward";
        AdConfigManager.floatingSlot = "floating";
        AdConfigManager.customSlot = "custom";
        AdConfigManager.rewardVideoSlot = "rewardVideo";
        AdConfigManager.fullVideoSlot = "fullVideo";
        manager.consent = true;
        manager.permissionOnSplash = false;
        manager.requestStorage = false;
        manager.rateLimitEnabled = false;
        manager.reuseLoaded = false;
        manager.disabledTypes = "";
        manager.configPosition = 0;
        manager.positionProvider.position = 0;
        // Passing null clears the switch config, so no switch weight blocks a show unless a test
        // sets one.
        manager.switchConfig.updateConfig(null);
        manager.popupWindow = null;
        manager.feedView = null;
        ActivityLifecycleTracker.getInstance().inForeground = true;
        // Nulling both singletons makes later calls build fresh instances, so ads cached or state
        // held by an earlier test cannot satisfy this one.
        MiAdPool.instance = null;
        MediationSdk.instance = null;
        TestSupport.resetGates();
        standin.StandIn.showMillis = 100L;
        // setup() takes the activity through create, start and resume, so it counts as the resumed
        // foreground activity the show methods run against.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container becomes the activity's content view and is the host that banner and splash
        // ads are placed into.
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        // Clearing the delegate keeps one test's permission recorder from intercepting requests
        // made in the next test.
        ActivityCompat.setPermissionCompatDelegate(null);
        if (server != null) {
            server.stop();
        }
    }

    // ---- one test per kind ----

    @Test
    public void interstitialShowsTemplateOverActivityAndReports() throws Exception {
        serve("{\"\": \"101.8\"}");
        AdPopupController.showInterstitialAd(activity, callback, "", -1L);
        awaitCodes(1);
        assertEquals(Arrays.asList(1), codes);
        // The search runs from the decor view, not the container, because the template is expected
        // over the activity's window rather than inside the content layout.
        assertTrue(find(activity.getWindow().getDecorView(), "Ad") != null);
        // Reports arrive asynchronously, so the test waits up to 5 s for the first one.
        until(() -> !server.getReports().isEmpty(), 5000);
        // The escaped quotes match the code field of a JSON text that is itself carried as a
        // string inside the payload, as MediationCoreTest's count() also parses it.
        assertTrue(server.getReports().get(0).payload.contains("\\\"code\\\":1"));
    }

    @Test
    public void videoShowsInterstitialVideo() throws Exception {
        serve("{\"\": \"102.5\"}");
        AdPopupController.showVideoAd(activity, callback, "", -1L);
        awaitCodes(3);
        assertEquals(Arrays.asList(1, 5, 2), codes);
    }

    @Test
    public void fullScreenShowsFullScreenInterstitial() throws Exception {
        serve("{\"\": \"103.2\"}");
        AdPopupController.showFullScreenAd(activity, callback, "", -1L);
        awaitCodes(3);
        assertEquals(Arrays.asList(1, 5, 2), codes);
    }

    @Test
    public void rewardShowsRewardVideoAndLiftsBackoff() throws Exception {
        serve("{\"\": \"104.4\"}");
        // A non-zero backoff is preset so the final assertion can show that the reward path reset
        // it to 0.
        AdPopupController.rewardBackoffUntil = 30000L;
        AdPopupController.showRewardAd(activity, callback, "", -1L);
        awaitCodes(4);
        assertEquals(Arrays.asList(1, 6, 5, 2), codes);
        assertEquals(0L, AdPopupController.rewardBackoffUntil);
    }

    @Test
    public void rewardVideoGivesSuccessOnce() throws Exception {
        serve("{\"\": \"105.4\"}");
        AdPopupController.showRewardVideoAd(activity, callback, "", -1L);
        awaitCodes(4);
        // 6 comes once when shown; the reward's own 6 is not repeated
        assertEquals(Arrays.asList(1, 6, 5, 2), codes);
    }

    @Test
    public void fullVideoShowsInterstitialVideoWithSuccess() throws Exception {
        serve("{\"\": \"106.5\"}");
        AdPopupController.showFullVideoAd(activity, callback, "", -1L);
        awaitCodes(4);
        assertEquals(Arrays.asList(1, 6, 5, 2), codes);
    }

    @Test
    public void nativeShowsFeedInDragPopupClickAndClose() throws Exception {
        serve("{\"\": \"107.3\"}");
        AdPopupController.showNativeAd(activity, callback, "", -1L);
        awaitCodes(1);
        // The manager keeps the native popup in popupWindow; its content view is the draggable ad
        // that the test clicks.
        assertTrue(manager.popupWindow.isShowing());
        DraggableAdView view = (DraggableAdView) manager.popupWindow.getContentView();
        view.performClick();
        awaitCodes(2);
        assertEquals(Arrays.asList(1, 4), codes);
        // After the click the codes are 1 and then 4, and the manager no longer holds the popup.
        assertTrue(manager.popupWindow == null); // a click closes the popup
    }

    @Test
    public void bannerShowsTemplateInContainerClickAndClose() throws Exception {
        serve("{\"\": \"108.8\"}");
        AdPopupController.showBannerAd(activity, container, callback, "", -1L);
        awaitCodes(1);
        // Clicking the ad and then its Close text gives 1, 4, 2, and afterwards the ad's text is
        // gone from the container.
        find(container, "Ad").performClick();
        find(container, "Close").performClick();
        awaitCodes(3);
        assertEquals(Arrays.asList(1, 4, 2), codes);
        assertTrue(find(container, "Ad") == null);
    }

    @Test
    public void splashShowsInContainerAfterPermissionPrompt() throws Exception {
        // The recorder is installed before the show call, because the request is checked right
        // after showSplashAd returns, before any code has arrived.
        List<Integer> asked = recordPermissionRequests();
        serve("{\"\": \"109.8\"}");
        manager.permissionOnSplash = true;
        manager.requestStorage = true;
        AdPopupController.showSplashAd(activity, container, callback, "", -1L);
        // Request code 100 is recorded before any callback code, so the prompt is issued
        // synchronously inside showSplashAd.
        assertEquals(Arrays.asList(100), asked);
        awaitCodes(1);
        assertEquals(Arrays.asList(1), codes);
        assertTrue(find(container, "Ad") != null);
    }

    @Test
    public void customShowsFeedAfterMediationInit() throws Exception {
        serve("{\"\": \"110.3\"}");
        AdPopupController.showCustomAd(activity, callback, "");
        awaitCodes(1);
        assertEquals(Arrays.asList(1), codes);
        assertTrue(manager.popupWindow.getContentView() instanceof DraggableAdView);
    }

    @Test
    public void floatingAndRandomShowAtThePositionAsked() throws Exception {
        serve("{\"\": \"111.9\"}");
        Rect frame = new Rect();
        // The expected positions derive from this visible frame: with 53 the popup sits 79 dp in
        // from the right edge at a quarter of the height, and with 83 it sits 14 dp from the left
        // at three quarters; for a frame 800 px high, y is 200 and then 600.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        AdPopupController.showFloatingAd(activity, callback, "", 53);
        awaitCodes(1);
        assertEquals(frame.width() - ut.dpToPx(activity, 79.0F), manager.popupWindow.x);
        assertEquals(frame.height() / 4, manager.popupWindow.y);
        // The second show adds a second 1, and manager.popupWindow now refers to the new popup,
        // whose position is checked next.
        AdPopupController.showRandomAd(activity, callback, "", 83);
        awaitCodes(2);
        assertEquals(Arrays.asList(1, 1), codes);
        assertEquals(ut.dpToPx(activity, 14.0F), manager.popupWindow.x);
        assertEquals(frame.height() - frame.height() / 4, manager.popupWindow.y);
    }

    // ---- rules ----

    @Test
    public void gatesRefuseEveryKindWithoutAsking() throws Exception {
        serve("{\"\": \"112.8\"}");
        // the switch config (its keys are hidden, so one weight blocks every switch)
        manager.switchConfig.updateConfig("1");
        manager.switchConfig.weights.put("", 100);
        assertAllRefused();
        // Each gate is lifted before the next is set, so that every refusal check covers one gate
        // on its own.
        manager.switchConfig.updateConfig(null);
        // the type gate
        manager.disabledTypes = "0,2,4,5,9,10";
        assertAllRefused();
        manager.disabledTypes = "";
        // banner and splash: in the background without consent
        ActivityLifecycleTracker.getInstance().inForeground = false;
        manager.consent = false;
        AdPopupController.showBannerAd(activity, container, callback, "", -1L);
        AdPopupController.showSplashAd(activity, container, callback, "", -1L);
        // Banner and splash each answer 3 at once when in the background without consent.
        assertEquals(Arrays.asList(3, 3), codes);
        idle(300);
        // After a 300 ms idle the server has received no config request from any refused call in
        // the whole test, so every refusal happens before a fetch.
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void poolChoosesHighestWeightAmongTheSources() throws Exception {
        // A served config carries one source (its list is also read as the on/off number), so the
        // source list goes to the manager's show method as a slot's list would
        MiAdPool pool = MiAdPool.getInstance();
        // cache() puts one fresh ad under each source id; 999 is placed directly in the pool
        // although the source list passed below does not name it.
        MMFullScreenInterstitialAd low = cache(pool, "301");
        MMFullScreenInterstitialAd high = cache(pool, "302");
        MMFullScreenInterstitialAd foreign = cache(pool, "999"); // heaviest, but not one of the sources
        // The source list names 301 and 302; the show must pick from those entries and leave the
        // pool's other entries alone.
        manager.showInterstitialVideo(activity, "301", "301.5,302.5", callback, "", -1L, false, -1L, "", false);
        awaitCodes(3);
        assertEquals(Arrays.asList(1, 5, 2), codes);
        // The chosen ad is expired and its source's entry removed, while 301's ad and list and the
        // unlisted 999 ad stay as they were.
        assertTrue(high.isExpired());
        assertFalse(low.isExpired() || foreign.isExpired());
        assertTrue(pool.interstitialAdLists.containsKey("301"));
        assertFalse(pool.interstitialAdLists.containsKey("302"));
    }

    @Test
    public void emptyPoolAnswersWithFailure() throws Exception {
        serve("{\"\": \"113.8\"}"); // a template source: nothing the floating ad's feed pool can load
        AdPopupController.showFloatingAd(activity, callback, "", 53);
        awaitCodes(1);
        // The failure arrives as a single 3, with nothing after it during awaitCodes' idle.
        assertEquals(Arrays.asList(3), codes);
    }

    @Test
    public void failuresAreDeliveredOnce() throws Exception {
        // a reward video whose config routes to no pool: 3 and the final 8, once each
        serve("{\"\": \"114.7\"}");
        AdPopupController.showRewardVideoAd(activity, callback, "", -1L);
        awaitCodes(2);
        assertEquals(Arrays.asList(3, 8), codes);
        // the pool's timeout fails the request; an answer after it does not fail it again
        codes.clear();
        // The dispatcher is built directly on the pool, with an InterstitialLoad listener that
        // forwards to this test's callback, and it expects one answer.
        MiAdPool.InterstitialDispatcher dispatcher = MiAdPool.getInstance().new InterstitialDispatcher();
        dispatcher.listener = manager.new InterstitialLoad(activity, callback, "115", "", "", "115.2");
        dispatcher.expectedCount = 1;
        // The timeout is posted for 50 ms, so it fires before any ad answer and delivers the first
        // 3.
        dispatcher.handler.postDelayed(dispatcher.timeoutTask, 50L);
        awaitCodes(1);
        // A failure reported after the timeout adds nothing: the codes stay at a single 3.
        dispatcher.onAdFailed(new MMAdError(-100));
        awaitCodes(2);
        assertEquals(Arrays.asList(3), codes);
    }

    // ---- runtime permissions ----

    @Test
    public void permissionPromptsChainToStorage() {
        List<Integer> asked = recordPermissionRequests();
        manager.consent = false;
        // Without consent the first request uses code 100.
        AdPopupController.requestPermissions(activity);
        assertEquals(Arrays.asList(100), asked);
        // A denied result (-1) for 100 chains to the request with code 200; a denied 200 asks for
        // nothing more.
        AdPopupController.onRequestPermissionsResult(activity, 100, new int[]{-1});
        assertEquals(Arrays.asList(100, 200), asked);
        AdPopupController.onRequestPermissionsResult(activity, 200, new int[]{-1});
        assertEquals(Arrays.asList(100, 200), asked);
        // with consent and no storage wish, only the storage prompt
        manager.consent = true;
        // With consent, requestPermissions goes straight to the 200 request.
        AdPopupController.requestPermissions(activity);
        assertEquals(Arrays.asList(100, 200, 200), asked);
    }

    // ---- helpers ----

    private void assertAllRefused() {
        // Cleared so that only this sweep's codes are compared.
        codes.clear();
        AdPopupController.showInterstitialAd(activity, callback, "", -1L);
        AdPopupController.showVideoAd(activity, callback, "", -1L);
        AdPopupController.showFullScreenAd(activity, callback, "", -1L);
        AdPopupController.showRewardAd(activity, callback, "", -1L);
        AdPopupController.showNativeAd(activity, callback, "", -1L);
        AdPopupController.showBannerAd(activity, container, callback, "", -1L);
        AdPopupController.showSplashAd(activity, container, callback, "", -1L);
        AdPopupController.showCustomAd(activity, callback, "");
        AdPopupController.showFloatingAd(activity, callback, "", 53);
        AdPopupController.showRandomAd(activity, callback, "", 83);
        // Each of the ten kinds answers exactly one 3, in call order.
        assertEquals(Arrays.asList(3, 3, 3, 3, 3, 3, 3, 3, 3, 3), codes);
        codes.clear();
        AdPopupController.showRewardVideoAd(activity, callback, "", -1L);
        AdPopupController.showFullVideoAd(activity, callback, "", -1L);
        // Reward video and full video each answer 3 followed by 8.
        assertEquals(Arrays.asList(3, 8, 3, 8), codes);
        codes.clear();
    }

    private List<Integer> recordPermissionRequests() {
        final List<Integer> asked = new ArrayList<>();
        // Returning true tells ActivityCompat that the delegate handled the request, so no system
        // prompt is shown and only the request code is recorded.
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity a, String[] permissions, int requestCode) {
                asked.add(requestCode);
                return true;
            }

            @Override
            public boolean onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
                // Returning false leaves activity results to ActivityCompat's normal handling.
                return false;
            }
        });
        return asked;
    }

    private static MMFullScreenInterstitialAd cache(MiAdPool pool, String sourceId) {
        // A new ad is built from a default MMAdConfig, so the test can check its expired state
        // after the show.
        MMFullScreenInterstitialAd ad = new MMFullScreenInterstitialAd(new MMAdConfig());
        // Any list already under this source id is replaced by a fresh mutable list holding just
        // this one ad.
        pool.interstitialAdLists.put(sourceId, new ArrayList<>(Arrays.asList(ad)));
        return ad;
    }

    private void serve(String json) throws Exception {
        // The previous server, or null, is handed to TestSupport.serve, and the one returned is
        // kept for assertions and tearDown.
        server = TestSupport.serve(server, json);
    }

    // Waits for n codes, then runs on a little to catch any code that comes twice
    private void awaitCodes(int n) {
        until(() -> codes.size() >= n, 5000);
        idle(300);
    }

    /**
     * Returns the first TextView under the view that shows the text, or null when there is none.
     */
    private static View find(View view, String text) {
        List<TextView> found = texts(view, text);
        return found.isEmpty() ? null : found.get(0);
    }
}
