/*
 * Holds the app's ad configuration and drives two ad sources from it. applyBaseConfig reads a
 * server JSON reply into switches, intervals, type lists and the static slot keys, and marks the
 * config loaded; isAdEnabled, isReady and the list checks read those fields afterwards. For video
 * slots, loadAd asks the server for a slot's config and a ConfigResultHandler acts on the reply.
 * The GDT loaders take ads from AdPreloadManager's pool, show them, report the event and post a
 * result code through notifyCallback. A single Runnable in timeoutTask, run on the inherited
 * handler, posts code 3 unless cancelTimeout removes it in time.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.wc.qmah.NativeAdView;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** Applies the server's base config (switches, intervals, slots); also the GDT and Xiaomi manager. */
public class AdConfigManager extends AdManager {

    /**
     * Initialization-on-demand holder: the JVM builds the instance the first time Holder is used,
     * once and thread-safely, and instance, INSTANCE and config all name that same object.
     */
    public static class Holder {
        public static final AdConfigManager instance = new AdConfigManager();
        public static final AdConfigManager INSTANCE = instance;
        public static final AdConfigManager config = instance;
    }

    // The listener the Xiaomi pool (MiAdPool) hands a chosen reward video to
    public interface Rewarded extends MMAdRewardVideo.RewardVideoAdListener {
    }

    // Slot keys of the per-slot configs; the base config may replace them
    public static String interstitialSlot = ut.oooooO(new byte[]{}, new byte[]{});
    public static String videoSlot = ut.oooooO(new byte[]{}, new byte[]{});
    public static String nativeSlot = ut.oooooO(new byte[]{}, new byte[]{});
    public static String bannerSlot = ut.oooooO(new byte[]{}, new byte[]{});
    public static String fullScreenSlot = ut.oooooO(new byte[]{}, new byte[]{});
    public static String splashSlot = ut.oooooO(new byte[]{}, new byte[]{});
    public static String rewardSlot = ut.oooooO(new byte[]{}, new byte[]{});
    public static String floatingSlot = ut.oooooO(new byte[]{}, new byte[]{});
    public static String customSlot = ut.oooooO(new byte[]{}, new byte[]{});
    public static String rewardVideoSlot = ut.oooooO(new byte[]{}, new byte[]{});
    public static String fullVideoSlot = ut.oooooO(new byte[]{}, new byte[]{});
    public static String interstitialPosId = ut.oooooO(new byte[]{}, new byte[]{});
    public static String nativeUnitId = ut.oooooO(new byte[]{}, new byte[]{});

    // Base config: switches
    public boolean configLoaded;
    public boolean consent;
    public boolean adEnabled;
    public boolean rateLimitEnabled;
    public boolean featureEnabled;
    public boolean permissionOnSplash;
    public boolean requestStorage;
    public boolean firstIntervalShortened;
    public boolean popupEnabled;
    public boolean gateEnabled;
    public boolean hookEnabled;
    public boolean finishOnStop;
    public boolean filterExpired;
    public boolean reuseLoaded;
    public boolean cacheAds;
    public boolean remoteReportEnabled;

    // Base config: intervals and counts
    public int baseInterval = 30000;
    /**
     * -1 stands until the server sends a value; resetInterval writes this and firstIntervalMs
     * together.
     */
    public int intervalMs = -1;
    public int intervalMultiplier;
    public int firstIntervalMs = -1;
    public int firstIntervalMultiplier;
    public int refreshIntervalMs = -1;
    public int showFrequency;
    public int consentMode;
    public int configPosition;
    public int backgroundInterval = 2000;
    public int showInterval = 2000;
    /**
     * Read through getRequestLimit, which turns 0 or a negative server value into 1, so at least
     * one request is always allowed.
     */
    public int requestLimit = 3;
    /**
     * Parsed with optLong, unlike the int fields around it.
     */
    public long defaultTimeout = 5000L;
    public long lastShowTime;

