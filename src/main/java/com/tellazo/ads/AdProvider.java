/*
 * Loads and shows Pangle ads through one shared singleton. Config requests are answered from
 * ConfigStore when it holds a non-empty value; otherwise they go to Gs with a {"slot": unitId}
 * body. Every ad load method ends in route. route wraps the caller's callback with
 * LoadState.track, asks AdLoaderHub for an ad of the given pool type, and hands the loaded ad to
 * showReward, showSplash or showExpress; the full-screen types go to separate loader classes.
 * Those methods attach views and turn SDK events into result codes: 1 shown, 4 clicked, 5 video
 * finished, 2 closed, 3 failed. The provider also keeps mutable state shared by every call: the
 * last slotId, the reporter's context, and the flags, ints and texts arrays.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Pangle (CSJ) manager: fetches unit configs through Gs (cached) and loads/shows the Pangle ads. */
public class AdProvider {
    /**
     * Fallback used by getTimeoutMs whenever ints[0] is zero or negative.
     */
    public static final long DEFAULT_TIMEOUT_MS = 3000L;

    /** Config keys of the units (set by the app; "" asks the server's default). */
    public static String interstitialUnitId = "";
    public static String expressUnitId = "";
    public static String templateUnitId = "";
    public static String sourceId = "";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built provider.
     */
    public static volatile AdProvider instance;

    public static AdProvider getInstance() {
        // Unlocked fast path. The second check inside the lock stops two threads that both saw
        // null from creating two providers.
        if (instance == null) {
            synchronized (AdProvider.class) {
                if (instance == null) instance = new AdProvider();
            }
        }
        return instance;
    }

    /**
     * Same singleton as getInstance.
     */
    public static AdProvider getProvider() {
        return getInstance();
    }

    /** Load/show state of the provider's ads; ready while the Pangle pool (AdLoaderHub) holds ads. */
    public static class LoadState {
        /**
         * Volatile because SDK callbacks and the main thread write these fields while any thread
         * may read them.
         */
        public volatile boolean loading;
        public volatile boolean showing;

        public boolean isLoading() {
            return loading;
        }

        public boolean isShowing() {
            return showing;
        }

        public boolean isReady() {
            // Readiness comes from AdLoaderHub's pools, not from loading or showing. It is true as
            // soon as any one of the five lists holds an ad.
            AdLoaderHub hub = AdLoaderHub.getInstance();
            return !hub.splashAdList.isEmpty() || !hub.bannerAdList.isEmpty() || !hub.nativeExpressAdList.isEmpty()
                    || !hub.fullScreenVideoAdList.isEmpty() || !hub.rewardVideoAdList.isEmpty();
        }

        public boolean isBusy() {
            return loading || showing;
        }

        public void schedule(int seconds) {
        }

        /** Wraps a callback so the state follows its result codes. */
        public AdCallback track(final AdCallback callback) {
            // The state turns busy as soon as the request starts, before any result arrives. Code
            // 1 sets showing; codes 2, 3 and 8 clear both fields; other codes such as 4 (click) or
            // 5 (video done) leave the state alone. For example, track, then result(4), leaves
            // showing true, and a later result(2) makes isBusy false. The caller's callback runs
            // after the state is updated, so it already sees the new values, and a null callback
            // is allowed.
            loading = true;
            return new AdCallback() {
                @Override
                public void result(int code) {
                    if (code == 1) {
                        showing = true;
                        loading = false;
                    } else if (code == 2 || code == 3 || code == 8) {
                        showing = false;
                        loading = false;
                    }
                    if (callback != null) {
                        callback.result(code);
                    }
                }
            };
        }
    }

    /** Sends event reports to the server through AdManager's sender. */
    public class Reporter {
        public Context context;

        public void record(String event) {
            // The event goes in the slot that reportAdEvent uses for the ad type, with event code
            // 0. context is whatever loadAd, route or reportAdEvent last stored, and it is null
            // before any of them has run.
            AdManager.getInstance().report(context, "", "", "", event, "", 0, "");
        }
    }

    /**
     * One LoadState serves every route call, so a second load that overlaps the first overwrites
     * its loading and showing flags.
     */
    public final LoadState loader = new LoadState();
    public final Reporter reporter = new Reporter();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ConfigStore configStore = new ConfigStore();
    public final Map<String, String> defaultConfigSource = Collections.synchronizedMap(new HashMap<String, String>());

