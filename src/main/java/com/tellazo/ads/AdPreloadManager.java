/*
 * Preloads five kinds of ads (splash, native express, interstitial, reward video and native
 * unified) through the com.qq.e ad SDK and keeps the loaded holders in per-type maps keyed by
 * posId, each list ordered newest first. Each load method parses the slot configuration, checks
 * which matching slots already have cached holders, creates a task that arms a timeout on the main
 * thread, and starts an SDK load for every matching slot without cached holders. A task hands the
 * caller's listener at most one result: the first cached holder found by walking the configured
 * slots in order, or an error with code 0 when none is found. It dispatches at once on a cache
 * hit, on the first successful load, once every started load has reported an error, or when the
 * timeout fires; loads that finish later only refill the cache for the next call.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.bytedance.adsdk.p.p.p.ut;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告预加载管理器
 * 负责根据广告配置列表预加载广告，并缓存广告实例。
 * 支持开屏、插屏、信息流、激励视频等多种广告类型的统一预加载管理。
 */
public class AdPreloadManager {
    /**
     * Declared volatile so the double-checked locking in getInstance never publishes a partly
     * built manager to another thread.
     */
    public static volatile AdPreloadManager instance;

    // 缓存所有准备好的开屏广告
    public final Map<String, List<SplashAdHolder>> splashCache = new HashMap<>();

    // 缓存所有准备好的信息流(模板、原生渲染)广告
    public final Map<String, List<NativeExpressAdHolder>> nativeExpressCache = new HashMap<>();
    // 缓存所有准备好的插屏广告
    public final Map<String, List<InterstitialAdHolder>> interstitialCache = new HashMap<>();
    // 缓存所有准备好的激励视频广告
    public final Map<String, List<RewardVideoAdHolder>> rewardVideoCache = new HashMap<>();
    // 缓存所有准备好的原生自渲染(NativeUnified)广告
    public final Map<String, List<NativeUnifiedAdHolder>> nativeUnifiedCache = new HashMap<>();

    /**
     * Lazily creates the single shared manager: the unsynchronized check keeps later calls
     * lock-free, and the second check inside the class lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static AdPreloadManager getInstance() {
        if (instance == null) {
            synchronized (AdPreloadManager.class) {
                if (instance == null) {
                    instance = new AdPreloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Per-call state for one splash request; the other four task classes follow the same shape
     * against their own cache. The load callbacks and the timeout both push it toward
     * dispatchResult, which takes lock and uses the dispatched flag so the listener is answered at
     * most once per task.
     */
    public final class SplashTask {
        public SplashAdHolder.SplashLoadListener listener;
        public boolean timedOut = false;
        /**
         * Bound to the main looper, so the timeout runnable runs on the UI thread whichever thread
         * called the load method.
         */
        public Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Number of SDK loads this task started, i.e. matching slots that had no cached holder; 0
         * means nothing was started.
         */
        public int expectedCount = 0;
        /**
         * Incremented by every load callback, success or error, and by the timeout; compared
         * against expectedCount to tell when all started loads have failed.
         */
        public int callbackCount = 0;
        public final Object lock = new Object();
        /**
         * Once true, later calls to dispatchResult return at once, so a load that succeeds after
         * an earlier dispatch only adds to the cache.
         */
        public boolean dispatched = false;
        /**
         * Copy of every parsed slot, not only the splash ones, kept in configuration order;
         * dispatchResult walks it so the earliest listed posId with a cached holder wins.
         */
        public final List<AdSlotConfig.AdConfigItem> configItems =
            new ArrayList<>();

