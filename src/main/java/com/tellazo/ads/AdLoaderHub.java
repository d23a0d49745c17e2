/*
 * Caches ads loaded through the ad SDK in five per-format pools keyed by source id, and hands each
 * caller one ad per request. Each load method reads the sources configured for an ad key and keeps
 * those of its own ad type. It then builds a one-shot task that carries the caller's listener and
 * a main-thread timeout. The task answers at once when a matching source already has a pooled ad
 * or nothing needs loading; otherwise the unpooled sources are requested, and SDK callbacks add
 * results to the pool and call deliverResult, which pops one ad or reports the last error.
 */
package com.tellazo.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.adsdk.p.p.p.ut;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Ads pool management class to load and cache ads.
 */
@SuppressWarnings("ALL")
public class AdLoaderHub {

    /**
     * Volatile, so a thread that reads a non-null value also sees a fully constructed object; the
     * double-checked locking in getInstance depends on this.
     */
    public static volatile AdLoaderHub INSTANCE;

    /**
     * Creates the instance lazily on the first call and later returns it without locking. The
     * pools live on this instance, so every caller shares the same cached ads.
     */
    public static AdLoaderHub getInstance() {
        if (INSTANCE == null) {
            synchronized (AdLoaderHub.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock; without this, two
                // instances with separate pools could exist.
                if (INSTANCE == null) INSTANCE = new AdLoaderHub();
            }
        }
        return INSTANCE;
    }

    /**
     * Common error state for the load tasks. The tasks are inner classes, so they read and change
     * the enclosing instance's pools directly.
     */
    public class BaseLoadTask {
        /**
         * Code and message of the most recent slot failure. Each later failure overwrites them, so
         * the listener gets the last one seen, with code 0 when the timeout fired last.
         */
        public int errCode = 0;
        public String errMessage = "";
    }

    /**
     * Splash pool mapping source id to ads in arrival order. Loads append at the end and
     * deliveries take index 0, so the oldest ad of a source is served first; emptied lists are
     * removed from the map.
     */
    public final Map<String, List<CSJSplashAd>> splashAdList = new HashMap<>();

    /**
     * One splash request: tracks how many sources were asked, how many have answered, and whether
     * the listener has been answered.
     */
    public final class SplashLoadTask extends BaseLoadTask {
        public SplashListenerBase listener;
        /**
         * Set by the timeout runnable so that onSlotFailed delivers even while slots are still
         * pending.
         */
        public boolean isTimeOut = false;
        /**
         * Bound to the main looper, so the timeout runnable runs on the main thread whichever
         * thread builds the task.
         */
        public Handler handler = new Handler(Looper.getMainLooper());
        public Runnable runnable;
        /**
         * slotsAmount is the number of sources actually requested. slotsCounter counts their
         * answers, successes and failures alike, plus one when the timeout fires.
         */
        public int slotsAmount = 0;
        public int slotsCounter = 0;
        /**
         * Guards deliverResult; together with isCallbackCalled it makes the listener answer at
         * most once per task, even when success, failure and timeout race.
         */
        public final Object lock = new Object();
        public boolean isCallbackCalled = false;
        /**
         * All sources parsed for the ad key, of any ad type. deliverResult only serves pool keys
         * whose source id appears here, and an empty list lets any pool key through.
         */
        public final List<AdConfigParser.ConfigResult> slotsList = new ArrayList<>();