    public final AdSlotConfig slotConfig = new AdSlotConfig();
    public final AdSlotConfig fallbackConfig = new AdSlotConfig();
    public final AdSlotConfig slotSplash = new AdSlotConfig();
    public final AdSlotConfig slotFirst = new AdSlotConfig();
    public final AdSlotConfig slotSecond = new AdSlotConfig();
    public final AdSlotConfig slotManager = new AdSlotConfig();

    public boolean started;
    public boolean preloadEnabled;
    public String slotId = "";
    public int configFlag;
    public TTFullScreenVideoAd fullScreenVideoAd;
    public TTFullScreenVideoAd interstitialVideoAd;

    /** Settings written by ConfigHandler; intA is the pool timeout in ms. */
    public final boolean[] flags = new boolean[13];
    /**
     * ints[0] starts at 3000, the same value as DEFAULT_TIMEOUT_MS; setIntA replaces it.
     */
    public final int[] ints = {3000, 0, 0, 0, 0, 0, 0, 0};
    public final String[] texts = {"", ""};

    // ---- config ----

    /** Asks the config server (or the fresh cache) for the unit's config and hands it to the callback on the main thread. */
    public void loadAd(Activity activity, String unitId, Gs.ConfigCallback callback) {
        // The application context is kept rather than the activity, so the reporter does not hold
        // on to the activity.
        reporter.context = activity.getApplicationContext();
        String cached = configStore.get(unitId);
        // A null or empty cached value counts as a miss. A hit is posted rather than called
        // directly, so the callback runs on the main thread and only after loadAd has returned.
        if (!TextUtils.isEmpty(cached)) {
            handler.post(new ConfigResultRunnable(callback, cached));
            return;
        }
        // On a miss the Gs result goes to ConfigResultForwarder together with unitId.
        Gs.getOtherConfigSync(activity, unitId, slotBody(unitId), new ConfigResultForwarder(this, callback, unitId));
    }

    /** Body of a unit's config request: {"slot": unitId}. */
    public static String slotBody(String unitId) {
        try {
            // For example, unitId "banner_1" gives {"slot":"banner_1"}. If building the JSON
            // throws, the request is still sent, with an empty body.
            return new JSONObject().put("slot", unitId).toString();
        } catch (Throwable ignored) {
            return "";
        }
    }

    public void fetchSourceConfig(Activity activity, String key, AdSourceConfigCallback callback) {
        // The AdSourceConfigCallback is passed where a Gs.ConfigCallback is expected, so it takes
        // the same cached-or-network path.
        loadAd(activity, key, callback);
    }

    /** Override id list for the raw value: the value of {@code key} when the raw value is a JSON object, else "". */
    public static String resolveAdId(AdProvider provider, Object key, String raw) {
        // The provider argument is ignored; the same lookup is done with a null first argument.
        // The three helpers below are plain aliases of this one.
        return AdConfigManager.resolveAdId(null, key, raw);
    }

    public static String resolveUrl(AdProvider provider, Object key, String raw) {
        return resolveAdId(provider, key, raw);
    }

    public static String resolveSource(AdProvider provider, Object key, String raw) {
        return resolveAdId(provider, key, raw);
    }

    public static String getConfigValue(AdProvider provider, Object key, String raw) {
        return resolveAdId(provider, key, raw);
    }

    // ---- results and reports ----

    /** Posts the code to the callback on the main thread (null callback allowed). */
    public static void notifyCallback(AdProvider provider, AdCallback callback, int code) {
        // A null callback is dropped. Posting makes sure the code reaches the callback on the main
        // thread even when the caller is on an SDK or executor thread.
        if (callback != null) {
            provider.handler.post(new AdCallbackMessage(callback, code));
        }
    }

    public static void notifyFailure(AdProvider provider, AdCallback callback, int code) {
        // The code is passed on unchanged; nothing forces it to 3.
        notifyCallback(provider, callback, code);
    }

    public void reportAdEvent(Activity activity, String slot, String adCode, String adType, int event, String detail) {
        // With a null activity the context from the previous call is kept.
        if (activity != null) {
            reporter.context = activity.getApplicationContext();
        }
        AdManager.getInstance().report(reporter.context, slot, "", adCode, adType, "", event, detail);
    }

