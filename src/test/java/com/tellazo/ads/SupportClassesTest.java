/*
 * Tests the ad library's helper classes under Robolectric, each test driving the main looper by
 * hand with TestSupport.idle or until. The floating feed ad is placed, dragged and closed through
 * DragPopupWindow, and the tests check both the popup's fields and the real window parameters. The
 * MiAdPool, AdLoaderHub and AdPreloadManager tests load from comma-separated source strings and
 * check which source's ad is handed over and the id written into the listener. The result-wrapper
 * tests feed code sequences into the callbacks and compare the exact forwarded order. Because
 * every singleton and static gate is shared across tests, setUp and tearDown reset them for each
 * test.
 */
package com.tellazo.ads;

import static com.tellazo.ads.TestSupport.idle;
import static com.tellazo.ads.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.wc.qmah.CloseButtonView;
import com.wc.qmah.DraggableAdView;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.sdk.qb;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The ad SDK's support classes: the floating feed ad in its drag popup, the pools' weight order and
 * source-id hand-over, and the once-only result wrappers.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportClassesTest {

    /**
     * Built in setUp with setup(), so its window and decor view exist before a popup is measured
     * against them.
     */
    private Activity activity;
    /**
     * Shared sink for result codes, so tests can compare the whole sequence, not only the last
     * code.
     */
    private final TestSupport.Codes recorder = new TestSupport.Codes();
    /**
     * Alias of the recorder's synchronized list, so assertions compare against the same list the
     * callbacks append to.
     */
    private final List<Integer> codes = recorder.codes;
    /**
     * A one-element array, because the anonymous listeners can only capture effectively final
     * locals and still need to report a value back.
     */
    private final String[] got = new String[1];
    /**
     * Set only by tests that need the HTTP config, and stopped in tearDown when it is not null.
     */
    private ConfigServer server;

    @Before
    public void setUp() {
        // Nulling the singleton fields makes each getInstance in the test build a fresh pool, so
        // ads pooled by one test cannot satisfy another.
        MiAdPool.instance = null;
        AdLoaderHub.INSTANCE = null;
        AdPreloadManager.instance = null;
        TestSupport.resetGates();
        // The empty value is the baseline the feed-sorting test changes to "3"; resetting it keeps
        // that change from leaking into later tests.
        AdConfigManager.Holder.config.sortTypes = "";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // A popup left open by a failed test would stay on AdManager's singleton, so it is closed
        // and cleared here.
        AdManager manager = AdManager.getInstance();
        if (manager.popupWindow != null) {
            manager.popupWindow.close();
            manager.popupWindow = null;
        }
        if (server != null) {
            server.stop();
        }
        // These statics outlive the test; the server URL is restored to the system property's
        // value, or empty when that property is unset.
        AdConfigManager.Holder.config.filterExpired = false;
        ut.serverUrl = System.getProperty(ut.URL_SETTING, "");
    }

    // The floating feed ad is shown in the drag popup at the place of its position code, follows a drag
    // and goes away with 2 when its close button is clicked.
    @Test
    public void floatingFeedAdIsPlacedDraggedAndClosed() throws Exception {
        // serve stops any earlier server and points ut.serverUrl at the new one; the floating path
        // fetches its config over HTTP.
        server = TestSupport.serve(server, "{\"\": \"123.9\"}");
        final AdManager manager = AdManager.getInstance();
        AdPopupController.showFloatingAd(activity, recorder, "float", 51);
        // Waits up to 10 s of wall clock, because the config arrives on a worker thread and the
        // popup is only added after result 1.
        assertTrue("timed out", until(() -> manager.popupWindow != null && codes.contains(1), 10000));
        DragPopupWindow popup = manager.popupWindow;
        assertTrue(popup.isShowing());
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame can be empty under Robolectric, so the display height is the fallback;
        // the expected y must use the same source as the code.
        int height = frame.height() > 0 ? frame.height() : activity.getResources().getDisplayMetrics().heightPixels;
        int x0 = ut.dpToPx(activity, 14.0F);
        int y0 = height / 4;
        assertEquals(x0, popup.x);
        assertEquals(y0, popup.y);

        DraggableAdView view = (DraggableAdView) popup.contentView;
        // Down at (10,10) and a move to (60,90) give a displacement of 50,80.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 60, 90);
        // The identical move is sent twice, yet the offset stays 50,80, so the popup follows the
        // total distance from the down point rather than summing each move.
        touch(view, MotionEvent.ACTION_MOVE, 60, 90);
        assertEquals(x0 + 50, popup.x);
        assertEquals(y0 + 80, popup.y);
        // The root view's layout params are the window's own, so this checks that the window
        // moved, not only the popup's x and y fields.
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) view.getRootView().getLayoutParams();
        assertEquals(x0 + 50, window.x);
        assertEquals(y0 + 80, window.y);

        assertTrue(closeButton(view).performClick());
        idle();
        assertFalse(popup.isShowing());
        assertNull(manager.popupWindow);
        // Exactly 1 then 2, so closing reports once and showing does not repeat 1.
        assertEquals(Arrays.asList(1, 2), codes);
    }

    // A floating feed ad on screen counts as a showing banner, until it is closed
    @Test
    public void floatingFeedAdCountsAsShowingBanner() {
        // x and y of -1 ask for no fixed place; the JSON is delivered directly, with no server.
        new ConfigLoadCallback(AdConfigManager.getInstance(), recorder, "float", activity, -1, -1, 0)
                .onResult("{\"\": \"123.9\"}");
        idle();
        assertTrue(AdPopupController.isBannerShowing());
        // Closing through the button must clear the banner state; removing the popup field alone
        // is not what is checked.
        closeButton((ViewGroup) AdManager.getInstance().popupWindow.contentView).performClick();
        idle();
        assertFalse(AdPopupController.isBannerShowing());
    }

    /**
     * Searches direct children only, so a close button nested deeper would not be found and the
     * test fails with an AssertionError.
     */
    private static View closeButton(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof CloseButtonView) {
                return view.getChildAt(i);
            }
        }
        throw new AssertionError("no close button");
    }

    // Without a place (x = y = -1) the feed popup goes to its default place: near the right edge, a quarter down.
    @Test
    public void feedPopupWithoutPlaceGoesToDefaultPlace() {
        new ConfigLoadCallback(AdConfigManager.getInstance(), recorder, "float", activity, -1, -1, 0)
                .onResult("{\"\": \"123.9\"}");
        idle();
        DragPopupWindow popup = AdManager.getInstance().popupWindow;
        assertTrue(popup != null && popup.isShowing());
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int width = frame.width() > 0 ? frame.width() : activity.getResources().getDisplayMetrics().widthPixels;
        int height = frame.height() > 0 ? frame.height() : activity.getResources().getDisplayMetrics().heightPixels;
        // Example: on a 320-pixel-wide frame the popup's left edge is 320 minus the 14 dp margin
        // minus the 65 dp width, both converted by ut.dpToPx at the activity's density.
        assertEquals(width - ut.dpToPx(activity, 14.0F) - ut.dpToPx(activity, 65.0F), popup.x);
        assertEquals(height / 4, popup.y);
        assertEquals(Arrays.asList(1), codes);
    }

    // The Xiaomi pool waits for its sources and hands over the heaviest ad (stand-in weight: load order), with
    // the id of the source it came from.
    @Test
    public void xiaomiPoolHandsOverHeaviestAdWithItsSourceId() {
        MiAdPool pool = MiAdPool.getInstance();
        final MMRewardVideoAd[] reward = new MMRewardVideoAd[1];
        // Two sources with the same suffix; after loading, the listener's sourceId field holds the
        // source that won.
        pool.loadRewardVideo(activity, "r1.4,r2.4", new RewardVideoCallback() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                // The pool fills sourceId before calling back, so reading it here gives the source
                // of this ad.
                got[0] = sourceId;
                reward[0] = ad;
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                got[0] = "error";
            }
        }, -1L, "");
        idle();
        assertEquals("r2", got[0]);
        // The ad handed over is heavier than what is left at the head of r1's list, so the pick
        // compares weights across sources.
        assertTrue(weight(reward[0]) > weight(pool.rewardVideoAdLists.get("r1").get(0)));

        pool.loadInterstitial(activity, "i1.2,i2.2", new AdLoadCallbackBase() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                got[0] = adUnitId;
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                got[0] = "error";
            }
        }, -1L, "");
        idle();
        assertEquals("i2", got[0]);

        pool.loadTemplate(activity, "t1.7,t2.7", new TemplateLoadListener() {
            @Override
            public void onTemplateLoaded(AdEntry entry) {
                got[0] = adUnitId;
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                got[0] = "error";
            }
        }, -1L, "");
        idle();
        assertEquals("t2", got[0]);

        // Feed, sorted by weight for its type: two ads a source, the heaviest of the heaviest source
        AdConfigManager.Holder.config.sortTypes = "3";
        final MMFeedAd[] feed = new MMFeedAd[1];
        pool.loadFeed(activity, "f1.3.2,f2.3.2", 3, new FeedLoadListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                got[0] = adCode;
                feed[0] = list.get(0);
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                got[0] = "error";
            }
        }, -1L, "");
        idle();
        assertEquals("f2", got[0]);
        // f2's remaining head is lighter than the ad handed over, so the heavier of f2's two ads
        // left the pool.
        assertTrue(weight(feed[0]) > weight(pool.feedAdLists.get("f2").get(0)));

        // The order within one source's template entries
        List<AdEntry> entries = new ArrayList<>(Arrays.asList(entry(), entry()));
        // The two fresh entries must differ in weight for the strict comparison below to hold; the
        // comparator puts the heaviest first.
        Collections.sort(entries, new DescendingWeightComparator());
        assertTrue(weight(entries.get(0)) > weight(entries.get(1)));
    }

    // With expired ads filtered, a source whose pooled ads have all expired is emptied before it loads anew:
    // the preload leaves only the fresh ad of each kind.
    @Test
    public void xiaomiPoolDropsSourceWhoseAdsAllExpired() {
        MiAdPool pool = MiAdPool.getInstance();
        // Without this flag the destroyed ads would stay pooled and the count below would include
        // them.
        AdConfigManager.Holder.config.filterExpired = true;
        pool.rewardVideoAdLists.put("e", expired(new MMRewardVideoAd(new MMAdConfig())));
        pool.interstitialAdLists.put("e", expired(new MMFullScreenInterstitialAd(new MMAdConfig())));
        pool.feedAdLists.put("e", expired(new MMFeedAd(new MMAdConfig())));
        AdEntry old = entry();
        // Destroying the template entry's only ad makes every ad in that entry expired, just as
        // the single-ad lists are.
        old.adObjects.get(0).destroy();
        pool.templateAdLists.put("e", new ArrayList<>(Arrays.asList(old)));
        // Null listeners: only what remains in the pool is checked, not any callback.
        pool.loadRewardVideo(activity, "e.4", null, -1L, "");
        pool.loadInterstitial(activity, "e.2", null, -1L, "");
        pool.loadFeed(activity, "e.3", 3, null, -1L, "");
        pool.loadTemplate(activity, "e.7", null, -1L, "");
        idle();
        List<qb> pooled = new ArrayList<>(pool.rewardVideoAdLists.get("e"));
        pooled.addAll(pool.interstitialAdLists.get("e"));
        pooled.addAll(pool.feedAdLists.get("e"));
        for (AdEntry entry : pool.templateAdLists.get("e")) {
            pooled.addAll(entry.adObjects);
        }
        // One list each for four kinds, and four fresh ads in all, so every expired ad was removed
        // rather than kept beside the new one.
        assertEquals(4, pooled.size());
        for (qb ad : pooled) {
            assertFalse(ad.isExpired());
        }
    }

    // The GDT express ad is asked for 5/6 of the screen's narrow side in dp, the unit ADSize takes.
    @Test
    @Config(qualifiers = "xxhdpi")
    public void gdtExpressAdIsSizedInDp() {
        AdPreloadManager pool = AdPreloadManager.getInstance();
        pool.loadNativeExpressAd(activity, "g1.7", null);
        idle();
        // 5/6 of 320 dp is 266.67, expected as 267, so the width is rounded to the nearest dp
        // instead of truncated to 266.
        assertEquals(267, pool.nativeExpressCache.get("g1").get(0).ad.size.getWidth()); // of a 320 dp wide screen
    }

    // The Pangle pool (AdLoaderHub) and the GDT preload pool (AdPreloadManager) write the loaded source's id
    // into the listener before they call it.
    @Test
    public void otherPoolsHandOverTheLoadedSourceId() {
        AdLoaderHub hub = AdLoaderHub.getInstance();
        final List<String> ids = new ArrayList<>();
        hub.loadFullScreenVideo(activity, "p1.5", new FullScreenVideoCallbackBase() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // slotCode, sourceId and the posId argument are read at callback time, so each
                // must already be set when the listener is called.
                ids.add(slotCode);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
        hub.loadRewardVideo(activity, "p2.4", new RewardVideoAdBase() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ids.add(sourceId);
            }
        });
        hub.loadSplash(activity, "p3.10", new SplashListenerBase() {
            @Override
            public void onSplashLoadFail(CSJAdError error) {
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                ids.add(sourceId);
            }
        });
        hub.loadNativeExpress(activity, "p4.7", new NativeExpressAdHandler() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                ids.add(sourceId);
            }
        });
        AdPreloadManager.getInstance().loadRewardVideoAd(activity, "g1.4", new RewardVideoAdHolder.RewardVideoLoadListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onAdLoaded(String posId, RewardVideoAdHolder ad) {
                ids.add(posId + "/" + ad.posId);
            }
        });
        idle();
        // The order assumes the five loads complete in call order within the single idle.
        assertEquals(Arrays.asList("p1", "p2", "p3", "p4", "g1/g1"), ids);
    }

    // A link on an ad page opens outside the page from any context; one that no app opens is dropped
    @Test
    public void adPageLinkOpensOutsideAndUnhandledLinkIsDropped() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The client is built on an application-context WebView and then used with an
        // activity-context one, covering both contexts.
        AdWebViewClient client = new AdWebViewClient(new WebView(app), null);
        assertTrue(client.shouldOverrideUrlLoading(new WebView(app), "https://ad.example/page"));
        assertEquals("https://ad.example/page", shadowOf(app).getNextStartedActivity().getDataString());
        // With activity checking on, Robolectric throws when no activity resolves an intent, so
        // the true below means the client caught that and dropped the link.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(new WebView(activity), "unknown://link"));
    }

    // 6 (success) and 8 (final failure) are added by the wrappers and come once.
    @Test
    public void resultWrappersAdd6And8Once() {
        OnceAdCallback once = new OnceAdCallback(recorder);
        // Feeding 1,4,5,6,2 gives 1,4,6,5,2: 6 is added after 4 and the 6 passed in later is
        // dropped because it already came.
        for (int code : new int[]{1, 4, 5, 6, 2}) {
            once.result(code);
        }
        assertEquals(Arrays.asList(1, 4, 6, 5, 2), codes);
        codes.clear();
        once = new OnceAdCallback(recorder);
        once.result(3);
        once.result(7);
        // 8 is added right after the failure 3, before 7 is forwarded.
        assertEquals(Arrays.asList(3, 8, 7), codes);

        codes.clear();
        GuardedAdCallback guarded = new GuardedAdCallback(AdConfigManager.getInstance(), recorder);
        guarded.result(1);
        guarded.result(6);
        guarded.result(4);
        idle();
        // A 6 passed in is forwarded as it is, and no second 6 is added after 4.
        assertEquals(Arrays.asList(1, 6, 4), codes);
        codes.clear();
        guarded = new GuardedAdCallback(AdConfigManager.getInstance(), recorder);
        guarded.result(3);
        guarded.result(7);
        idle();
        // idle is needed because this wrapper forwards through the main looper, unlike
        // OnceAdCallback.
        assertEquals(Arrays.asList(3, 8, 7), codes);

        codes.clear();
        InterstitialResultCallback interstitial = new InterstitialResultCallback(recorder);
        interstitial.result(1);
        interstitial.result(3);
        // The interstitial wrapper adds 6 after 1 and forwards 3 without adding 8.
        assertEquals(Arrays.asList(1, 6, 3), codes);
    }

    // The reward backoff: 30 s after a failure with the watched error code, 5 s more for each further one,
    // cleared by any other result; the code and error code reach the wrapped callback.
    @Test
    public void errorCodeCallbackForwardsAndSetsRewardBackoff() {
        final String[] errorCodes = new String[1];
        ErrorCodeAdCallback callback = new ErrorCodeAdCallback(new AdCallback() {
            @Override
            public void result(int code) {
                codes.add(code);
                // mErrorCode is read from the wrapped callback, so the wrapper must copy its error
                // code into it before calling result.
                errorCodes[0] = mErrorCode;
            }
        });
        // The empty error code is the one that triggers the backoff; the values asserted are
        // absolute, 30000 and then 30000 + 5000.
        callback.mErrorCode = "";
        callback.result(3);
        assertEquals(30000L, AdPopupController.rewardBackoffUntil);
        callback.result(3);
        assertEquals(35000L, AdPopupController.rewardBackoffUntil);
        callback.mErrorCode = "other";
        callback.result(3);
        // A different error code on the same result 3 clears the backoff to 0 rather than leaving
        // it running.
        assertEquals(0L, AdPopupController.rewardBackoffUntil);
        assertEquals("other", errorCodes[0]);
        callback.mErrorCode = "";
        callback.result(3);
        callback.result(1);
        // A success after a backoff-setting failure also clears it, while every code, 3 or 1, is
        // still forwarded.
        assertEquals(0L, AdPopupController.rewardBackoffUntil);
        assertEquals(Arrays.asList(3, 3, 3, 3, 1), codes);
    }

    /**
     * Anything that is neither an AdEntry nor a qb fails the cast; both kinds go through
     * ut.weightAsLong so they compare as longs.
     */
    private static long weight(Object ad) {
        return ut.weightAsLong(ad instanceof AdEntry ? ((AdEntry) ad).getWeight()
                : ((com.xiaomi.ad.mediation.sdk.qb) ad).getWeight());
    }

    /**
     * destroy marks the ad expired before it is pooled; the ArrayList is mutable so the pool can
     * remove from it.
     */
    private static <T extends qb> List<T> expired(T ad) {
        ad.destroy();
        return new ArrayList<>(Arrays.asList(ad));
    }

    private static AdEntry entry() {
        AdEntry entry = new AdEntry();
        // One template ad per entry, so its weight is the entry's weight in the comparisons above.
        entry.adObjects = Collections.singletonList(new MMTemplateAd(new MMAdConfig()));
        return entry;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and the meta state is 0; the same event is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
