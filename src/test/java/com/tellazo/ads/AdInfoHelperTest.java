/*
 * Drives the ad entry points against a ConfigServer serving a per-test JSON config, checking the
 * codes each call reports to an AdCallback recorded by Codes: 1 shown, 2 closed, 3 refused, 4
 * clicked, 5 video complete, 6 reward. setUp resets static pools, managers, gates and start flags
 * and shortens StandIn.showMillis, restored in tearDown, so shown ads close within the tests'
 * waits. Tests call initSdk or startGdt first, since entry points refuse with 3 without them.
 * configRequests counts only config requests, which shows when a call was answered without asking
 * the server.
 */
package com.tellazo.ads;

import static com.tellazo.ads.TestSupport.idle;
import static com.tellazo.ads.TestSupport.run;
import static com.tellazo.ads.TestSupport.until;
import static com.tellazo.ads.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.tellazo.ads.TestSupport.Codes;
import com.wc.qmah.NativeAdView;
import com.wc.qmah.SdkInitializer;

import configserver.ConfigServer;
import standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * AdInfoHelper's per-network entry points, from the public call with a config the server
 * stand-in serves to a shown ad or a refusal on the caller's AdCallback; then the gates, the Pangle pool
 * timeout, the full-screen loaders' preload check and the time throttle they rest on.
 * A config is {"": "sourceId.adType"}: every hidden key reads the same value, so its number is also the
 * enable flag.
 */
@RunWith(RobolectricTestRunner.class)
public class AdInfoHelperTest {

    /**
     * Created by the first serve of a test and stopped in tearDown.
     */
    private ConfigServer server;
    private Activity activity;
    private FrameLayout container;
    /**
     * The show time found before the test, put back in tearDown.
     */
    private long showMillis;

    @Before
    public void setUp() {
        // Fresh pools, managers and gates (statics persist between the methods of this class)
        AdPopupController.initialized = false;
        AdProvider.instance = null;
        AdLoaderHub.INSTANCE = null;
        AdPreloadManager.instance = null;
        // Clears the ad state a previous test may have left in this singleton.
        AdManager2.getInstance().onAdClosed();
        AdConfigManager.getInstance().release();
        TestSupport.resetGates();
        ut.gdtStarted = false;
        ut.gdtAppKey = "";
        showMillis = StandIn.showMillis;
        // 500 ms keeps each shown ad's lifetime well inside the three- to five-second waits below.
        StandIn.showMillis = 500;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        StandIn.showMillis = showMillis;
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String json) throws Exception {
        // The current server is passed in, so a second serve within one test, as the
        // disabled-config test does, changes what is served.
        server = TestSupport.serve(server, json);
    }

    /** What the app does at start: AdPopupController.init from the application. */
    private void initSdk() {
        // The application-level init the entry points check; the second argument is left null.
        AdPopupController.init((Application) RuntimeEnvironment.getApplication(), null);
    }

    /** The GDT start the program runs (SdkInitializer -> GDTAdSdk.start -> SdkStartListener). */
    private void startGdt() {
        SdkInitializer.init(activity, "1001");
        // The start finishes asynchronously, so the flag is polled for up to three seconds.
        assertTrue("GDT started", until(() -> ut.gdtStarted, 3000));
    }

    private int configRequests() {
        int n = 0;
        for (ConfigServer.Request r : server.getRequests()) {
            // Report requests share the server, so only those of kind "config" are counted.
            if ("config".equals(r.kind)) n++;
        }
        return n;
    }

    // ---- one test per ad kind ----

    @Test
    public void showInterstitialShowsPangleInterstitialWithRewardAndClose() throws Exception {
        // Source 7 with type 2; the 7 also serves as the enable value.
        serve("{\"\": \"7.2\"}");
        initSdk();
        Codes cb = new Codes();
        AdInfoHelper.showInterstitial(activity, cb, "");
        assertTrue("shown " + cb.codes, until(() -> cb.has(2), 5000));
        // Each event arrives once and in this order.
        assertEquals("shown, reward once, video complete, closed", List.of(1, 6, 5, 2), cb.codes);
    }