    public void reportError(Activity activity, String slot, String adCode, String adType, int event, String detail) {
        reportAdEvent(activity, slot, adCode, adType, event, detail);
    }

    public long getTimeoutMs() {
        // For example, ints[0] = 0 gives 3000, 5000 gives 5000, and -1 gives 3000.
        return ints[0] > 0 ? ints[0] : DEFAULT_TIMEOUT_MS;
    }

    /** Width of the express views in dp: the smaller screen side. */
    public float getAdWidthDp(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, 1080x2340 pixels at density 2.75 gives 1080 / 2.75 ≈ 392.7 dp in either
        // orientation. The int minimum is divided by a float density, so the result keeps its
        // fraction.
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
    }

    /** Marks the provider as started (the first load ran), so the start-up preload is not repeated. */
    public void prepare() {
        // Only sets the flag; no ad is loaded here.
        started = true;
    }

    public void prepareLoad() {
        prepare();
    }

    // ---- loads (each reaches a shown ad or result 3) ----

    public void loadRewardVideo(Activity activity, String unitId, String resource, int mode, AdCallback callback, int style) {
        // resource, mode and style play no part; the load always uses pool type 4.
        route(activity, unitId, 4, null, callback);
    }

    public void showAd(Activity activity, String unitId, String resource, int count, AdCallback callback, int index) {
        // count is passed as mode and index as style, and loadRewardVideo ignores both.
        loadRewardVideo(activity, unitId, resource, count, callback, index);
    }

    public void loadInterstitial(Activity activity, String unitId, String resource, AdCallback callback) {
        route(activity, unitId, 2, null, callback);
    }

    public void loadFullScreen(Activity activity, String unitId, String resource, AdCallback callback) {
        route(activity, unitId, 5, null, callback);
    }

    public void loadCustom(Activity activity, String unitId, String resource, AdCallback callback) {
        // Custom and feed loads both use pool type 8, the native express pool.
        route(activity, unitId, 8, null, callback);
    }

    public void loadFeed(Activity activity, String unitId, String resource, AdCallback callback) {
        route(activity, unitId, 8, null, callback);
    }

    public void loadSplash(Activity activity, String unitId, String resource, AdCallback callback) {
        route(activity, unitId, 10, null, callback);
    }

    /** A banner in the given container. */
    public void loadAd(Activity activity, String unitId, String url, ViewGroup container, AdCallback callback) {
        // url is ignored. The container is passed on so that showExpress adds the view to it
        // instead of the activity's bottom edge.
        route(activity, unitId, 0, container, callback);
    }

    /** The source of the list, loaded by the type its entry gives. */
    public void loadAd(Activity activity, String source, String list, AdCallback callback, long timeoutMs) {
        // The type stays 8 when the source is not in the list. For example, a list whose entry
        // "s1" has adType 4 routes "s1" as a reward video. Because of the break, the first
        // matching entry wins when ids repeat.
        int type = 8;
        AdConfigParser parser = new AdConfigParser();
        parser.updateSources(list, "");
        for (AdConfigParser.ConfigResult item : parser.getAllSources()) {
            if (item.sourceId.equals(source)) {
                type = item.adType;
                break;
            }
        }
        route(activity, source, type, null, callback);
    }