        /**
         * Starts the timeout as soon as the task exists. deliverResult removes the runnable, so
         * after a normal delivery the timer never fires.
         */
        public SplashLoadTask() {
            // Gives up waiting for the remaining slots after the timeout
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Counts as one more failure, and because isTimeOut is now true, onSlotFailed
                    // delivers however many slots have answered. Example: 3 slots, 1 failed, 2
                    // pending; the counter goes to 2, delivery happens, and the listener gets any
                    // pooled ad for these sources or an error with code 0.
                    isTimeOut = true;
                    onSlotFailed(0, ut.oooooO(new byte[]{}, new byte[]{}));
                }
            };
            handler.postDelayed(runnable, AdProvider.getProvider().getTimeoutMs());
        }

        /**
         * Records a failure and decides whether the wait is over. Successes call deliverResult
         * directly, so this test matters only when failures alone come in. With 2 slots, the first
         * failure leaves the counter at 1 and waits; the second makes it 2 and delivers the second
         * error. A slotsAmount of 0 delivers at once.
         */
        public void onSlotFailed(int error, String message) {
            errCode = error;
            errMessage = message;
            slotsCounter++;
            if (slotsCounter == slotsAmount || slotsAmount == 0 || isTimeOut) {
                deliverResult();
            }
        }

        /**
         * Answers the listener once. It serves the first ad from a pool key that belongs to this
         * request's sources, or reports the stored error when there is none. It runs on whichever
         * thread calls it: an SDK callback, the load method, or the main-thread timeout.
         */
        public final void deliverResult() {
            synchronized (lock) {
                // A second call, from a late slot or the timer, returns here; any ad that the late
                // slot loaded stays in the pool for later requests.
                if (isCallbackCalled) return;
                isCallbackCalled = true;
                // Cancels the pending timeout so it cannot call back after this delivery.
                handler.removeCallbacks(runnable);
                // The flag is already set, so a task without a listener is closed without touching
                // the pool.
                if (listener == null) return;

                boolean delivered = false;
                if (splashAdList.size() > 0) {
                    // Keys are copied first because the loop removes entries from the map;
                    // removing while iterating keySet directly would throw
                    // ConcurrentModificationException.
                    List<String> addKeys = new ArrayList<>();
                    addKeys.addAll(splashAdList.keySet());
                    // Keys come in HashMap order, not in the order of the parsed sources. When
                    // several matching sources have ads, the one served is not chosen by
                    // configuration order.
                    for (String k : addKeys) {
                        boolean inSlots = false;
                        // Only keys of this request's slots, when slots are given
                        if (slotsList.size() > 0) {
                            for (AdConfigParser.ConfigResult slot : slotsList) {
                                if (slot == null) continue;
                                // Objects.equals tolerates a null sourceId; null slot entries are
                                // skipped just above.
                                if (Objects.equals(k, slot.sourceId)) {
                                    inSlots = true;
                                    break;
                                }
                            }
                            if (!inSlots) continue;
                        }
                        // A list found empty or null is dropped from the map, and the search moves
                        // to the next key.
                        if (splashAdList.containsKey(k)) {
                            List<CSJSplashAd> list = splashAdList.get(k);
                            if (list != null && list.size() > 0) {
                                if (listener != null) {
                                    // Set before the callback so that the listener sees which
                                    // source the ad came from.
                                    listener.sourceId = k;
                                    listener.onSplashRenderSuccess(list.remove(0));
                                }
                                // Removing an emptied list keeps the map holding only sources that
                                // have an ad ready.
                                if (list.size() <= 0) splashAdList.remove(k);
                                delivered = true;
                                // Only one ad is served per request; other pooled ads remain for
                                // later calls.
                                break;
                            } else splashAdList.remove(k);
                        }
                    }
                }
                // No matching ad, so the listener gets an error that wraps the last recorded
                // failure. The values are read when the listener calls getCode or getMsg.
                if (!delivered) {
                    if (listener != null) listener.onSplashLoadFail(new CSJAdError() {
                        @Override
                        public int getCode() {
                            return errCode;
                        }

                        @Override
                        public String getMsg() {
                            // A null or empty message is replaced by the value from ut.oooooO.
                            return TextUtils.isEmpty(errMessage) ? ut.oooooO(new byte[]{}, new byte[]{}) : errMessage;
                        }
                    });
                }
            }
        }
    }

    /**
     * Serves a splash ad for adKey through listener and requests new ads from sources that have
     * none pooled. Synchronized on the hub, so two load calls cannot interleave while they read
     * the pool and create tasks.
     */
    public synchronized void loadSplash(Context context, String adKey, SplashListenerBase listener) {
        AdConfigParser adConfigParser = new AdConfigParser();
        // A fresh parser is filled for each call with the sources for adKey; every load method in
        // this class passes the second argument empty.
        adConfigParser.updateSources(adKey, "");
        List<AdConfigParser.ConfigResult> allSources = adConfigParser.getAllSources();
        List<AdConfigParser.ConfigResult> newSources = new ArrayList<>();
        boolean hasAnyInPool = false;
        if (allSources.size() > 0) {
            for (AdConfigParser.ConfigResult source : allSources) {
                // Only sources with adType 10 take part in splash loading; the other types are
                // handled by their own load methods.
                if (source.adType != 10) continue;
                boolean inPool = false;
                // A source counts as pooled only when its list holds at least one ad; such sources
                // are not requested again.
                if (splashAdList.containsKey(source.sourceId)) {
                    List<CSJSplashAd> list = splashAdList.get(source.sourceId);
                    if (list != null && list.size() > 0) {
                        inPool = true;
                        hasAnyInPool = true;
                    }
                }
                if (!inPool) newSources.add(source);
            }
        }
        SplashLoadTask task = new SplashLoadTask();
        task.listener = listener;
        // Only unpooled sources are counted, so slotsAmount equals the number of load calls made
        // below.
        task.slotsAmount = newSources.size();
        task.slotsList.clear();
        // Every parsed source goes into slotsList, so delivery accepts any pool key whose source
        // id is configured for this adKey.
        task.slotsList.addAll(allSources);
        // Delivers immediately when a pooled ad exists or there is nothing to request. Example:
        // source A has one pooled ad and B has none, so newSources is [B]; the listener gets A's
        // ad now, and B is still requested below. Its ad lands in the pool for the next call
        // because this task ignores further deliveries. With no splash sources at all, this
        // reports code 0 at once.
        if (hasAnyInPool || newSources.isEmpty()) task.deliverResult();
        if (newSources.size() > 0) {
            int width, height;
            // Screen width and height are measured for each source; the express size gets them
            // after pxToDp, and the image size gets them unchanged.
            for (AdConfigParser.ConfigResult config : newSources) {
                // Sizes
                width = ut.screenWidth(context);
                float dpWidth = ut.pxToDp(context, width);
                height = ut.screenHeight(context);
                float dpHeight = ut.pxToDp(context, height);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.sourceId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(dpWidth, dpHeight)
                        .setImageAcceptedSize(width, height)
                        .build();
                // Each source gets its own loader and callback, and all of them share this task,
                // so the first success or the final failure answers the caller.
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
                // The trailing 3500 is the SDK's own load timeout for this call, separate from the
                // task's timer.
                mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd ad) {
                        // The code id read back from adSlot is config.sourceId, the same key that
                        // the pool lookup in loadSplash uses.
                        String codeId = adSlot.getCodeId();
                        task.slotsCounter++;
                        // Any error while pooling is swallowed, so deliverResult still runs and
                        // the listener is answered.
                        try {
                            List<CSJSplashAd> list = splashAdList.get(codeId);
                            if (list == null) list = new ArrayList<>();
                            list.add(ad);
                            if (list.size() > 0) splashAdList.put(codeId, list);
                        } catch (Throwable e) { /*Ignore*/ }
                        // Delivers right away; if this task has already answered, the ad simply
                        // stays pooled for a later request.
                        task.deliverResult();
                    }

                    // Load success alone is not pooled; the ad is counted only when it renders or
                    // fails to render.
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd ad) {
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError error) {
                        task.onSlotFailed(error.getCode(), error.getMsg());
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                        // A render failure counts as a failed slot in the same way as a load
                        // failure.
                        task.onSlotFailed(error.getCode(), error.getMsg());
                    }
                }, 3500);
            }
        }
    }

    /**
     * Banner pool keyed by source id, like the splash pool; an entry holds every ad returned by
     * its loads, served one at a time, oldest first.
     */
    public final Map<String, List<TTNativeExpressAd>> bannerAdList = new HashMap<>();

    /**
     * Same lifecycle as the splash task, but it answers a NativeExpressAdHandler with a
     * one-element list, or with an int code and a message.
     */
    public final class BannerLoadTask extends BaseLoadTask {
        public NativeExpressAdHandler listener;
        public boolean isTimeOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public Runnable runnable;
        public int slotsAmount = 0;
        public int slotsCounter = 0;
        public final Object lock = new Object();
        public boolean isCallbackCalled = false;
        public final List<AdConfigParser.ConfigResult> slotsList = new ArrayList<>();

        public BannerLoadTask() {
            // Gives up waiting for the remaining slots after the timeout
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Timeout: marks the task and forces onSlotFailed to deliver whatever is
                    // pooled, or error code 0.
                    isTimeOut = true;
                    onSlotFailed(0, ut.oooooO(new byte[]{}, new byte[]{}));
                }
            };
            handler.postDelayed(runnable, AdProvider.getProvider().getTimeoutMs());
        }

        /**
         * Stores the last failure and delivers once every requested slot has answered, when none
         * were requested, or after the timeout.
         */
        public void onSlotFailed(int error, String message) {
            errCode = error;
            errMessage = message;
            slotsCounter++;
            if (slotsCounter == slotsAmount || slotsAmount == 0 || isTimeOut) {
                deliverResult();
            }
        }

        /**
         * Same selection as the splash delivery: the first non-empty pool list whose key is one of
         * this request's sources, one ad per call, or else the last error.
         */
        public final void deliverResult() {
            synchronized (lock) {
                if (isCallbackCalled) return;
                isCallbackCalled = true;
                handler.removeCallbacks(runnable);
                if (listener == null) return;

                boolean delivered = false;
                if (bannerAdList.size() > 0) {
                    List<String> addKeys = new ArrayList<>();
                    // A copy of the keys, so entries can be removed inside the loop.
                    addKeys.addAll(bannerAdList.keySet());
                    for (String k : addKeys) {
                        boolean inSlots = false;
                        // Only keys of this request's slots, when slots are given
                        if (slotsList.size() > 0) {
                            for (AdConfigParser.ConfigResult slot : slotsList) {
                                if (slot == null) continue;
                                if (Objects.equals(k, slot.sourceId)) {
                                    inSlots = true;
                                    break;
                                }
                            }
                            if (!inSlots) continue;
                        }
                        if (bannerAdList.containsKey(k)) {
                            List<TTNativeExpressAd> list = bannerAdList.get(k);
                            if (list != null && list.size() > 0) {
                                // The listener takes a list, so the single popped ad is wrapped in
                                // a new one-element list and the pooled list itself is not handed
                                // out.
                                ArrayList<TTNativeExpressAd> newList = new ArrayList<>();
                                newList.add(list.remove(0));
                                if (listener != null) {
                                    listener.sourceId = k;
                                    listener.onNativeExpressAdLoad(newList);
                                }
                                // An emptied list is removed so the key no longer looks ready in
                                // loadBanner.
                                if (list.size() <= 0) bannerAdList.remove(k);
                                delivered = true;
                                break;
                            } else bannerAdList.remove(k);
                        }
                    }
                }
                if (!delivered) {
                    // The error is passed as a code and a text; an empty or null message is
                    // replaced by the value from ut.oooooO.
                    if (listener != null) listener.onError(
                            errCode,
                            TextUtils.isEmpty(errMessage) ? ut.oooooO(new byte[]{}, new byte[]{}) : errMessage
                    );
                }
            }
        }
    }

    /**
     * Serves a banner for adKey from the pool, or requests one from each banner source that has no
     * pooled ads.
     */
    public synchronized void loadBanner(Context context, String adKey, NativeExpressAdHandler listener) {
        AdConfigParser adConfigParser = new AdConfigParser();
        adConfigParser.updateSources(adKey, "");
        List<AdConfigParser.ConfigResult> allSources = adConfigParser.getAllSources();
        List<AdConfigParser.ConfigResult> newSources = new ArrayList<>();
        boolean hasAnyInPool = false;
        if (allSources.size() > 0) {
            for (AdConfigParser.ConfigResult source : allSources) {
                // Banner loading only uses sources whose adType is 0.
                if (source.adType != 0) continue;
                boolean inPool = false;
                if (bannerAdList.containsKey(source.sourceId)) {
                    List<TTNativeExpressAd> list = bannerAdList.get(source.sourceId);
                    if (list != null && list.size() > 0) {
                        inPool = true;
                        hasAnyInPool = true;
                    }
                }
                if (!inPool) newSources.add(source);
            }
        }
        BannerLoadTask task = new BannerLoadTask();
        task.listener = listener;
        task.slotsAmount = newSources.size();
        task.slotsList.clear();
        task.slotsList.addAll(allSources);
        // Same immediate delivery as in loadSplash: a pooled banner is served now, and the
        // unpooled sources are still loaded into the pool.
        if (hasAnyInPool || newSources.isEmpty()) task.deliverResult();
        if (newSources.size() > 0) {
            int expectExpressWidth = 600;
            // Smaller side of the screen in pixels, 600 on failure
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                expectExpressWidth = dm.widthPixels;
                int expectExpressHeight = dm.heightPixels;
                // Example: 1080 by 2400 in portrait gives 1080, and 2400 by 1080 in landscape also
                // gives 1080, so the width follows the short side in both orientations.
                if (expectExpressWidth > expectExpressHeight)
                    expectExpressWidth = expectExpressHeight;
            } catch (Throwable e) {
                /*Ignore*/
            }
            // The short side, converted with pxToDpFloat, becomes the accepted express width for
            // every banner slot below.
            float targetWidth = ut.pxToDpFloat(context, expectExpressWidth);
            ut.pxToDpFloat(context, expectExpressWidth / (float) 640 * 100);
            // Load
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            for (AdConfigParser.ConfigResult config : newSources) {
                // Each source gets its own loader and listener, all tied to this task.
                TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
                // Set params for ad slot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.sourceId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(targetWidth, ut.expressHeightDp())
                        .build();
                // Load
                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A failure of this source goes through the task's counting and may end
                        // the wait.
                        task.onSlotFailed(code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        String codeId = adSlot.getCodeId();
                        task.slotsCounter++;
                        try {
                            List<TTNativeExpressAd> list = bannerAdList.get(codeId);
                            if (list == null) list = new ArrayList<>();
                            // All returned ads are appended to the source's list, so a load that
                            // returns several banners fills the pool for later requests; an empty
                            // result adds nothing.
                            if (ads.size() > 0) list.addAll(ads);
                            if (list.size() > 0) bannerAdList.put(codeId, list);
                        } catch (Throwable e) { /*Ignore*/ }
                        // Delivers after pooling. If the result was empty and no other pooled ad
                        // matches, the listener gets the last error, which is code 0 with the
                        // ut.oooooO message if no failure has occurred yet.
                        task.deliverResult();
                    }
                });
            }
        }
    }

    /**
     * Native express pool, with the same structure and oldest-first order as the banner pool.
     */
    public final Map<String, List<TTNativeExpressAd>> nativeExpressAdList = new HashMap<>();

    /**
     * Same one-shot lifecycle as the other tasks, answering a NativeExpressAdHandler.
     */
    public final class NativeExpressLoadTask extends BaseLoadTask {
        public NativeExpressAdHandler listener;
        public boolean isTimeOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public Runnable runnable;
        public int slotsAmount = 0;
        public int slotsCounter = 0;
        public final Object lock = new Object();
        public boolean isCallbackCalled = false;
        public final List<AdConfigParser.ConfigResult> slotsList = new ArrayList<>();

        public NativeExpressLoadTask() {
            // Gives up waiting for the remaining slots after the timeout
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Timeout forces delivery through onSlotFailed with code 0.
                    isTimeOut = true;
                    onSlotFailed(0, ut.oooooO(new byte[]{}, new byte[]{}));
                }
            };
            handler.postDelayed(runnable, AdProvider.getProvider().getTimeoutMs());
        }

        /**
         * The last failure wins; the wait ends when all requested slots have answered, when none
         * were requested, or when time runs out.
         */
        public void onSlotFailed(int error, String message) {
            errCode = error;
            errMessage = message;
            slotsCounter++;
            if (slotsCounter == slotsAmount || slotsAmount == 0 || isTimeOut) {
                deliverResult();
            }
        }

        /**
         * Delivers the oldest ad of the first matching pool key, wrapped in a one-element list, or
         * else the stored error.
         */
        public final void deliverResult() {
            synchronized (lock) {
                if (isCallbackCalled) return;
                isCallbackCalled = true;
                handler.removeCallbacks(runnable);
                if (listener == null) return;

                boolean delivered = false;
                if (nativeExpressAdList.size() > 0) {
                    List<String> addKeys = new ArrayList<>();
                    // A snapshot of the keys, so removal inside the loop is allowed.
                    addKeys.addAll(nativeExpressAdList.keySet());
                    for (String k : addKeys) {
                        boolean inSlots = false;
                        // Only keys of this request's slots, when slots are given
                        if (slotsList.size() > 0) {
                            for (AdConfigParser.ConfigResult slot : slotsList) {
                                if (slot == null) continue;
                                if (Objects.equals(k, slot.sourceId)) {
                                    inSlots = true;
                                    break;
                                }
                            }
                            if (!inSlots) continue;
                        }
                        if (nativeExpressAdList.containsKey(k)) {
                            List<TTNativeExpressAd> list = nativeExpressAdList.get(k);
                            if (list != null && list.size() > 0) {
                                TTNativeExpressAd res = list.remove(0);
                                if (listener != null) {
                                    listener.sourceId = k;
                                    ArrayList<TTNativeExpressAd> newList = new ArrayList<>();
                                    newList.add(res);
                                    listener.onNativeExpressAdLoad(newList);
                                }
                                // An emptied list is dropped so the key no longer counts as pooled
                                // in loadNativeExpress.
                                if (list.size() <= 0) nativeExpressAdList.remove(k);
                                delivered = true;
                                break;
                            } else nativeExpressAdList.remove(k);
                        }
                    }
                }
                if (!delivered) {
                    if (listener != null) listener.onError(
                            errCode,
                            TextUtils.isEmpty(errMessage) ? ut.oooooO(new byte[]{}, new byte[]{}) : errMessage
                    );
                }
            }
        }
    }

    /**
     * Serves a native express ad for adKey and loads from sources of adType 8 or 7 that have
     * nothing pooled.
     */
    public synchronized void loadNativeExpress(Context context, String adKey, NativeExpressAdHandler listener) {
        AdConfigParser adConfigParser = new AdConfigParser();
        adConfigParser.updateSources(adKey, "");
        List<AdConfigParser.ConfigResult> allSources = adConfigParser.getAllSources();
        List<AdConfigParser.ConfigResult> newSources = new ArrayList<>();
        boolean hasAnyInPool = false;
        if (allSources.size() > 0) {
            for (AdConfigParser.ConfigResult source : allSources) {
                // Sources of adType 8 and 7 share this one pool.
                if (!(source.adType == 8 || source.adType == 7)) continue;
                boolean inPool = false;
                if (nativeExpressAdList.containsKey(source.sourceId)) {
                    List<TTNativeExpressAd> list = nativeExpressAdList.get(source.sourceId);
                    if (list != null && list.size() > 0) {
                        inPool = true;
                        hasAnyInPool = true;
                    }
                }
                if (!inPool) newSources.add(source);
            }
        }
        NativeExpressLoadTask task = new NativeExpressLoadTask();
        task.listener = listener;
        task.slotsAmount = newSources.size();
        task.slotsList.clear();
        task.slotsList.addAll(allSources);
        // Delivers immediately when something is pooled or nothing is requested; the loads below
        // still fill the pool.
        if (hasAnyInPool || newSources.isEmpty()) task.deliverResult();
        if (newSources.size() > 0) {
            float expressViewWidth = ut.pxToDpFloat(context, AdProvider.getProvider().getAdWidthDp(context));
            //for Orientation
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            // In landscape the width is multiplied by 1.5, so a width of 360 becomes 540; in any
            // other orientation it is used as is.
            if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
                expressViewWidth = expressViewWidth * 3 / 2f;
            }
            // The requested ad count is the source's priority value, and every ad returned is
            // appended to the pool.
            for (AdConfigParser.ConfigResult config : newSources) {
                // Set params for ad slot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.sourceId)
                        .setSupportDeepLink(true)
                        .setAdCount(config.priority)
                        .setExpressViewAcceptedSize(expressViewWidth, 0f)
                        .build();
                // Load
                TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
                // Same callback pattern as for banners: failures go to the task's counter, and
                // successes are pooled and trigger delivery.
                mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        task.onSlotFailed(code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        String codeId = adSlot.getCodeId();
                        task.slotsCounter++;
                        try {
                            List<TTNativeExpressAd> list = nativeExpressAdList.get(codeId);
                            if (list == null) list = new ArrayList<>();
                            // Every returned ad is appended, so extra ads stay pooled for later
                            // calls.
                            if (ads.size() > 0) list.addAll(ads);
                            if (list.size() > 0) nativeExpressAdList.put(codeId, list);
                        } catch (Throwable e) { /*Ignore*/ }
                        task.deliverResult();
                    }
                });
            }
        }
    }

    /**
     * Full-screen video pool keyed by source id; the oldest ad is served first.
     */
    public final Map<String, List<TTFullScreenVideoAd>> fullScreenVideoAdList = new HashMap<>();

    /**
     * One-shot task for a full-screen video request; its listener receives the source id in
     * slotCode rather than sourceId.
     */
    public final class FullScreenVideoLoadTask extends BaseLoadTask {
        public FullScreenVideoCallbackBase listener;
        public boolean isTimeOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public Runnable runnable;
        public int slotsAmount = 0;
        public int slotsCounter = 0;
        public final Object lock = new Object();
        public boolean isCallbackCalled = false;
        public final List<AdConfigParser.ConfigResult> slotsList = new ArrayList<>();

        public FullScreenVideoLoadTask() {
            // Gives up waiting for the remaining slots after the timeout
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The timeout ends the wait with code 0 unless a pooled video matches.
                    isTimeOut = true;
                    onSlotFailed(0, ut.oooooO(new byte[]{}, new byte[]{}));
                }
            };
            handler.postDelayed(runnable, AdProvider.getProvider().getTimeoutMs());
        }

        /**
         * Same counting rule as the other tasks: store the last failure, and deliver when all have
         * answered, when none were requested, or on timeout.
         */
        public void onSlotFailed(int error, String message) {
            errCode = error;
            errMessage = message;
            slotsCounter++;
            if (slotsCounter == slotsAmount || slotsAmount == 0 || isTimeOut) {
                deliverResult();
            }
        }

        /**
         * Pops one video from the first pool key that belongs to this request's sources, or else
         * reports the stored error.
         */
        public final void deliverResult() {
            synchronized (lock) {
                if (isCallbackCalled) return;
                isCallbackCalled = true;
                handler.removeCallbacks(runnable);
                if (listener == null) return;

                boolean delivered = false;
                if (fullScreenVideoAdList.size() > 0) {
                    List<String> addKeys = new ArrayList<>();
                    // A snapshot of the keys, so the loop can remove entries.
                    addKeys.addAll(fullScreenVideoAdList.keySet());
                    for (String k : addKeys) {
                        boolean inSlots = false;
                        // Only keys of this request's slots, when slots are given
                        if (slotsList.size() > 0) {
                            for (AdConfigParser.ConfigResult slot : slotsList) {
                                if (slot == null) continue;
                                if (Objects.equals(k, slot.sourceId)) {
                                    inSlots = true;
                                    break;
                                }
                            }
                            if (!inSlots) continue;
                        }
                        if (fullScreenVideoAdList.containsKey(k)) {
                            List<TTFullScreenVideoAd> list = fullScreenVideoAdList.get(k);
                            if (list != null && list.size() > 0) {
                                if (listener != null) {
                                    // slotCode carries the pool key to the listener.
                                    listener.slotCode = k;
                                    listener.onFullScreenVideoAdLoad(list.remove(0));
                                }
                                if (list.size() <= 0) fullScreenVideoAdList.remove(k);
                                delivered = true;
                                break;
                            } else fullScreenVideoAdList.remove(k);
                        }
                    }
                }
                if (!delivered) {
                    // Error path: the last code and message, with an empty message replaced by the
                    // value from ut.oooooO.
                    if (listener != null) listener.onError(
                            errCode,
                            TextUtils.isEmpty(errMessage) ? ut.oooooO(new byte[]{}, new byte[]{}) : errMessage
                    );
                }
            }
        }
    }

    /**
     * Serves a full-screen video for adKey and loads from sources of adType 2 or 5 that have
     * nothing pooled.
     */
    public synchronized void loadFullScreenVideo(Context context, String adKey, FullScreenVideoCallbackBase listener) {
        AdConfigParser adConfigParser = new AdConfigParser();
        adConfigParser.updateSources(adKey, "");
        List<AdConfigParser.ConfigResult> allSources = adConfigParser.getAllSources();
        List<AdConfigParser.ConfigResult> newSources = new ArrayList<>();
        boolean hasAnyInPool = false;
        if (allSources.size() > 0) {
            for (AdConfigParser.ConfigResult source : allSources) {
                if (!(source.adType == 2 || source.adType == 5)) continue;
                boolean inPool = false;
                if (fullScreenVideoAdList.containsKey(source.sourceId)) {
                    List<TTFullScreenVideoAd> list = fullScreenVideoAdList.get(source.sourceId);
                    if (list != null && list.size() > 0) {
                        inPool = true;
                        hasAnyInPool = true;
                    }
                }
                if (!inPool) newSources.add(source);
            }
        }
        FullScreenVideoLoadTask task = new FullScreenVideoLoadTask();
        task.listener = listener;
        task.slotsAmount = newSources.size();
        task.slotsList.clear();
        task.slotsList.addAll(allSources);
        // A pooled video, or nothing to load, answers now; the loads still run and refill the
        // pool.
        if (hasAnyInPool || newSources.isEmpty()) task.deliverResult();
        if (newSources.size() > 0) {
            ut.pxToDpFloat(context, AdProvider.getProvider().getAdWidthDp(context));
            //For Orientation
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The raw Configuration orientation value is passed to every slot below.
            int orientationVideo = context.getResources().getConfiguration().orientation;
            // Both the express size and the image size use the screen size in pixels from the
            // display metrics.
            for (AdConfigParser.ConfigResult config : newSources) {
                // Set Params
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.sourceId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(dm.widthPixels, dm.heightPixels)
                        .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
                        .setOrientation(orientationVideo)
                        .build();
                // Load
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
                mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        task.onSlotFailed(code, message);
                    }

                    // The ad is pooled on the load callback. The cached callbacks below do
                    // nothing, so delivery does not wait for the video to be cached.
                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        String codeId = adSlot.getCodeId();
                        task.slotsCounter++;
                        try {
                            List<TTFullScreenVideoAd> list = fullScreenVideoAdList.get(codeId);
                            if (list == null) list = new ArrayList<>();
                            list.add(ad);
                            if (list.size() > 0) fullScreenVideoAdList.put(codeId, list);
                        } catch (Throwable e) { /*Ignore*/ }
                        task.deliverResult();
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    }
                });
            }
        }
    }

    /**
     * Reward video pool keyed by source id; the oldest ad is served first.
     */
    public final Map<String, List<TTRewardVideoAd>> rewardVideoAdList = new HashMap<>();

    /**
     * One-shot task for a reward video request, with the same timeout, counting and single
     * delivery as the other tasks.
     */
    public final class RewardVideoLoadTask extends BaseLoadTask {
        public RewardVideoAdBase listener;
        public boolean isTimeOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public Runnable runnable;
        public int slotsAmount = 0;
        public int slotsCounter = 0;
        public final Object lock = new Object();
        public boolean isCallbackCalled = false;
        public final List<AdConfigParser.ConfigResult> slotsList = new ArrayList<>();

        public RewardVideoLoadTask() {
            // Gives up waiting for the remaining slots after the timeout
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The timeout forces delivery, with error code 0 if no pooled video matches.
                    isTimeOut = true;
                    onSlotFailed(0, ut.oooooO(new byte[]{}, new byte[]{}));
                }
            };
            handler.postDelayed(runnable, AdProvider.getProvider().getTimeoutMs());
        }

        /**
         * Stores the last failure and delivers when all requested slots have answered, when none
         * were requested, or on timeout.
         */
        public void onSlotFailed(int error, String message) {
            errCode = error;
            errMessage = message;
            slotsCounter++;
            if (slotsCounter == slotsAmount || slotsAmount == 0 || isTimeOut) {
                deliverResult();
            }
        }

        /**
         * Takes the oldest ad of the first matching pool key, or reports the stored error.
         */
        public final void deliverResult() {
            synchronized (lock) {
                if (isCallbackCalled) return;
                isCallbackCalled = true;
                handler.removeCallbacks(runnable);
                if (listener == null) return;

                boolean delivered = false;
                if (rewardVideoAdList.size() > 0) {
                    List<String> addKeys = new ArrayList<>();
                    // A snapshot of the keys, so entries can be removed inside the loop.
                    addKeys.addAll(rewardVideoAdList.keySet());
                    for (String k : addKeys) {
                        boolean inSlots = false;
                        // Only keys of this request's slots, when slots are given
                        if (slotsList.size() > 0) {
                            for (AdConfigParser.ConfigResult slot : slotsList) {
                                if (slot == null) continue;
                                if (Objects.equals(k, slot.sourceId)) {
                                    inSlots = true;
                                    break;
                                }
                            }
                            if (!inSlots) continue;
                        }
                        if (rewardVideoAdList.containsKey(k)) {
                            List<TTRewardVideoAd> list = rewardVideoAdList.get(k);
                            if (list != null && list.size() > 0) {
                                if (listener != null) {
                                    // sourceId tells the listener which source the video came
                                    // from.
                                    listener.sourceId = k;
                                    listener.onRewardVideoAdLoad(list.remove(0));
                                }
                                if (list.size() <= 0) rewardVideoAdList.remove(k);
                                delivered = true;
                                break;
                            } else rewardVideoAdList.remove(k);
                        }
                    }
                }
                if (!delivered) {
                    // No pooled video matches these sources, so the last failure is reported.
                    if (listener != null) listener.onError(
                            errCode,
                            TextUtils.isEmpty(errMessage) ? ut.oooooO(new byte[]{}, new byte[]{}) : errMessage
                    );
                }
            }
        }
    }

    /**
     * Serves a reward video for adKey and loads from sources of adType 4 that have nothing pooled.
     */
    public synchronized void loadRewardVideo(Context context, String adKey, RewardVideoAdBase listener) {
        AdConfigParser adConfigParser = new AdConfigParser();
        adConfigParser.updateSources(adKey, "");
        List<AdConfigParser.ConfigResult> allSources = adConfigParser.getAllSources();
        List<AdConfigParser.ConfigResult> newSources = new ArrayList<>();
        boolean hasAnyInPool = false;
        if (allSources.size() > 0) {
            for (AdConfigParser.ConfigResult source : allSources) {
                if (source.adType != 4) continue;
                boolean inPool = false;
                if (rewardVideoAdList.containsKey(source.sourceId)) {
                    List<TTRewardVideoAd> list = rewardVideoAdList.get(source.sourceId);
                    if (list != null && list.size() > 0) {
                        inPool = true;
                        hasAnyInPool = true;
                    }
                }
                if (!inPool) newSources.add(source);
            }
        }
        RewardVideoLoadTask task = new RewardVideoLoadTask();
        task.listener = listener;
        task.slotsAmount = newSources.size();
        task.slotsList.clear();
        task.slotsList.addAll(allSources);
        // A pooled video, or nothing to load, answers now; the loads below still refill the pool.
        if (hasAnyInPool || newSources.isEmpty()) task.deliverResult();
        if (newSources.size() > 0) {
            //for Orientation
            int orientation = context.getResources().getConfiguration().orientation;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Each slot passes orientation as 2 for landscape and 1 for any other value, including
            // undefined, and uses the screen size in pixels for both the express and image sizes.
            for (AdConfigParser.ConfigResult config : newSources) {
                // Set Params
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.sourceId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(dm.widthPixels, dm.heightPixels)
                        .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
                        .setUserID("")//user id
                        .setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1)
                        .build();
                // Load
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
                // Failures go through the task's counting; a loaded video is pooled and triggers
                // delivery.
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        task.onSlotFailed(code, message);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // Pooled on load; the cached callbacks below are empty, so delivery does
                        // not wait for caching.
                        String codeId = adSlot.getCodeId();
                        task.slotsCounter++;
                        try {
                            List<TTRewardVideoAd> list = rewardVideoAdList.get(codeId);
                            if (list == null) list = new ArrayList<>();
                            list.add(ad);
                            if (list.size() > 0) rewardVideoAdList.put(codeId, list);
                        } catch (Throwable e) { /*Ignore*/ }
                        // If the task has already answered, this video simply stays pooled for the
                        // next request.
                        task.deliverResult();
                    }

                    @Override
                    public void onRewardVideoCached() {
                    }

                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ad) {
                    }
                });
            }
        }
    }
}