    @Test
    public void showBannerAdShowsPangleBannerInContainer() throws Exception {
        serve("{\"\": \"9.0\"}");
        initSdk();
        Codes cb = new Codes();
        AdInfoHelper.showBannerAd(activity, container, cb, "");
        assertTrue("shown " + cb.codes, until(() -> cb.has(1), 5000));
        // The banner is added to the container as its one child.
        assertEquals(1, container.getChildCount());
        assertFalse(cb.has(3));
    }

    @Test
    public void showSplashAdShowsXiaomiSplashThenDismisses() throws Exception {
        // No initSdk here: the splash path works without it.
        serve("{\"\": \"11.10\"}");
        Codes cb = new Codes();
        AdInfoHelper.showSplashAd(activity, container, cb);
        assertTrue("shown " + cb.codes, until(() -> cb.has(1), 5000));
        assertEquals(1, container.getChildCount());
        // A splash is up: a second one is refused at once
        Codes second = new Codes();
        AdInfoHelper.showSplashAd(activity, container, second);
        // Refused synchronously, with no wait.
        assertEquals(List.of(3), second.codes);
        assertTrue("dismissed " + cb.codes, until(() -> cb.has(2), 3000));
        assertEquals(List.of(1, 2), cb.codes);
        // The server gets one report each for codes 1 and 2.
        assertTrue("shown and closed reported", until(() -> TestSupport.reported(server, 1) == 1 && TestSupport.reported(server, 2) == 1, 3000));
    }

    @Test
    public void preloadPanglePoolPoolsTheRewardAd() throws Exception {
        serve("{\"\": \"12.4\"}");
        initSdk();
        AdInfoHelper.preloadPanglePool(activity, "", null);
        AdLoaderHub hub = AdLoaderHub.getInstance();
        // The ad is pooled under its source id, "12".
        assertTrue("reward ad pooled", until(() -> hub.rewardVideoAdList.containsKey("12"), 5000));
        // The pooled ad serves the next reward show at once
        Codes cb = new Codes();
        AdProvider.getInstance().loadRewardVideo(activity, "12", "", 0, cb, 0);
        assertTrue("shown " + cb.codes, until(() -> cb.has(1), 3000));
        // Using the pooled ad removes it from the pool.
        assertFalse(hub.rewardVideoAdList.containsKey("12"));
    }

    @Test
    public void preloadGdtPoolLoadsNativeUnifiedIntoPool() throws Exception {
        // (A list of several entries reads as enable 0: optInt("13.5,14.4") is 0; so one entry)
        serve("{\"\": \"17.1\"}");
        startGdt();
        AdInfoHelper.preloadGdtPool(activity, "", null);
        AdPreloadManager pool = AdPreloadManager.getInstance();
        assertTrue("native unified preloaded", until(() -> pool.nativeUnifiedCache.containsKey("17"), 5000));
        // Ready now: a second preload is not asked for
        int asked = configRequests();
        AdInfoHelper.preloadGdtPool(activity, "", null);
        run(500);
        assertEquals(asked, configRequests());
    }

    @Test
    public void showNativeExpressAdRendersNativeUnifiedInNativeAdView() throws Exception {
        serve("{\"\": \"18.1\"}");
        startGdt();
        Codes cb = new Codes();
        AdInfoHelper.showNativeExpressAd(activity, container, cb, "");
        assertTrue("shown " + cb.codes, until(() -> cb.has(1), 5000));
        // The ad is rendered inside a NativeAdView under the container.
        assertFalse(views(container, NativeAdView.class, v -> true).isEmpty());
        // Showing: a second call is refused
        Codes second = new Codes();
        AdInfoHelper.showNativeExpressAd(activity, container, second, "");
        assertEquals(List.of(3), second.codes);
    }