    // Base config: type lists (AdConfigParser's separators: entries "type" or "type.percent")
    public String disabledTypes = "";
    public String enabledTypes = "";
    public String showKey = "";
    public String slotRates = "";
    public String sortTypes = "";
    public String monitorItems = "";
    public String adTypeA = "";
    public String adTypeB = "";
    public String popupConfig = "";
    public String channel = "";

    public Context appContext;
    public Object activeAd;
    public final AdSwitchConfig switchConfig = new AdSwitchConfig();
    public final PositionProvider positionProvider = new PositionProvider();
    public final AdProvider.LoadState interstitialLoader = new AdProvider.LoadState();

    // GDT role
    public final State state = new State();
    // The GDT slot switch; AdManager's own `enabled` (the Xiaomi switch) is a separate value
    public boolean enabled = true;
    /**
     * The GDT role's per-slot config, kept apart from the Xiaomi settings above.
     */
    public final AdSlotConfig slotConfig = new AdSlotConfig();
    /**
     * bannerView and adView are detached from their parents by release, and State.isShowing checks
     * whether either is attached.
     */
    public UnifiedBannerView bannerView;
    public NativeUnifiedADData nativeAd;
    public NativeAdView adView;
    public final ClickRecorder listenerHolder = new ClickRecorder();
    /**
     * At most one timeout is pending: startTimeout cancels the previous task before it posts, and
     * the task clears this field itself when it runs.
     */
    public Runnable timeoutTask;

    // GDT settings (SettingsUpdater)
    public boolean interstitialEnabled = true;
    public boolean rewardEnabled = true;
    public int intervalMillis;
    public int retryCount;
    public int cacheSize;
    /**
     * getTimeout falls back to 3000 when this is 0 or below.
     */
    public int loadTimeout = 3000;
    public String configHost = "";
    public String appKey = "";
    public final Timing interstitialTiming = new Timing();
    public final Timing rewardTiming = new Timing();
    public final BlockList blockList = new BlockList();