        /**
         * Finds one cached holder for the listener or reports an error. Example: configItems A, B
         * with splashCache holding A → [x] and B → [y, z]: A is removed and handed out as x, its
         * list is left empty so A stays out of the map, and the loop stops before B.
         */
        public final void dispatchResult() {
            synchronized (lock) {
                if (dispatched)
                    return;
                // Set before the null-listener check, so a task with no listener is also closed
                // and cannot dispatch again.
                dispatched = true;
                // 取消超时任务
                handler.removeCallbacks(timeoutRunnable);
                if (listener == null)
                    return;
                boolean dispatchedAny = false;
                if (configItems.size() > 0) {
                    for (AdSlotConfig.AdConfigItem cfg : configItems) {
                        if (splashCache.containsKey(cfg.posId)) {
                            // The list is taken out of the map first and put back only when
                            // holders remain, so a posId whose last holder was handed out has no
                            // entry and its slot is loaded again on the next call.
                            List<SplashAdHolder> resultList = splashCache.remove(cfg.posId);
                            if (resultList != null && resultList.size() > 0) {
                                if (listener != null) {
                                    // Index 0 is the newest holder because onAdLoaded puts each
                                    // new ad at the front of the list.
                                    SplashAdHolder result = resultList.remove(0);
                                    listener.onAdLoaded(cfg.posId, result);
                                }
                                if (resultList.size() > 0)
                                    splashCache.put(cfg.posId, resultList);
                                dispatchedAny = true;
                                break;
                            }
                        }
                    }
                }
                // 没有缓存广告，或缓存的广告已被取走
                if (!dispatchedAny) {
                    // Reached when no configured posId had a non-empty list; the error code is 0
                    // and the message is built by ut.oooooO.
                    if (listener != null)
                        listener.onError(0, ut.oooooO(new byte[] {}, new byte[] {}));
                    return;
                }
            }
        }