    @Test
    public void showNativeExpressAdShowsGdtBannerInContainer() throws Exception {
        serve("{\"\": \"19.0\"}");
        startGdt();
        Codes cb = new Codes();
        AdInfoHelper.showNativeExpressAd(activity, container, cb, "");
        assertTrue("shown " + cb.codes, until(() -> cb.has(1), 5000));
        assertFalse(views(container, UnifiedBannerView.class, v -> true).isEmpty());
        // A further 300 ms shows no second shown event follows.
        run(300);
        assertEquals("shown once", List.of(1), cb.codes);
    }

    @Test
    public void showNativeExpressAdShowsGdtTemplateAndPassesItsEvents() throws Exception {
        serve("{\"\": \"22.8\"}");
        startGdt();
        Codes cb = new Codes();
        AdInfoHelper.showNativeExpressAd(activity, container, cb, "");
        assertTrue("shown " + cb.codes, until(() -> cb.has(1), 5000));
        View decor = activity.getWindow().getDecorView();
        // The template is searched for from the decor view, not only the container.
        NativeExpressADView ad = views(decor, NativeExpressADView.class, v -> true).get(0);
        assertTrue(ad.isShown());
        TestSupport.texts(ad, "Ad").get(0).performClick();
        TestSupport.texts(ad, "Close").get(0).performClick();
        run(300);
        // The "Ad" click reports 4 and the "Close" click reports 2, after which the view is gone.
        assertEquals(List.of(1, 4, 2), cb.codes);
        assertTrue(views(decor, NativeExpressADView.class, v -> true).isEmpty());
    }

    @Test
    public void showNativeExpressAdShowsGdtRewardVideoAndPassesItsEvents() throws Exception {
        serve("{\"\": \"21.4\"}");
        startGdt();
        Codes cb = new Codes();
        AdInfoHelper.showNativeExpressAd(activity, container, cb, "");
        assertTrue("closed " + cb.codes, until(() -> cb.has(2), 5000));
        // The ad's own events, each once: shown, reward, video complete, closed
        assertEquals(List.of(1, 6, 5, 2), cb.codes);
    }

    @Test
    public void showAfterDelayShowsTemplateAndRefusesSecondCallWhileShown() throws Exception {
        serve("{\"\": \"20.8\"}");
        initSdk();
        Codes cb = new Codes();
        AdInfoHelper.showTemplateAd(activity, cb, "");
        assertTrue("shown " + cb.codes, until(() -> cb.has(1), 5000));
        int asked = configRequests();
        Codes second = new Codes();
        AdInfoHelper.showTemplateAd(activity, second, "");
        run(500);
        assertEquals(List.of(3), second.codes);
        // The refusal came without another config request.
        assertEquals("no second config request", asked, configRequests());
    }

    // ---- rules ----

    @Test
    public void entryPointsRefuseWhenSdkNotInitialisedOrGdtNotStarted() throws Exception {
        // Neither initSdk nor startGdt runs, so each call must be refused.
        serve("{\"\": \"7.2\"}");
        Codes interstitial = new Codes();
        Codes banner = new Codes();
        Codes delayed = new Codes();
        Codes nativeExpress = new Codes();
        AdInfoHelper.showInterstitial(activity, interstitial, "");
        AdInfoHelper.showBannerAd(activity, container, banner, "");
        AdInfoHelper.showTemplateAd(activity, delayed, "");
        AdInfoHelper.preloadPanglePool(activity, "", null);
        AdInfoHelper.showNativeExpressAd(activity, container, nativeExpress, "");
        AdInfoHelper.preloadGdtPool(activity, "", null);
        run(500);
        assertEquals(List.of(3), interstitial.codes);
        assertEquals(List.of(3), banner.codes);
        assertEquals(List.of(3), delayed.codes);
        assertEquals(List.of(3), nativeExpress.codes);
        // Every refusal came before any config request.
        assertEquals("nothing asked of the server", 0, configRequests());
    }