    /**
     * Protected so that other code gets the shared object from getInstance, while subclasses can
     * still call it.
     */
    protected AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return Holder.instance;
    }

    // Posts the code to the callback on the main thread; a null callback is allowed
    public static void notifyCallback(AdConfigManager manager, AdCallback callback, int code) {
        notifyResult(manager, callback, code);
    }

    // The override id that the raw value (a JSON object keyed by app key) holds for the key, or ""
    public static String resolveAdId(AdConfigManager manager, Object key, String raw) {
        // Malformed JSON throws, and the catch turns that into "" so callers never see an
        // exception.
        try {
            if (key == null || TextUtils.isEmpty(raw)) {
                return "";
            }
            // Example: raw {"k1":"x"} with key k1 gives "x", and a key missing from the object
            // gives "". A key that isn't a String is first turned into text with String.valueOf.
            return new JSONObject(raw).optString(String.valueOf(key), "");
        } catch (Throwable ignored) {
            return "";
        }
    }

    // Replaces the native banner view shown before
    public static void removePreviousAdView(AdConfigManager manager, Activity activity, NativeAdView view) {
        // Only a different view that is still attached is removed, so passing the current adView
        // again leaves it in place; manager.adView itself is not reassigned here.
        View old = manager.adView;
        if (old != null && old != view && old.getParent() instanceof ViewGroup) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
    }

    public void applyBaseConfig(String config, BaseConfigCallback callback) {
        // Stays false if any read throws. Fields assigned before the throw keep their new values,
        // but configLoaded is left as it was.
        boolean applied = false;
        try {
            // Text that isn't a JSON object throws here, so nothing is assigned.
            JSONObject json = new JSONObject(config);
            String key = ut.oooooO(new byte[]{}, new byte[]{});
            // Switches arrive as ints and only 1 turns one on; any other number turns it off. A
            // missing or non-numeric key falls back to the current state through the default.
            consent = json.optInt(key, consent ? 1 : 0) == 1;
            adEnabled = json.optInt(key, adEnabled ? 1 : 0) == 1;
            rateLimitEnabled = json.optInt(key, rateLimitEnabled ? 1 : 0) == 1;
            featureEnabled = json.optInt(key, featureEnabled ? 1 : 0) == 1;
            permissionOnSplash = json.optInt(key, permissionOnSplash ? 1 : 0) == 1;
            requestStorage = json.optInt(key, requestStorage ? 1 : 0) == 1;
            popupEnabled = json.optInt(key, popupEnabled ? 1 : 0) == 1;
            gateEnabled = json.optInt(key, gateEnabled ? 1 : 0) == 1;
            hookEnabled = json.optInt(key, hookEnabled ? 1 : 0) == 1;
            finishOnStop = json.optInt(key, finishOnStop ? 1 : 0) == 1;
            filterExpired = json.optInt(key, filterExpired ? 1 : 0) == 1;
            reuseLoaded = json.optInt(key, reuseLoaded ? 1 : 0) == 1;
            cacheAds = json.optInt(key, cacheAds ? 1 : 0) == 1;
            remoteReportEnabled = json.optInt(key, remoteReportEnabled ? 1 : 0) == 1;
            // Numeric fields keep their current value when the key is missing or not a number.
            baseInterval = json.optInt(key, baseInterval);
            intervalMs = json.optInt(key, intervalMs);
            intervalMultiplier = json.optInt(key, intervalMultiplier);
            firstIntervalMs = json.optInt(key, firstIntervalMs);
            firstIntervalMultiplier = json.optInt(key, firstIntervalMultiplier);
            refreshIntervalMs = json.optInt(key, refreshIntervalMs);
            showFrequency = json.optInt(key, showFrequency);
            consentMode = json.optInt(key, consentMode);
            configPosition = json.optInt(key, configPosition);
            backgroundInterval = json.optInt(key, backgroundInterval);
            showInterval = json.optInt(key, showInterval);
            requestLimit = json.optInt(key, requestLimit);
            defaultTimeout = json.optLong(key, defaultTimeout);
            disabledTypes = json.optString(key, disabledTypes);
            enabledTypes = json.optString(key, enabledTypes);
            showKey = json.optString(key, showKey);
            slotRates = json.optString(key, slotRates);
            sortTypes = json.optString(key, sortTypes);
            monitorItems = json.optString(key, monitorItems);
            adTypeA = json.optString(key, adTypeA);
            adTypeB = json.optString(key, adTypeB);
            popupConfig = json.optString(key, popupConfig);
            // The current switchConfig.config is the default, so a reply without this key hands
            // the same string back to updateConfig.
            switchConfig.updateConfig(json.optString(key, switchConfig.config));
            // These assignments overwrite static fields, so the new slot keys reach every user of
            // the class, not just this instance.
            interstitialSlot = json.optString(key, interstitialSlot);
            videoSlot = json.optString(key, videoSlot);
            nativeSlot = json.optString(key, nativeSlot);
            bannerSlot = json.optString(key, bannerSlot);
            fullScreenSlot = json.optString(key, fullScreenSlot);
            splashSlot = json.optString(key, splashSlot);
            rewardSlot = json.optString(key, rewardSlot);
            floatingSlot = json.optString(key, floatingSlot);
            customSlot = json.optString(key, customSlot);
            rewardVideoSlot = json.optString(key, rewardVideoSlot);
            fullVideoSlot = json.optString(key, fullVideoSlot);
            interstitialPosId = json.optString(key, interstitialPosId);
            nativeUnitId = json.optString(key, nativeUnitId);
            // Set only after every read has succeeded, so isReady and isAdEnabled stay false until
            // at least one config has parsed in full.
            configLoaded = true;
            applied = true;
        } catch (Throwable ignored) {
            // a broken config keeps the values in force
        }
        // Runs on the calling thread after the try, whether or not parsing succeeded.
        if (callback != null) {
            callback.callback(applied);
        }
    }

    public String getDeviceInfo(Activity activity) {
        return RequestParamsProvider.create(activity).toString();
    }

    public boolean hasConsent() {
        return consent;
    }

    public boolean isReady(Context context) {
        return context != null && configLoaded;
    }

    public boolean isAdEnabled() {
        // Both must hold, so an adEnabled value counts only once a config has loaded.
        return configLoaded && adEnabled;
    }

    public boolean isAdTypeDisabled(int adType) {
        // A plain membership check: a percent written after the type is ignored, and an empty
        // disabledTypes disables no type.
        return checkFlag(disabledTypes, adType, false);
    }

    public int getBaseInterval() {
        return baseInterval;
    }

    public void resetInterval(int value) {
        intervalMs = value;
        firstIntervalMs = value;
    }

    // True when the list has the type and its percent (100 when none is given) comes up
    public boolean checkRate(String list, int adType, boolean defaultValue) {
        // An empty list returns the caller's default, but a non-empty list that lacks the type
        // returns false.
        if (TextUtils.isEmpty(list)) {
            return defaultValue;
        }
        for (String entry : list.split(Pattern.quote(AdConfigParser.ENTRY_SEPARATOR))) {
            String[] fields = entry.split(Pattern.quote(AdConfigParser.FIELD_SEPARATOR));
            // Types compare as trimmed text, so " 4" matches 4 but "04" does not. The first
            // matching entry decides, and later duplicates are never read.
            if (fields.length > 0 && String.valueOf(adType).equals(fields[0].trim())) {
                int percent = 100;
                // A percent that isn't a number leaves the default of 100 in place.
                try {
                    if (fields.length > 1) {
                        percent = Integer.parseInt(fields[1].trim());
                    }
                } catch (NumberFormatException ignored) {
                }
                // Example: entry "4.30" for type 4 gives true about 30 times in 100, because
                // nextInt(100) yields 0 to 99. A percent of 0 or below always gives false, and 100
                // or more always gives true.
                return percent >= 100 || (percent > 0 && new Random().nextInt(100) < percent);
            }
        }
        return false;
    }

    // True when the list has the type
    public boolean checkFlag(String list, int adType, boolean defaultValue) {
        if (TextUtils.isEmpty(list)) {
            return defaultValue;
        }
        for (String entry : list.split(Pattern.quote(AdConfigParser.ENTRY_SEPARATOR))) {
            String[] fields = entry.split(Pattern.quote(AdConfigParser.FIELD_SEPARATOR));
            // The first entry whose type matches returns true; any percent after the type is not
            // read here.
            if (fields.length > 0 && String.valueOf(adType).equals(fields[0].trim())) {
                return true;
            }
        }
        return false;
    }

    public boolean canShowPopup() {
        return popupEnabled && hasConsent();
    }

    public boolean isSlotEnabled(Integer slot) {
        // A null slot gives false. Otherwise an empty slotRates lets every slot through, while a
        // non-empty one enables only the listed slots, each at its own percent.
        return slot != null && checkRate(slotRates, slot, true);
    }

    // Whether the Xiaomi pool holds a loaded ad of the type
    public boolean isAdTypeCached(int adType) {
        // Type 2 maps to interstitials, 4 to reward videos and 5 to feed ads; any other type
        // checks the template list.
        MiAdPool pool = MiAdPool.getInstance();
        if (adType == 2) {
            return !pool.interstitialAdLists.isEmpty();
        }
        if (adType == 4) {
            return !pool.rewardVideoAdLists.isEmpty();
        }
        if (adType == 5) {
            return !pool.feedAdLists.isEmpty();
        }
        return !pool.templateAdLists.isEmpty();
    }

    // Asks the server for the slot's config and hands the reply to the callback
    public void loadAd(Activity activity, String slot, Gs.ConfigCallback callback) {
        // The request body for the slot comes from AdProvider.slotBody.
        Gs.getOtherConfigSync(activity, slot, AdProvider.slotBody(slot), callback);
    }

    // Reward and full video: the slot's config is shown through the Xiaomi pool, 6 and 8 once
    public void showVideo(Activity activity, String slot, AdCallback callback, String itemTag, long timeoutMs) {
        // The caller's callback is wrapped in GuardedAdCallback. ConfigResultHandler then gets the
        // server's reply together with the slot, item tag and timeout.
        loadAd(activity, slot, new ConfigResultHandler(this, new GuardedAdCallback(this, callback), activity, slot, itemTag, timeoutMs));
    }

    public void reportEvent(Activity activity, String slotId, String title, String kind, int code, String extra) {
        // The title, kind, code and extra are passed on to AdManager's report, with its two other
        // text fields left empty.
        report(activity, slotId, title, "", kind, "", code, extra);
    }

    // Xiaomi pool settings
    public int getRequestLimit() {
        return requestLimit > 0 ? requestLimit : 1;
    }

    public long getDefaultTimeout() {
        return defaultTimeout;
    }

    public boolean isSortEnabled(int requestType) {
        // An empty sortTypes means no request type is sorted.
        return checkFlag(sortTypes, requestType, false);
    }

    // A feed ad whose app is installed already is passed over
    public boolean shouldContinueShowing(Context context, int requestType, String key, String name, String packageName,
                                         long weight, int value, boolean installed) {
        return installed;
    }

    // GDT role
    public long getTimeout() {
        // Example: a loadTimeout of 0 or below gives 3000, and 1500 gives 1500.
        return loadTimeout > 0 ? loadTimeout : 3000L;
    }

    public void release() {
        // The pending timeout is cancelled first, so it cannot post code 3 after the views are
        // gone.
        cancelTimeout();
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        nativeAd = null;
    }

    public void cancelTimeout() {
        // The field is cleared before removeCallbacks, so a second call finds nothing and does
        // nothing.
        Runnable task = timeoutTask;
        timeoutTask = null;
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    // Reports 3 when no ad has come within the load timeout
    public void startTimeout(final AdCallback callback) {
        // Cancelling first leaves at most one deadline pending, so a new load replaces the old one
        // instead of adding to it.
        cancelTimeout();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Clearing the field here lets a later cancelTimeout skip a task that has already
                // run.
                timeoutTask = null;
                notifyCallback(AdConfigManager.this, callback, 3);
            }
        };
        // Example: with loadTimeout 0, code 3 is posted 3000 ms later unless cancelTimeout runs
        // first.
        handler.postDelayed(timeoutTask, getTimeout());
    }

    public String resolveStyle(int adType, int style) {
        // The ad type is not read; style 2 simply becomes "2".
        return String.valueOf(style);
    }

    // Banner-container loaders: each loads its GDT type (the item's type is the pool's) from the preload pool,
    // reports the show and shows it (its holder passes the ad's codes to the callback)
    public void loadNativeExpress(Activity activity, String unitId, String adId, String style, AdCallback callback) {
        // The pool is queried by adId; unitId is used only in the failure report.
        AdPreloadManager.getInstance().loadNativeExpressAd(activity, adId, new NativeExpressAdHolder.NativeExpressLoadListener() {
            @Override
            public void onError(int code, String msg) {
                poolFailed(activity, unitId, callback, code, msg);
            }

            @Override
            public void onAdLoaded(String posId, NativeExpressAdHolder ad) {
                // Only the holder's first view is shown. It is added straight onto the window's
                // decor view and rendered there.
                NativeExpressADView view = ad.views.get(0);
                // The holder keeps the callback and uses it for the ad's later codes.
                ad.callback = callback;
                ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
                view.render();
                poolLoaded(activity, posId, null);
            }
        });
    }

    public void loadNativeUnified(Activity activity, String unitId, String adId, String style, AdCallback callback) {
        // This is the only loader here that arms the timeout. If nothing cancels it within
        // getTimeout, code 3 is posted to the callback.
        startTimeout(callback);
        ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
        AdPreloadManager.getInstance().loadNativeUnifiedAd(activity, adId, new NativeBannerLoadListener(this, activity, unitId, callback, container));
    }

    public void loadInterstitial(Activity activity, String unitId, String adId, AdCallback callback) {
        AdPreloadManager.getInstance().loadInterstitialAd(activity, adId, interstitialListener(activity, unitId, callback));
    }

    public void loadRewardVideo(Activity activity, String unitId, String adId, AdCallback callback) {
        AdPreloadManager.getInstance().loadRewardVideoAd(activity, adId, new RewardVideoAdHolder.RewardVideoLoadListener() {
            @Override
            public void onError(int code, String msg) {
                poolFailed(activity, unitId, callback, code, msg);
            }

            @Override
            public void onAdLoaded(String posId, RewardVideoAdHolder ad) {
                ad.callback = callback;
                // The reward video is shown as soon as it loads, before the load is reported.
                ad.ad.showAD(activity);
                poolLoaded(activity, posId, null);
            }
        });
    }

    public void loadFullScreenInterstitial(Activity activity, String unitId, String adId, AdCallback callback, boolean fullScreen) {
        // Which show call is used is decided by the holder's own fullScreen flag in
        // interstitialListener.
        AdPreloadManager.getInstance().loadInterstitialAd(activity, adId, interstitialListener(activity, unitId, callback));
    }

    /**
     * Shared by loadInterstitial and loadFullScreenInterstitial.
     */
    private InterstitialAdHolder.InterstitialLoadListener interstitialListener(final Activity activity, final String unitId, final AdCallback callback) {
        return new InterstitialAdHolder.InterstitialLoadListener() {
            @Override
            public void onError(int code, String msg) {
                poolFailed(activity, unitId, callback, code, msg);
            }

            @Override
            public void onAdLoaded(String posId, InterstitialAdHolder ad) {
                ad.callback = callback;
                // A full-screen holder shows through showFullScreenAD on the activity; any other
                // holder uses the plain show.
                if (ad.fullScreen) {
                    ad.ad.showFullScreenAD(activity);
                } else {
                    ad.ad.show();
                }
                poolLoaded(activity, posId, null);
            }
        };
    }

    private void poolLoaded(Activity activity, String posId, AdCallback callback) {
        // The show is logged with code 1 under the pool's position id.
        reportEvent(activity, posId, "", ut.oooooO(new byte[]{}, new byte[]{}), 1, "");
        notifyCallback(this, callback, 1);
    }

    private void poolFailed(Activity activity, String unitId, AdCallback callback, int code, String msg) {
        // Logged under the unit id with code 3. The extra text joins the SDK error code and
        // message around a separator string.
        reportEvent(activity, unitId, "", ut.oooooO(new byte[]{}, new byte[]{}), 3, code + ut.oooooO(new byte[]{}, new byte[]{}) + msg);
        notifyCallback(this, callback, 3);
    }

    // Where a floating ad goes when the config names no position (0: none)
    public static class PositionProvider {
        public int position;

        public int getPosition() {
            return position;
        }
    }

    // GDT ads: ready while the preload pool holds ads, showing while a banner view is attached
    public class State {
        public boolean isReady() {
            AdPreloadManager pool = AdPreloadManager.getInstance();
            // Any non-empty cache among the five counts, whatever ad type the caller wants.
            return !pool.nativeUnifiedCache.isEmpty() || !pool.nativeExpressCache.isEmpty()
                    || !pool.interstitialCache.isEmpty() || !pool.rewardVideoCache.isEmpty()
                    || !pool.splashCache.isEmpty();
        }

        public boolean isShowing() {
            // Attached means having a parent; release detaches both views, so this turns false
            // after it.
            return (bannerView != null && bannerView.getParent() != null)
                    || (adView != null && adView.getParent() != null);
        }
    }

    // Titles of the clicked native ads
    public static class ClickRecorder {
        /**
         * Titles are kept in click order, duplicates included.
         */
        public final List<String> clicked = new ArrayList<>();

        public synchronized void onAdClicked(String title) {
            clicked.add(title);
        }
    }

    public static class Timing {
        public int delayMs;
    }

    // Ids the server does not want loaded
    public static class BlockList {
        public synchronized void update(String list) {
        }
    }
}