        // 超时计时器
        public Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Setting timedOut before the check makes the condition below true on every run,
                // so the timeout always reaches dispatchResult, which does nothing if a result was
                // already sent.
                timedOut = true;
                ut.oooooO(new byte[] {}, new byte[] {});
                // 超时兜底：只要超时到达，就触发一次结果分发（如果尚未分发）
                callbackCount++;
                // timedOut also stays true afterwards, so any load error arriving after the
                // timeout passes the same check in the listener and calls dispatchResult, where
                // the dispatched flag stops it.
                if (callbackCount == expectedCount || expectedCount == 0 || timedOut) {
                    dispatchResult();
                }
            }
        };
    }

    /**
     * Same flow as SplashTask, drawing from nativeExpressCache; it serves the native express loads
     * started by loadNativeExpressAd.
     */
    public final class NativeExpressTask {
        public NativeExpressAdHolder.NativeExpressLoadListener listener;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int callbackCount = 0;
        public final Object lock = new Object();
        public boolean dispatched = false;
        public final List<AdSlotConfig.AdConfigItem> configItems =
            new ArrayList<>();

        /**
         * Walks configItems in order and hands out the front holder of the first posId with a
         * non-empty list in nativeExpressCache, otherwise reports error code 0.
         */
        public final void dispatchResult() {
            synchronized (lock) {
                if (dispatched)
                    return;
                dispatched = true;
                // 取消超时任务
                handler.removeCallbacks(timeoutRunnable);
                if (listener == null)
                    return;
                boolean dispatchedAny = false;
                if (configItems.size() > 0) {
                    for (AdSlotConfig.AdConfigItem cfg : configItems) {
                        if (nativeExpressCache.containsKey(cfg.posId)) {
                            List<NativeExpressAdHolder> resultList = nativeExpressCache.remove(cfg.posId);
                            if (resultList != null && resultList.size() > 0) {
                                if (listener != null) {
                                    NativeExpressAdHolder result = resultList.remove(0);
                                    listener.onAdLoaded(cfg.posId, result);
                                }
                                if (resultList.size() > 0)
                                    nativeExpressCache.put(cfg.posId, resultList);
                                dispatchedAny = true;
                                break;
                            }
                        }
                    }
                }
                // 没有缓存广告，或缓存的广告已被取走
                if (!dispatchedAny) {
                    if (listener != null)
                        listener.onError(0, ut.oooooO(new byte[] {}, new byte[] {}));
                    return;
                }
            }
        }

        // 超时计时器
        public Runnable timeoutRunnable = new Runnable() {
            // Runs on the main thread after the configured timeout and forces one dispatch if none
            // has happened yet.
            @Override
            public void run() {
                timedOut = true;
                ut.oooooO(new byte[] {}, new byte[] {});
                // 超时兜底：只要超时到达，就触发一次结果分发（如果尚未分发）
                callbackCount++;
                if (callbackCount == expectedCount || expectedCount == 0 || timedOut) {
                    dispatchResult();
                }
            }
        };
    }

    /**
     * Same flow as SplashTask, drawing from interstitialCache for both full-screen and normal
     * interstitial slots.
     */
    public final class InterstitialTask {
        public InterstitialAdHolder.InterstitialLoadListener listener;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int callbackCount = 0;
        public final Object lock = new Object();
        public boolean dispatched = false;
        public final List<AdSlotConfig.AdConfigItem> configItems =
            new ArrayList<>();

        /**
         * Hands out the newest cached interstitial holder of the first configured posId that has
         * one; remaining holders go back into the map.
         */
        public final void dispatchResult() {
            synchronized (lock) {
                if (dispatched)
                    return;
                dispatched = true;
                // 取消超时任务
                handler.removeCallbacks(timeoutRunnable);
                if (listener == null)
                    return;
                boolean dispatchedAny = false;
                if (configItems.size() > 0) {
                    for (AdSlotConfig.AdConfigItem cfg : configItems) {
                        if (interstitialCache.containsKey(cfg.posId)) {
                            List<InterstitialAdHolder> resultList = interstitialCache.remove(cfg.posId);
                            if (resultList != null && resultList.size() > 0) {
                                if (listener != null) {
                                    InterstitialAdHolder result = resultList.remove(0);
                                    listener.onAdLoaded(cfg.posId, result);
                                }
                                if (resultList.size() > 0)
                                    interstitialCache.put(cfg.posId, resultList);
                                dispatchedAny = true;
                                break;
                            }
                        }
                    }
                }
                // 没有缓存广告，或缓存的广告已被取走
                if (!dispatchedAny) {
                    if (listener != null)
                        listener.onError(0, ut.oooooO(new byte[] {}, new byte[] {}));
                    return;
                }
            }
        }

        // 超时计时器
        public Runnable timeoutRunnable = new Runnable() {
            // Forces one dispatch after the timeout, so the caller still gets an error if no
            // interstitial loaded and every load is still pending.
            @Override
            public void run() {
                timedOut = true;
                ut.oooooO(new byte[] {}, new byte[] {});
                // 超时兜底：只要超时到达，就触发一次结果分发（如果尚未分发）
                callbackCount++;
                if (callbackCount == expectedCount || expectedCount == 0 || timedOut) {
                    dispatchResult();
                }
            }
        };
    }

    /**
     * Same flow as SplashTask against rewardVideoCache, except that dispatchResult restores the
     * remaining holders before calling the listener and skips null entries.
     */
    public final class RewardVideoTask {
        public RewardVideoAdHolder.RewardVideoLoadListener listener;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int callbackCount = 0;
        public final Object lock = new Object();
        public boolean dispatched = false;
        public final List<AdSlotConfig.AdConfigItem> configItems =
            new ArrayList<>();

        /**
         * Unlike the other tasks, the front holder is removed whether or not the listener is set,
         * and the rest of the list is put back before the listener runs.
         */
        public final void dispatchResult() {
            synchronized (lock) {
                if (dispatched)
                    return;
                dispatched = true;
                // 取消超时任务
                handler.removeCallbacks(timeoutRunnable);
                if (listener == null)
                    return;
                // 没有缓存激励视频广告，或缓存的激励视频广告已被取走
                boolean dispatchedAny = false;
                if (configItems.size() > 0) {
                    for (AdSlotConfig.AdConfigItem cfg : configItems) {
                        if (rewardVideoCache.containsKey(cfg.posId)) {
                            List<RewardVideoAdHolder> resultList = rewardVideoCache.remove(cfg.posId);
                            if (resultList != null && resultList.size() > 0) {
                                // Example: list [null, r] for posId A gives result null, [r] goes
                                // back under A, and since result is null the loop moves on to the
                                // next configured posId; A's r is served on a later call.
                                RewardVideoAdHolder result = resultList.remove(0);
                                if (resultList.size() > 0)
                                    rewardVideoCache.put(cfg.posId, resultList);
                                // A null holder does not count as a dispatch, so the loop
                                // continues instead of delivering it.
                                if (result != null) {
                                    if (listener != null) {
                                        listener.onAdLoaded(cfg.posId, result);
                                    }
                                    dispatchedAny = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (!dispatchedAny) {
                    if (listener != null)
                        listener.onError(0, ut.oooooO(new byte[] {}, new byte[] {}));
                    return;
                }
            }
        }

        // 超时计时器
        public Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Forces a single dispatch after the timeout; because dispatched is checked under
                // lock, it cannot repeat a delivery made by a load callback.
                timedOut = true;
                ut.oooooO(new byte[] {}, new byte[] {});
                // 超时兜底：只要超时到达，就触发一次结果分发（如果尚未分发）
                callbackCount++;
                if (callbackCount == expectedCount || expectedCount == 0 || timedOut) {
                    dispatchResult();
                }
            }
        };
    }

    /**
     * Same flow as SplashTask against nativeUnifiedCache, serving the native unified loads started
     * by loadNativeUnifiedAd.
     */
    public final class NativeUnifiedTask {
        public NativeUnifiedAdHolder.NativeUnifiedLoadListener listener;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public int expectedCount = 0;
        public int callbackCount = 0;
        public final Object lock = new Object();
        public boolean dispatched = false;
        public final List<AdSlotConfig.AdConfigItem> configItems =
            new ArrayList<>();

        /**
         * Hands out the front holder of the first configured posId with cached native unified ads,
         * or reports error code 0.
         */
        public final void dispatchResult() {
            synchronized (lock) {
                if (dispatched)
                    return;
                dispatched = true;
                // 取消超时任务
                handler.removeCallbacks(timeoutRunnable);
                if (listener == null)
                    return;
                boolean dispatchedAny = false;
                if (configItems.size() > 0) {
                    for (AdSlotConfig.AdConfigItem cfg : configItems) {
                        if (nativeUnifiedCache.containsKey(cfg.posId)) {
                            List<NativeUnifiedAdHolder> resultList = nativeUnifiedCache.remove(cfg.posId);
                            if (resultList != null && resultList.size() > 0) {
                                if (listener != null) {
                                    NativeUnifiedAdHolder result = resultList.remove(0);
                                    listener.onAdLoaded(cfg.posId, result);
                                }
                                if (resultList.size() > 0)
                                    nativeUnifiedCache.put(cfg.posId, resultList);
                                dispatchedAny = true;
                                break;
                            }
                        }
                    }
                }
                // 没有缓存广告，或缓存的广告已被取走
                if (!dispatchedAny) {
                    if (listener != null)
                        listener.onError(0, ut.oooooO(new byte[] {}, new byte[] {}));
                    return;
                }
            }
        }

        // 超时计时器
        public Runnable timeoutRunnable = new Runnable() {
            // Timeout fallback for native unified loads: it ensures the listener is answered even
            // if no load ever calls back.
            @Override
            public void run() {
                timedOut = true;
                ut.oooooO(new byte[] {}, new byte[] {});
                // 超时兜底：只要超时到达，就触发一次结果分发（如果尚未分发）
                callbackCount++;
                if (callbackCount == expectedCount || expectedCount == 0 || timedOut) {
                    dispatchResult();
                }
            }
        };
    }

    /**
     * 预加载全部开屏/启动广告
     * 遍历广告配置列表，批量预加载所有开屏广告
     * @param context 上下文
     * @param slotConfig 广告配置JSON字符串
     * @param listener 开屏广告加载监听器
     */
    public synchronized void loadSplashAd(final Context context, final String slotConfig, final SplashAdHolder.SplashLoadListener listener) {
        // Parses the configuration anew on each call; the synchronized method stops two load calls
        // from scanning and updating the caches at once, though SDK callbacks run after the method
        // returns.
        final AdSlotConfig adSlots = new AdSlotConfig();
        adSlots.parse(slotConfig, "");
        List<AdSlotConfig.AdConfigItem> orders = adSlots.getItems();

        // True when at least one splash slot already has a cached holder; it only decides whether
        // to dispatch now, while uncached slots are still loaded below.
        boolean readyToShow = false;
        List<AdSlotConfig.AdConfigItem> slotsToLoad = new ArrayList<>();
        // 已有缓存广告的输出
        if (orders.size() > 0) {
            for (AdSlotConfig.AdConfigItem slot : orders) {
                // Only entries of type 10 are considered for splash loading; other types are
                // ignored here but still sit in task.configItems.
                if (slot.adType == 10) {
                    if (splashCache.containsKey(slot.posId)) {
                        List<SplashAdHolder> holders = splashCache.get(slot.posId);
                        // A posId with an empty list counts as uncached and is loaded again.
                        if (holders != null && holders.size() > 0) {
                            readyToShow = true;
                        } else {
                            slotsToLoad.add(slot);
                        }
                    } else {
                        slotsToLoad.add(slot);
                    }
                }
            }
        }

        final SplashTask task = new SplashTask();
        task.listener = listener;
        // The timeout is armed before any dispatch; dispatchResult removes it, so an immediate
        // cache-hit dispatch also cancels it. postDelayed takes the getTimeout value as
        // milliseconds.
        task.handler.postDelayed(task.timeoutRunnable, AdConfigManager.getInstance().getTimeout());
        // 缓存广告项快照，用于分发阶段定位对应缓存
        task.configItems.clear();
        // Copies all parsed items, so dispatch order follows the configuration order, not the
        // order loads finish.
        task.configItems.addAll(orders);
        // Example: three splash slots, one cached → readyToShow is true and expectedCount is 2; if
        // no slot is cached and none is type 10, expectedCount is 0 and only the timeout ends the
        // task, reporting an error.
        task.expectedCount = slotsToLoad.size();
        // 本地已有缓存广告，直接分发
        if (readyToShow)
            task.dispatchResult();

        // Loads start even after an immediate dispatch, so slots without holders are refilled for
        // later calls.
        if (slotsToLoad.size() > 0) {
            for (AdSlotConfig.AdConfigItem slot : slotsToLoad) {
                final SplashAdHolder holder = new SplashAdHolder();
                final String keyPosId =  slot.posId;
                final SplashAdHolder.SplashLoadListener loadListener = new SplashAdHolder.SplashLoadListener() {

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // An error dispatches only once every started load has called back or the
                        // timeout has passed; with two loads, the first error waits and the second
                        // one triggers a dispatch that finds nothing and reports error code 0.
                        task.callbackCount++;
                        if (task.callbackCount == task.expectedCount || task.expectedCount == 0 || task.timedOut)
                            task.dispatchResult();
                    }

                    @Override
                    public void onAdLoaded(String posId, SplashAdHolder ad) {
                        task.callbackCount++;
                        try {
                            // Builds a new list with the new ad first and the older holders after
                            // it, e.g. cached [x] plus new y gives [y, x], so dispatch serves y
                            // first.
                            List<SplashAdHolder> holders = new ArrayList<>();
                            holders.add(ad);
                            if (splashCache.containsKey(posId))
                                holders.addAll(splashCache.get(posId));
                            splashCache.put(posId, holders);
                        } catch (Throwable e) {}

                        // The first success dispatches without waiting for the remaining loads;
                        // since the ad was cached just above, dispatch normally finds it unless an
                        // earlier configured posId also has a holder.
                        task.dispatchResult();
                    }
                };

                holder.posId = keyPosId;
                holder.listener = loadListener;

                // The holder is passed as the SDK listener and keeps this load listener, so SDK
                // callbacks reach the code above through it; fetchAdOnly fetches the ad without
                // showing it.
                SplashAD ad = new SplashAD(context, keyPosId, holder);
                holder.ad = ad;
                ad.fetchAdOnly();
            }
        }
    }

    /**
     * 预加载全部信息流(模板、原生渲染)广告（异步方式）
     * @param context 上下文
     * @param slotConfig 广告配置JSON字符串
     * @param listener 信息流广告加载监听器
     */
    public synchronized void loadNativeExpressAd(final Context context, final String slotConfig, final NativeExpressAdHolder.NativeExpressLoadListener listener) {
        // Same steps as loadSplashAd, applied to native express slots and nativeExpressCache.
        final AdSlotConfig adSlots = new AdSlotConfig();
        adSlots.parse(slotConfig, "");
        List<AdSlotConfig.AdConfigItem> orders = adSlots.getItems();

        boolean readyToShow = false;
        List<AdSlotConfig.AdConfigItem> slotsToLoad = new ArrayList<>();
        // 已有缓存广告的输出
        if (orders.size() > 0) {
            for (AdSlotConfig.AdConfigItem slot : orders) {
                // Types 7 and 8 both go through NativeExpressAD and share one cache.
                if (slot.adType == 7 || slot.adType == 8) {
                    if (nativeExpressCache.containsKey(slot.posId)) {
                        List<NativeExpressAdHolder> holders = nativeExpressCache.get(slot.posId);
                        if (holders != null && holders.size() > 0) {
                            readyToShow = true;
                        } else {
                            slotsToLoad.add(slot);
                        }
                    } else {
                        slotsToLoad.add(slot);
                    }
                }
            }
        }
        // NativeExpress
        final NativeExpressTask task = new NativeExpressTask();
        task.listener = listener;
        task.handler.postDelayed(task.timeoutRunnable, AdConfigManager.getInstance().getTimeout());
        task.configItems.clear();
        task.configItems.addAll(orders);
        task.expectedCount = slotsToLoad.size();
        if (readyToShow)
            task.dispatchResult();

        if (slotsToLoad.size() > 0) {
            for (AdSlotConfig.AdConfigItem slot : slotsToLoad) {
                final NativeExpressAdHolder holder = new NativeExpressAdHolder();
                final String keyPosId =  slot.posId;
                final NativeExpressAdHolder.NativeExpressLoadListener loadListener = new NativeExpressAdHolder.NativeExpressLoadListener() {

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        task.callbackCount++;
                        if (task.callbackCount == task.expectedCount || task.expectedCount == 0 || task.timedOut)
                            task.dispatchResult();
                    }

                    @Override
                    public void onAdLoaded(String posId, NativeExpressAdHolder ad) {
                        // Caches under the slot's configured posId from the loop, not the posId
                        // passed to the callback.
                        final String slotPosId = slot.posId;
                        task.callbackCount++;
                        try {
                            List<NativeExpressAdHolder> holders = new ArrayList<>();
                            holders.add(ad);
                            if (nativeExpressCache.containsKey(slotPosId))
                                holders.addAll(nativeExpressCache.get(slotPosId));
                            nativeExpressCache.put(slotPosId, holders);
                        } catch (Throwable e) {}

                        task.dispatchResult();
                    }
                };

                holder.posId = keyPosId;
                holder.listener = loadListener;
                
                // Default width of 600 used when the screen metrics cannot be read.
                int adWidth = 600;
                try {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    // Taking the smaller side gives the portrait width whatever the current
                    // orientation.
                    int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
                    // Integer division runs first: a 1080-pixel side gives 1080 / 6 = 180, times 5
                    // = 900, which is passed to ut.pxToDp; 1079 gives 179 × 5 = 895.
                    adWidth = ut.pxToDp(context, screenWidth / 6 * 5);
                } catch (final Throwable e) {}
                // Fixed width with AUTO_HEIGHT lets the SDK decide the height of the rendered ad.
                ADSize adSize = new ADSize(adWidth, ADSize.AUTO_HEIGHT);
                NativeExpressAD ad = new NativeExpressAD(context, adSize, keyPosId, holder);
                holder.ad = ad;
                // Video ads auto-play only on Wi-Fi and start muted.
                ad.setVideoOption(
                    new VideoOption.Builder()
                        .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                        .setAutoPlayMuted(true)
                        .build());
                // Asks for a count of 1 ad per native express slot.
                ad.loadAD(1);
            }
        }
    }

    /**
     * 预加载全部插屏/弹屏广告
     * @param activity Activity
     * @param slotConfig 广告配置JSON字符串
     * @param listener 插屏广告加载监听器
     */
    public synchronized void loadInterstitialAd(final Activity activity, final String slotConfig, final InterstitialAdHolder.InterstitialLoadListener listener) {
        // Same steps as loadSplashAd for interstitial slots; it takes an Activity because
        // UnifiedInterstitialAD is built from one.
        final AdSlotConfig adSlots = new AdSlotConfig();
        adSlots.parse(slotConfig, "");
        List<AdSlotConfig.AdConfigItem> orders = adSlots.getItems();

        boolean readyToShow = false;
        List<AdSlotConfig.AdConfigItem> slotsToLoad = new ArrayList<>();
        // 已有缓存广告的输出
        if (orders.size() > 0) {
            for (AdSlotConfig.AdConfigItem slot : orders) {
                // Type 5 loads a full-screen interstitial and type 2 a normal one; both go into
                // interstitialCache.
                if (slot.adType == 5 || slot.adType == 2) {
                    if (interstitialCache.containsKey(slot.posId)) {
                        List<InterstitialAdHolder> holders = interstitialCache.get(slot.posId);
                        if (holders != null && holders.size() > 0) {
                            readyToShow = true;
                        } else {
                            slotsToLoad.add(slot);
                        }
                    } else {
                        slotsToLoad.add(slot);
                    }
                }
            }
        }
        // 插屏广告
        final InterstitialTask task = new InterstitialTask();
        task.listener = listener;
        task.handler.postDelayed(task.timeoutRunnable, AdConfigManager.getInstance().getTimeout());
        task.configItems.clear();
        task.configItems.addAll(orders);
        task.expectedCount = slotsToLoad.size();
        if (readyToShow)
            task.dispatchResult();

        if (slotsToLoad.size() > 0) {
            for (AdSlotConfig.AdConfigItem slot : slotsToLoad) {
                // 是否全屏广告
                boolean isFullScreen = slot.adType == 5;
                // fullScreen is recorded on the holder so the load call below and any later use of
                // the holder can tell the two kinds apart.
                final InterstitialAdHolder holder = new InterstitialAdHolder();
                final String keyPosId =  slot.posId;
                final InterstitialAdHolder.InterstitialLoadListener loadListener = new InterstitialAdHolder.InterstitialLoadListener() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        task.callbackCount++;
                        if(task.callbackCount == task.expectedCount || task.expectedCount == 0 || task.timedOut)
                            task.dispatchResult();
                    }

                    @Override
                    public void onAdLoaded(String posId, InterstitialAdHolder ad) {
                        task.callbackCount++;
                        try {
                            List<InterstitialAdHolder> holders = new ArrayList<>();
                            holders.add(ad);
                            if (interstitialCache.containsKey(posId))
                                holders.addAll(interstitialCache.get(posId));
                            // Newest holder is put in front, matching the other caches.
                            interstitialCache.put(posId, holders);
                        } catch (Throwable e) {}

                        task.dispatchResult();
                    }
                };

                holder.posId = keyPosId;
                holder.fullScreen = isFullScreen;
                holder.listener = loadListener;

                final UnifiedInterstitialAD ad = new UnifiedInterstitialAD(activity, keyPosId, holder);
                holder.ad = ad;

                // Type 5 slots use loadFullScreenAD, type 2 slots use loadAD.
                if (holder.fullScreen)
                    holder.ad.loadFullScreenAD();
                else
                    holder.ad.loadAD();
            }
        }
    }

    /**
     * 预加载全部激励视频广告
     * 遍历广告配置列表，批量预加载所有激励视频广告
     * @param context 上下文
     * @param slotConfig 广告配置JSON字符串
     * @param listener 激励视频广告加载监听器
     */
    public synchronized void loadRewardVideoAd(final Context context, final String slotConfig, final RewardVideoAdHolder.RewardVideoLoadListener listener) {
        // Same steps as loadSplashAd for reward video slots and rewardVideoCache.
        final AdSlotConfig adSlots = new AdSlotConfig();
        adSlots.parse(slotConfig, "");
        List<AdSlotConfig.AdConfigItem> orders = adSlots.getItems();

        boolean readyToShow = false;
        List<AdSlotConfig.AdConfigItem> slotsToLoad = new ArrayList<>();
        // 已有缓存广告的输出
        if (orders.size() > 0) {
            for (AdSlotConfig.AdConfigItem slot : orders) {
                // Only type 4 entries are treated as reward video slots.
                if (slot.adType == 4) {
                    if (rewardVideoCache.containsKey(slot.posId)) {
                        List<RewardVideoAdHolder> holders = rewardVideoCache.get(slot.posId);
                        if (holders != null && holders.size() > 0) {
                            readyToShow = true;
                        } else {
                            slotsToLoad.add(slot);
                        }
                    } else {
                        slotsToLoad.add(slot);
                    }
                }
            }
        }
        // 激励视频
        final RewardVideoTask task = new RewardVideoTask();
        task.listener = listener;
        task.handler.postDelayed(task.timeoutRunnable, AdConfigManager.getInstance().getTimeout());
        // 缓存广告项快照
        task.configItems.clear();
        task.configItems.addAll(orders);
        task.expectedCount = slotsToLoad.size();
        if (readyToShow)
            task.dispatchResult();

        if (slotsToLoad.size() > 0) {
            for (AdSlotConfig.AdConfigItem slot : slotsToLoad) {
                final RewardVideoAdHolder holder = new RewardVideoAdHolder();
                final String keyPosId =  slot.posId;

                final RewardVideoAdHolder.RewardVideoLoadListener loadListener = new RewardVideoAdHolder.RewardVideoLoadListener() {
                    @Override
                    public void onAdLoaded(String posId, RewardVideoAdHolder ad) {
                        // A success is counted, put first in the posId's list and dispatched at
                        // once, like the other load types.
                        task.callbackCount++;
                        try {
                            List<RewardVideoAdHolder> holders = new ArrayList<>();
                            holders.add(ad);
                            if (rewardVideoCache.containsKey(posId))
                                holders.addAll(rewardVideoCache.get(posId));
                            rewardVideoCache.put(posId, holders);
                        } catch (Throwable e) {}

                        task.dispatchResult();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Dispatches when all started reward video loads have failed or the
                        // timeout has passed, leading to error code 0 if nothing is cached.
                        task.callbackCount++;
                        if (task.callbackCount == task.expectedCount || task.expectedCount == 0 || task.timedOut)
                            task.dispatchResult();
                    }
                };

                holder.posId = keyPosId;
                holder.listener = loadListener;
                RewardVideoAD ad = new RewardVideoAD(context, keyPosId, holder);
                holder.ad = ad;
                // The holder set as SDK listener relays load results to loadListener above.
                holder.ad.loadAD();
            }
        }
    }

    /**
     * 预加载全部原生自渲染广告（Native Unified）
     * 遍历广告配置列表，批量预加载所有原生自渲染广告
     * @param context 上下文
     * @param slotConfig 广告配置JSON字符串
     * @param listener 原生自渲染广告加载监听器
     */
    public synchronized void loadNativeUnifiedAd(final Context context, final String slotConfig, final NativeUnifiedAdHolder.NativeUnifiedLoadListener listener) {
        // Same steps as loadSplashAd for native unified slots and nativeUnifiedCache.
        final AdSlotConfig adSlots = new AdSlotConfig();
        adSlots.parse(slotConfig, "");
        List<AdSlotConfig.AdConfigItem> orders = adSlots.getItems();

        boolean readyToShow = false;
        List<AdSlotConfig.AdConfigItem> slotsToLoad = new ArrayList<>();
        // 已有缓存广告的输出
        if (orders.size() > 0) {
            for (AdSlotConfig.AdConfigItem slot : orders) {
                // Types 1 and 3 are both loaded through NativeUnifiedAD and share one cache.
                if (slot.adType == 1 || slot.adType == 3) {
                    if (nativeUnifiedCache.containsKey(slot.posId)) {
                        List<NativeUnifiedAdHolder> holders = nativeUnifiedCache.get(slot.posId);
                        if (holders != null && holders.size() > 0) {
                            readyToShow = true;
                        } else {
                            slotsToLoad.add(slot);
                        }
                    } else {
                        slotsToLoad.add(slot);
                    }
                }
            }
        }
        // NativeUnifiedAD
        final NativeUnifiedTask task = new NativeUnifiedTask();
        task.listener = listener;
        task.handler.postDelayed(task.timeoutRunnable, AdConfigManager.getInstance().getTimeout());
        task.configItems.clear();
        task.configItems.addAll(orders);
        task.expectedCount = slotsToLoad.size();
        if (readyToShow)
            task.dispatchResult();

        if (slotsToLoad.size() > 0) {
            for (AdSlotConfig.AdConfigItem slot : slotsToLoad) {
                final NativeUnifiedAdHolder holder = new NativeUnifiedAdHolder();
                final String keyPosId = slot.posId;
                final NativeUnifiedAdHolder.NativeUnifiedLoadListener loadListener = new NativeUnifiedAdHolder.NativeUnifiedLoadListener() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        task.callbackCount++;
                        if (task.callbackCount == task.expectedCount || task.expectedCount == 0 || task.timedOut)
                            task.dispatchResult();
                    }

                    @Override
                    public void onAdLoaded(String posId, NativeUnifiedAdHolder ad) {
                        task.callbackCount++;
                        try {
                            List<NativeUnifiedAdHolder> holders = new ArrayList<>();
                            holders.add(ad);
                            if (nativeUnifiedCache.containsKey(posId))
                                holders.addAll(nativeUnifiedCache.get(posId));
                            // New holders go first, so dispatchResult hands out the most recently
                            // loaded ad.
                            nativeUnifiedCache.put(posId, holders);
                        } catch (Throwable e) {}

                        task.dispatchResult();
                    }
                };

                holder.posId = keyPosId;
                holder.listener = loadListener;
                NativeUnifiedAD ad = new NativeUnifiedAD(context, keyPosId, holder);
                holder.ad = ad;
                // setMaxVideoDuration is called twice in a row, first with 0 and then with 60,
                // before any data is loaded.
                holder.ad.setMaxVideoDuration(0);
                holder.ad.setMaxVideoDuration(60);
                // Requests a count of 1 ad; the result reaches loadListener through the holder.
                holder.ad.loadData(1);
            }
        }
    }
}