    @Test
    public void entryPointsRefuseWhileProviderShowingAndForDisabledConfig() throws Exception {
        serve("{\"\": \"7.2\"}");
        initSdk();
        Codes first = new Codes();
        AdInfoHelper.showInterstitial(activity, first, "");
        assertTrue(until(() -> first.has(1), 5000));
        // An interstitial on screen: banner and template are refused at once
        Codes banner = new Codes();
        Codes delayed = new Codes();
        AdInfoHelper.showBannerAd(activity, container, banner, "");
        AdInfoHelper.showTemplateAd(activity, delayed, "");
        // Refused synchronously while the interstitial is still showing.
        assertEquals(List.of(3), banner.codes);
        assertEquals(List.of(3), delayed.codes);
        assertTrue(until(() -> first.has(2), 3000));
        // A config whose enable value is 0 is refused with 3
        serve("{\"\": \"0.2\"}");
        Codes off = new Codes();
        AdInfoHelper.showInterstitial(activity, off, "");
        assertTrue(until(() -> off.has(3), 5000));
        assertFalse(off.has(1));
    }

    @Test
    public void panglePoolFailsAtOnceWithoutSourceAndAnswersOnce() {
        // The provider's settings reply (AdManager2PrefetchTask -> ConfigHandler) sets the pool wait
        new ConfigHandler(AdProvider.getInstance()).onResult("{\"\": 600}");
        assertEquals(600, AdProvider.getInstance().getTimeoutMs());
        AdLoaderHub hub = AdLoaderHub.getInstance();
        final int[] errors = {0};
        // No source of the pool's type: the failure comes at once, and once
        hub.loadRewardVideo(activity, "5.2", new RewardVideoAdBase() {
            @Override
            public void onError(int code, String message) {
                errors[0]++;
            }

            @Override
            public void onRewardVideoAdLoad(com.bytedance.sdk.openadsdk.TTRewardVideoAd ad) {
                errors[0] += 100;
            }
        });
        idle();
        assertEquals("at once", 1, errors[0]);
        // 700 ms is past the 600 ms wait, and the timeout adds no second error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("failure once", 1, errors[0]);
        // Two sources that both answer: the listener gets one ad, and no failure at the timeout
        final int[] loads = {0, 0};
        // Two comma-separated sources, each of type 4.
        hub.loadRewardVideo(activity, "6.4,7.4", new RewardVideoAdBase() {
            @Override
            public void onError(int code, String message) {
                loads[1]++;
            }

            @Override
            public void onRewardVideoAdLoad(com.bytedance.sdk.openadsdk.TTRewardVideoAd ad) {
                loads[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, loads[0]);
        assertEquals(0, loads[1]);
        // The first listener's count is unchanged by the later timeouts.
        assertEquals(1, errors[0]);
    }

    @Test
    public void fullScreenLoadersFailWith3WhenPreloadFlagsSet() {
        AdProvider provider = AdProvider.getInstance();
        // Type 2 goes through loadInterstitial and type 5 through loadFullScreen.
        for (int type : new int[]{2, 5}) {
            provider.preloadEnabled = true;
            Codes refused = new Codes();
            // The source id is the digit 8 followed by the type, "82" or "85".
            if (type == 2) provider.loadInterstitial(activity, "8" + type, "", refused);
            else provider.loadFullScreen(activity, "8" + type, "", refused);
            // 1.5 s for the refusal to arrive; the loader must then be idle.
            run(1500);
            assertEquals("type " + type, List.of(3), refused.codes);
            assertFalse(provider.loader.isBusy());
            // Without the flags the same ad is shown
            provider.preloadEnabled = false;
            Codes shown = new Codes();
            // Ids "92" and "95", with the preload flag off.
            if (type == 2) provider.loadInterstitial(activity, "9" + type, "", shown);
            else provider.loadFullScreen(activity, "9" + type, "", shown);
            assertTrue("type " + type + " " + shown.codes, until(() -> shown.has(2), 3000));
            // The full run closes with exactly one shown event.
            assertEquals(1, shown.count(1));
        }
    }
}