    /** Loads one source from the Pangle pool by its pool type and shows it. */
    public void route(final Activity activity, final String unitId, int type, final ViewGroup container, AdCallback callback) {
        // Fails before track runs, so loader is left untouched; the caller still gets 3 posted to
        // the main thread.
        if (activity == null || TextUtils.isEmpty(unitId)) {
            notifyCallback(this, callback, 3);
            return;
        }
        reporter.context = activity.getApplicationContext();
        // Records only the most recent unit routed, whatever its type.
        slotId = unitId;
        // Every later result goes through cb, so loader follows it; the unknown-type branch below
        // also resets loader through cb.
        final AdCallback cb = loader.track(callback);
        // A single-entry source list in the format AdConfigParser reads: the unit id and the pool
        // type joined by its field separator.
        String sources = unitId + AdConfigParser.FIELD_SEPARATOR + type;
        AdLoaderHub hub = AdLoaderHub.getInstance();
        // Types map as follows: 4 reward, 2 interstitial full-screen, 5 full-screen, 10 splash, 0
        // banner, 7 and 8 native express; any other type posts 3.
        if (type == 4) {
            hub.loadRewardVideo(activity, sources, new RewardVideoAdBase() {
                @Override
                public void onError(int code, String message) {
                    fail(activity, sourceId, code, message, cb);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    showReward(activity, sourceId, ad, cb);
                }
            });
        } else if (type == 2) {
            hub.loadFullScreenVideo(activity, sources, new InterstitialVideoLoader(this, activity, cb));
        } else if (type == 5) {
            hub.loadFullScreenVideo(activity, sources, new FullScreenVideoLoader(this, activity, cb));
        } else if (type == 10) {
            // Splash is shown only after the SDK reports a successful render; a load failure with
            // a null error is reported as code 0 with an empty message.
            hub.loadSplash(activity, sources, new SplashListenerBase() {
                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    fail(activity, sourceId, error == null ? 0 : error.getCode(), error == null ? "" : error.getMsg(), cb);
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    showSplash(activity, sourceId, ad, container, cb);
                }
            });
        } else if (type == 0 || type == 7 || type == 8) {
            NativeExpressAdHandler listener = new NativeExpressAdHandler() {
                @Override
                public void onError(int code, String message) {
                    fail(activity, sourceId, code, message, cb);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list counts as a failure with code 0 and an empty message.
                    if (ads == null || ads.isEmpty()) {
                        fail(activity, sourceId, 0, "", cb);
                    } else {
                        // Only the first ad is shown; any others in the list are not used.
                        showExpress(activity, sourceId, ads.get(0), container, cb);
                    }
                }
            };
            // Banner and native express use different pools but share the same listener and show
            // path.
            if (type == 0) {
                hub.loadBanner(activity, sources, listener);
            } else {
                hub.loadNativeExpress(activity, sources, listener);
            }
        } else {
            notifyCallback(this, cb, 3);
        }
    }

    public void fail(Activity activity, String source, int code, String message, AdCallback callback) {
        // The detail is the code when it is non-zero, otherwise the message. For example, code
        // 40001 reports "40001", and code 0 with "timeout" reports "timeout".
        reportAdEvent(activity, source, "", "", 3, code != 0 ? code + "" : message);
        // Failures are posted through the handler, while the show listeners below call
        // callback.result directly on the thread the SDK uses.
        notifyCallback(this, callback, 3);
    }

    public void showReward(final Activity activity, final String source, TTRewardVideoAd ad, final AdCallback callback) {
        if (ad == null) {
            fail(activity, source, 0, "", callback);
            return;
        }
        // Show gives 1, bar click 4, video complete 5 and close 2, and a video error goes through
        // fail as 3. Close is not reported to the server, and reward arrival and skip produce no
        // code.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                reportAdEvent(activity, source, "", "", 1, "");
                callback.result(1);
            }

            @Override
            public void onAdVideoBarClick() {
                reportAdEvent(activity, source, "", "", 4, "");
                callback.result(4);
            }

            @Override
            public void onAdClose() {
                callback.result(2);
            }

            @Override
            public void onVideoComplete() {
                reportAdEvent(activity, source, "", "", 5, "");
                callback.result(5);
            }

            @Override
            public void onVideoError() {
                fail(activity, source, 0, "", callback);
            }

            @Override
            public void onRewardArrived(boolean verified, int rewardType, Bundle extra) {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        // The listener is set before the show call so onAdShow cannot be missed.
        ad.showRewardVideoAd(activity);
    }

    /** Shows the splash view over the container, or over the whole activity. */
    public void showSplash(final Activity activity, final String source, CSJSplashAd ad, ViewGroup container, final AdCallback callback) {
        // A null ad and an ad without a splash view are both failures.
        final View view = ad == null ? null : ad.getSplashView();
        if (view == null) {
            fail(activity, source, 0, "", callback);
            return;
        }
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd splashAd) {
                reportAdEvent(activity, source, "", "", 1, "");
                callback.result(1);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd splashAd) {
                reportAdEvent(activity, source, "", "", 4, "");
                callback.result(4);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
                // The view is removed before code 2 is sent, so the caller never sees a closed
                // splash still attached.
                detach(view);
                callback.result(2);
            }
        });
        // Full height and centred, so with no container the splash covers the whole activity
        // content.
        attach(activity, view, container, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Renders the express ad and shows it in the container, or at the bottom of the activity. */
    public void showExpress(final Activity activity, final String source, final TTNativeExpressAd ad, final ViewGroup container, final AdCallback callback) {
        // Rendering is asynchronous, so the view is attached only in onRenderSuccess; a render
        // failure goes through fail as 3.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                reportAdEvent(activity, source, "", "", 4, "");
                callback.result(4);
            }

            @Override
            public void onAdShow(View view, int type) {
                reportAdEvent(activity, source, "", "", 1, "");
                callback.result(1);
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                fail(activity, source, code, message, callback);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The SDK's express view is preferred, and the view passed to the callback is the
                // fallback.
                View adView = ad.getExpressAdView();
                attach(activity, adView != null ? adView : view, container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike reason removes the view and reports 2, the same code as a
                // close, without a server report.
                detach(ad.getExpressAdView());
                callback.result(2);
            }

            @Override
            public void onCancel() {
            }
        });
        // Called last, so every listener is already in place when render results arrive.
        ad.render();
    }

    public static void attach(Activity activity, View view, ViewGroup container, int gravity, int height) {
        // Detaching first lets a view that already has a parent be added again; addView throws for
        // a view that still has one.
        detach(view);
        if (container != null) {
            container.addView(view);
        } else {
            // With a container, gravity and height are not applied and the container's own default
            // layout params are used.
            activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        }
    }

    public static void detach(View view) {
        // Null-safe, and it only removes when the parent is a ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---- settings (ConfigHandler) ----

    public void setFlagA(boolean v) { flags[0] = v; }
    /**
     * The letter gives the index: A is 0, B is 1, up to M at 12. The ints and texts accessors
     * follow the same scheme.
     */
    public void setFlagB(boolean v) { flags[1] = v; }
    public void setFlagC(boolean v) { flags[2] = v; }
    public void setFlagD(boolean v) { flags[3] = v; }
    public void setFlagE(boolean v) { flags[4] = v; }
    public void setFlagF(boolean v) { flags[5] = v; }
    public void setFlagG(boolean v) { flags[6] = v; }
    public void setFlagH(boolean v) { flags[7] = v; }
    public void setFlagI(boolean v) { flags[8] = v; }
    public void setFlagJ(boolean v) { flags[9] = v; }
    public void setFlagK(boolean v) { flags[10] = v; }
    public void setFlagL(boolean v) { flags[11] = v; }
    public void setFlagM(boolean v) { flags[12] = v; }
    public boolean getFlagA() { return flags[0]; }
    public boolean getFlagB() { return flags[1]; }
    public boolean getFlagD() { return flags[3]; }
    public boolean getFlagE() { return flags[4]; }
    public boolean getFlagF() { return flags[5]; }
    public boolean getFlagG() { return flags[6]; }
    public boolean getFlagH() { return flags[7]; }
    public boolean getFlagI() { return flags[8]; }
    /**
     * Sets the timeout that getTimeoutMs returns; values of zero or below fall back to 3000.
     */
    public void setIntA(int v) { ints[0] = v; }
    public void setIntB(int v) { ints[1] = v; }
    public void setIntC(int v) { ints[2] = v; }
    public void setIntD(int v) { ints[3] = v; }
    public void setIntE(int v) { ints[4] = v; }
    public void setIntF(int v) { ints[5] = v; }
    public void setIntG(int v) { ints[6] = v; }
    public void setIntH(int v) { ints[7] = v; }
    public int getIntC() { return ints[2]; }
    public int getIntD() { return ints[3]; }
    public int getIntE() { return ints[4]; }
    public int getIntF() { return ints[5]; }
    public void setTextA(String v) { texts[0] = v; }
    public void setTextB(String v) { texts[1] = v; }
    public String getTextA() { return texts[0]; }
    public String getTextB() { return texts[1]; }

    /**
     * Returns the same LoadState that every route call drives.
     */
    public LoadState getLoader() {
        return loader;
    }

    public Reporter getTracker() {
        return reporter;
    }
}
