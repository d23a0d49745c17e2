/*
 * Static entry points that gate, throttle and start ad requests of each format through the shared
 * AdConfigManager singleton, plus SDK start-up, config loading, permission prompts and interval
 * helpers. Each show method first checks the switch config and isAdTypeDisabled, and when rate
 * limiting is on it also asks TimeThrottle, passing that format's backoff field. It then hands a
 * wrapping AdCallback and a per-format handler to manager.loadAd or manager.showVideo. The
 * wrappers forward each result to the caller and then adjust the format's backoff value, which the
 * next request reads back. Permission prompts form a chain, request code 100 then 200, and a
 * stored denial time holds back repeats for two days.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Every member is static and reads or writes process-wide state: mostly fields of
 * AdConfigManager.Holder.instance, plus the static backoff and timing fields below. Only the two
 * video methods and the crash-handler setup take a lock.
 */
public class AdPopupController {

    /**
     * Set by the first init call, so later calls return at once and the lifecycle tracker is
     * registered only once.
     */
    public static boolean initialized = false;

    // Elapsed-realtime of the last video request still waiting for a result
    public static volatile long lastShowTime = 0L;

    /**
     * Backoff value for interstitial requests, passed as the second argument to
     * TimeThrottle.tryAcquire when rate limiting is on. The result wrapper sets it to 30000 on a
     * code-3 result whose mErrorCode matches the string from ut.oooooO, adds 5000 for each further
     * such failure, and resets it to 0 on any other result. A run of three failures and then a
     * success gives 30000, 35000, 40000, then 0.
     */
    public static long commonBackoffUntil;
    /**
     * Same rule as commonBackoffUntil, applied to floating-ad requests.
     */
    public static long popupBackoffUntil;
    /**
     * Same rule as commonBackoffUntil, applied to showVideoAd requests.
     */
    public static long videoBackoffUntil;
    /**
     * Same rule as commonBackoffUntil, applied to native-ad requests.
     */
    public static long nativeBackoffUntil;
    /**
     * Same rule as commonBackoffUntil, applied to banner requests.
     */
    public static long bannerBackoffUntil;
    /**
     * Same rule as commonBackoffUntil, applied to full-screen requests.
     */
    public static long fullScreenBackoffUntil;
    /**
     * Same rule as commonBackoffUntil, applied to splash requests.
     */
    public static long openBackoffUntil;
    /**
     * Same rule as commonBackoffUntil, applied to showRewardAd requests.
     */
    public static long rewardBackoffUntil;

    /**
     * Storage key for the time of a denied request-code-100 prompt, saved as milliseconds since
     * the epoch. requestPermissions reads it to wait two days before asking again.
     */
    public static final String permissionPromptKey = ut.oooooO(new byte[]{}, new byte[]{});
    /**
     * Same as permissionPromptKey, but for the request-code-200 prompt made by
     * requestStoragePermission.
     */
    public static final String storagePromptKey = ut.oooooO(new byte[]{}, new byte[]{});
    /**
     * Holds the int array last passed as the referrer argument to loadOtherConfig.
     */
    public static int[] permissionResults;

    /**
     * Requests an interstitial for interstitialSlot. It reports 3 when interstitials are blocked,
     * when type 2 is disabled, or when rate limiting is on and TimeThrottle refuses. Otherwise the
     * wrapper below and a ConfigResultHandler go to manager.loadAd, and the outcome arrives later
     * through the wrapper.
     */
    public static void showInterstitialAd(Activity activity, AdCallback callback, String itemTag, long timeoutMs) {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (!manager.switchConfig.isInterstitialBlocked() && !manager.isAdTypeDisabled(2)) {
            AdCallback interstitialCallback = new AdCallback() {
                @Override
                public void result(int code) {
                    // The caller's callback may be null here. Its error code is copied from the
                    // wrapper before result runs, so the caller sees the same code the backoff
                    // check uses.
                    if (callback != null) {
                        callback.mErrorCode = mErrorCode;
                        callback.result(code);
                    }
                    long backoffUntil = 0L;
                    // Only a code-3 result carrying this specific error code counts toward
                    // backoff. Any other result, whether a success or a different failure, falls
                    // through and resets commonBackoffUntil to 0.
                    if (3 == code && ut.oooooO(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                        // A backoff already in effect grows by 5000 through addCommonBackoff. The
                        // return skips the reset below.
                        if (commonBackoffUntil > 0L) {
                            addCommonBackoff(5000L);
                            return;
                        }
                        backoffUntil = 30000L;
                    }
                    commonBackoffUntil = backoffUntil;
                }
            };
            // The throttle is consulted only when the manager's rateLimitEnabled is set, with the
            // current backoff as its second argument. On refusal the caller gets 3 and no load is
            // attempted.
            if (manager.rateLimitEnabled && !TimeThrottle.tryAcquire(ut.oooooO(new byte[]{}, new byte[]{}), commonBackoffUntil)) {
                callback.result(3);
                return;
            }
            // The slot name, timeout and item tag travel with the wrapper into
            // ConfigResultHandler, which receives what loadAd produces for that slot.
            String slot = AdConfigManager.interstitialSlot;
            manager.loadAd(activity, slot, new ConfigResultHandler(manager, interstitialCallback, activity, slot, itemTag, timeoutMs));
            return;
        }
        callback.result(3);
    }

    /**
     * Requests a floating ad for floatingSlot at a screen position taken from config, then the
     * position provider, then fallbackPosition. Unlike most formats, a refusal here is reported
     * only when callback is not null.
     */
    public static void showFloatingAd(Activity activity, AdCallback callback, String itemTag, int fallbackPosition) {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        AdSwitchConfig switchConfig = manager.switchConfig;
        final boolean isProfitAuthAvailable;
        // A weight for floatingKey in a non-empty switch config decides whether floating ads are
        // held back. A weight of 100 always holds them back, and any other weight defers to
        // rollPercent. With no config or no weight entry they are allowed.
        if (!TextUtils.isEmpty(switchConfig.config) && switchConfig.weights.containsKey(switchConfig.floatingKey)) {
            int weight = switchConfig.weights.get(switchConfig.floatingKey);
            boolean enabled = true;
            if (weight != 100) {
                enabled = switchConfig.rollPercent(weight);
            }
            isProfitAuthAvailable = enabled;
        } else {
            isProfitAuthAvailable = false;
        }
        // When isProfitAuthAvailable is true, this request is refused with 3. Type 9 is the
        // floating type's own disable flag.
        if (!isProfitAuthAvailable && !manager.isAdTypeDisabled(9)) {
            AdCallback floatingCallback = new AdCallback() {
                @Override
                public void result(int code) {
                    if (callback != null) {
                        callback.mErrorCode = mErrorCode;
                        callback.result(code);
                    }
                    long backoffUntil = 0;
                    if (3 == code) {
                        if (ut.oooooO(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                            if (popupBackoffUntil > 0) {
                                popupBackoffUntil += 5000;
                                return;
                            }
                            backoffUntil += 30000;
                        }
                    }
                    popupBackoffUntil = backoffUntil;
                }
            };
            if (manager.rateLimitEnabled && !TimeThrottle.tryAcquire(ut.oooooO(new byte[]{}, new byte[]{}), popupBackoffUntil)) {
                if (callback != null) {
                    callback.result(3);
                }
                return;
            }
            // A positive configPosition wins. Zero or a negative value falls to positionProvider,
            // and if that is also not positive, to the caller's fallbackPosition; showRandomAd
            // passes -1 there when it has no positions.
            int position = manager.configPosition;
            if (position <= 0) {
                position = manager.positionProvider.getPosition();
            }
            if (position <= 0) {
                position = fallbackPosition;
            }
            // x and y stay -1 when the position matches none of the six cases below, and they are
            // passed to ConfigLoadCallback as they are.
            int x = -1;
            int y = -1;
            try {
                Rect rect = new Rect();
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // The visible display frame leaves out the system bars. If it reports a zero size,
                // the real full-display metrics are used for that dimension instead.
                decorView.getWindowVisibleDisplayFrame(rect);
                int width = rect.width();
                int height = rect.height();

                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = activity.getWindowManager();
                Display display = wm.getDefaultDisplay();
                display.getRealMetrics(dm);
                if (width <= 0) {
                    width = dm.widthPixels;
                }
                if (height <= 0) {
                    height = dm.heightPixels;
                }
                // Position codes are Gravity values (edge + vertical placement)
                switch (position) {
                    // These Gravity sums are TOP|RIGHT 53, BOTTOM|RIGHT 85, CENTER_VERTICAL|RIGHT
                    // 21, CENTER_VERTICAL|LEFT 19, TOP|LEFT 51 and BOTTOM|LEFT 83. TOP puts y a
                    // quarter of the way down, BOTTOM a quarter up from the bottom, and
                    // CENTER_VERTICAL in the middle; with height 2000 that gives 500, 1500 and
                    // 1000. Right-side x is the width minus ut.dpToPx(activity, 79.0F), and
                    // left-side x is ut.dpToPx(activity, 14.0F).
                    case Gravity.TOP | Gravity.RIGHT:
                        x = width - ut.dpToPx(activity, 79.0F);
                        y = height / 4;
                        break;
                    case Gravity.BOTTOM | Gravity.RIGHT:
                        x = width - ut.dpToPx(activity, 79.0F);
                        y = height - height / 4;
                        break;
                    case Gravity.CENTER_VERTICAL | Gravity.RIGHT:
                        x = width - ut.dpToPx(activity, 79.0F);
                        y = height / 2;
                        break;
                    case Gravity.CENTER_VERTICAL | Gravity.LEFT:
                        x = ut.dpToPx(activity, 14.0F);
                        y = height / 2;
                        break;
                    case Gravity.TOP | Gravity.LEFT:
                        x = ut.dpToPx(activity, 14.0F);
                        y = height / 4;
                        break;
                    case Gravity.BOTTOM | Gravity.LEFT:
                        x = ut.dpToPx(activity, 14.0F);
                        y = height - height / 4;
                        break;
                }
            } catch (Throwable t) {
                // A failure while measuring sets y to -1, while x keeps whatever value it had
                // before the failure.
                y = -1;
            }
            // The resolved position code is passed along with x and y, so the handler gets the
            // same code that chose the coordinates.
            manager.loadAd(activity, AdConfigManager.floatingSlot, new ConfigLoadCallback(manager, floatingCallback, itemTag, activity, x, y, position));
            return;
        }
        if (callback != null) {
            callback.result(3);
        }
    }

    /**
     * Follows the same gate, throttle and backoff pattern as showInterstitialAd, but uses
     * videoSlot and videoBackoffUntil. It shares the interstitial block switch and type 2.
     */
    public static void showVideoAd(Activity activity, AdCallback callback, String itemTag, long timeoutMs) {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (!manager.switchConfig.isInterstitialBlocked() && !manager.isAdTypeDisabled(2)) {
            AdCallback videoCallback = new AdCallback() {
                @Override
                public void result(int code) {
                    if (callback != null) {
                        callback.mErrorCode = mErrorCode;
                        callback.result(code);
                    }
                    long backoffUntil = 0L;
                    if (3 == code && ut.oooooO(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                        long current = videoBackoffUntil;
                        if (current > 0L) {
                            videoBackoffUntil = current + 5000L;
                            return;
                        }
                        backoffUntil = 30000L;
                    }
                    videoBackoffUntil = backoffUntil;
                }
            };
            if (manager.rateLimitEnabled && !TimeThrottle.tryAcquire(ut.oooooO(new byte[]{}, new byte[]{}), videoBackoffUntil)) {
                callback.result(3);
                return;
            }
            String slot = AdConfigManager.videoSlot;
            manager.loadAd(activity, slot, new ConfigResultHandler(manager, videoCallback, activity, slot, itemTag, timeoutMs));
            return;
        }
        callback.result(3);
    }

    /**
     * Delegates to the manager's hasConsent. requestPermissions, showSplashAd and getConsentMode's
     * own check rely on the same source.
     */
    public static boolean hasPrivacyConsent() {
        return AdConfigManager.Holder.instance.hasConsent();
    }

    /**
     * If a cached base config exists and the network is validated, it is applied at once. A fresh
     * config is then always requested through Gs.getBaseConfigSync with a BaseConfigHandler, which
     * is told whether the cache was already applied.
     */
    public static void loadBaseConfig(Activity activity, BaseConfigCallback callback) {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        ut.oooooO(new byte[]{}, new byte[]{});
        String cacheKey = ut.oooooO(new byte[]{}, new byte[]{});
        ExecutorService executor = PersistentStringCache.EXECUTOR;
        String requestBody = "";
        String cachedConfig;
        // A null activity or an empty cache key skips the cache entirely. The reader is created on
        // first use and kept on the cache instance for later calls.
        if (activity != null && !TextUtils.isEmpty(cacheKey)) {
            PersistentStringCache cache = PersistentStringCache.getInstance(activity, false);
            if (cache.reader == null) {
                cache.reader = cache.new Reader();
            }
            PersistentStringCache.Reader reader = cache.reader;
            try {
                // The key is hashed before lookup, and the stored text passes through
                // StringCodec.decode and then unwrap. Any exception in that chain yields an empty
                // config instead of stopping the load.
                String raw = reader.read(PersistentStringCache.hashKey(cacheKey));
                if (!TextUtils.isEmpty(raw)) {
                    cachedConfig = StringCodec.unwrap(StringCodec.decode(raw));
                } else {
                    cachedConfig = "";
                }
            } catch (Exception e) {
                cachedConfig = "";
            }
        } else {
            cachedConfig = "";
        }
        boolean appliedFromCache;
        if (!TextUtils.isEmpty(cachedConfig)) {
            // Reaching here means activity is non-null, because a non-empty cachedConfig comes
            // only from the branch that checked it. With no active network, getNetworkCapabilities
            // returns null and the cache is not applied.
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(ut.oooooO(new byte[]{}, new byte[]{}));
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // The cached config is only applied while the active network is validated
            if (networkCapabilities != null ? networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) : false) {
                manager.applyBaseConfig(cachedConfig, callback);
                appliedFromCache = true;
            } else {
                appliedFromCache = false;
            }
        } else {
            appliedFromCache = false;
        }
        try {
            // The body holds the referrer when there is one, the current Unix time in seconds, and
            // the manager's device info. The time is currentTimeMillis divided by 1000, so
            // 5,000,999 ms becomes 5000. If building the body throws, requestBody stays empty and
            // the request is still sent.
            JSONObject params = new JSONObject();
            String ref = ut.referrerOf(activity);
            if (!TextUtils.isEmpty(ref)) {
                params.put(ut.oooooO(new byte[]{}, new byte[]{}), ref);
            }
            params.put(ut.oooooO(new byte[]{}, new byte[]{}), System.currentTimeMillis() / 1000L);
            params.put(ut.oooooO(new byte[]{}, new byte[]{}), manager.getDeviceInfo(activity));
            if (params.length() > 0) {
                requestBody = params.toString();
            }
        } catch (Throwable ignored) {
        }
        // The fresh request is sent whether or not the cache was applied. appliedFromCache passes
        // that outcome on to BaseConfigHandler.
        Gs.getBaseConfigSync(activity, ut.oooooO(new byte[]{}, new byte[]{}), requestBody,
                new BaseConfigHandler(manager, activity, appliedFromCache, callback));
    }

    /**
     * Delegates to the manager's isReady with the given context.
     */
    public static boolean isSdkReady(Context context) {
        return AdConfigManager.Holder.instance.isReady(context);
    }

    /**
     * First step of the permission chain. If a code-100 prompt was denied less than two days ago
     * (172800000 ms is 48 hours), it goes straight to the storage step. Otherwise it asks for the
     * missing permissions in one request with code 100, and onRequestPermissionsResult carries the
     * chain on.
     */
    public static void requestPermissions(final Activity activity) {
        try {
            String lastPrompt = ut.readStoredValue(activity.getApplicationContext(), permissionPromptKey);
            // No stored value counts as time 0, so the elapsed-time check passes. A stored value
            // that does not parse as a long throws, and the whole method ends silently in the
            // catch below.
            long lastTime = !TextUtils.isEmpty(lastPrompt) ? Long.valueOf(lastPrompt) : 0L;
            // Do not prompt again within two days
            if (System.currentTimeMillis() - lastTime < 172800000L) {
                requestStoragePermission(activity);
                return;
            }
            List<String> permissions = new ArrayList<>();

            // The first permission is requested only below Android 10 (API 29). The second is
            // requested only when there is no privacy consent or the manager's requestStorage flag
            // is set. Each is added only if not already granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(activity,
                    ut.oooooO(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(ut.oooooO(new byte[]{}, new byte[]{}));
            }
            if ((!hasPrivacyConsent() || AdConfigManager.Holder.instance.requestStorage) && ContextCompat.checkSelfPermission(activity,
                    ut.oooooO(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(ut.oooooO(new byte[]{}, new byte[]{}));
            }

            // With both conditions false the list is empty, so the chain moves on directly to the
            // storage step, which has its own two-day timer.
            if (permissions.size() > 0) {
                String[] ps = new String[permissions.size()];
                permissions.toArray(ps);
                ActivityCompat.requestPermissions(activity, ps, 100);
            } else {
                requestStoragePermission(activity);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds a JSON body from device identifiers, the referrer, a fixed 771 and the device info,
     * then requests the other config through Gs.getOtherConfigSync with an OtherConfigHandler. An
     * exception while building stops adding entries but keeps those already put, and an empty
     * object is sent as an empty string.
     */
    public static void loadOtherConfig(Activity activity, int mode, int[] referrer, LoginCallback callback) {
        permissionResults = referrer;
        AdConfigManager mgr = AdConfigManager.Holder.instance;
        JSONObject ids = new JSONObject();
        try {
            String oaid = DeviceIdReader.read(activity, DeviceIdReader.OAID_KEY);
            if (!TextUtils.isEmpty(oaid)) {
                ids.put(ut.oooooO(new byte[]{}, new byte[]{}), oaid);
            }
            String other = DeviceIdReader.read(activity, DeviceIdReader.OTHER_KEY);
            if (!TextUtils.isEmpty(other)) {
                ids.put(ut.oooooO(new byte[]{}, new byte[]{}), other);
            }
            String ref = ut.referrerOf(activity);
            if (!TextUtils.isEmpty(ref)) {
                ids.put(ut.oooooO(new byte[]{}, new byte[]{}), ref);
            }
            ids.put(ut.oooooO(new byte[]{}, new byte[]{}), 771);
            ids.put(ut.oooooO(new byte[]{}, new byte[]{}), ut.oooooO(new byte[]{}, new byte[]{}));
            ids.put(ut.oooooO(new byte[]{}, new byte[]{}), mgr.getDeviceInfo(activity));
        } catch (Throwable ignored) {
        }
        String idsStr = ids.length() > 0 ? ids.toString() : "";
        // The application context is stored on the manager before the request call is made.
        mgr.appContext = activity.getApplicationContext();
        Gs.getOtherConfigSync(activity,
            ut.oooooO(new byte[]{}, new byte[]{}),
            idsStr, new OtherConfigHandler(mgr, callback, activity));
        // A positive mode triggers ut.onOtherConfigRequested after the request call returns. Zero
        // or a negative mode skips it.
        if (mode > 0) {
            ut.onOtherConfigRequested(activity, mode);
        }
    }

    /**
     * Second step of the chain: asks for one permission with request code 200, unless it was
     * denied within the last two days or is already granted. Errors are swallowed, including a
     * stored time that does not parse.
     */
    public static void requestStoragePermission(Activity activity) {
        try {
            String lastPrompt = ut.readStoredValue(activity.getApplicationContext(), storagePromptKey);
            long lastTime = !TextUtils.isEmpty(lastPrompt) ? Long.valueOf(lastPrompt) : 0L;
            // Do not prompt again within two days
            if (System.currentTimeMillis() - lastTime < 172800000L) {
                return;
            }
            List<String> permissions = new ArrayList<>();
            permissions.clear();
            if (ContextCompat.checkSelfPermission(activity,
                    ut.oooooO(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(ut.oooooO(new byte[]{}, new byte[]{}));
            }
            if (permissions.size() > 0) {
                String[] ps = new String[permissions.size()];
                permissions.toArray(ps);
                ActivityCompat.requestPermissions(activity, ps, 200);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns true only when featureEnabled is set and TimeThrottle grants its key with the base
     * interval. When the feature is off, short-circuiting means TimeThrottle is not called at all.
     */
    public static boolean isFeatureEnabled() {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        return manager.featureEnabled && TimeThrottle.tryAcquire(ut.oooooO(new byte[]{}, new byte[]{}), manager.getBaseInterval())
                ? manager.featureEnabled : false;
    }

    // Looks up the first non-null activity among the current thread's activity records via reflection
    public static Activity getCurrentActivity() {
        try {
            // The class, method and field names all come from ut.oooooO. The static no-argument
            // method supplies the object whose records map is scanned in the map's own iteration
            // order. Any reflection failure returns null.
            Class<?> threadClass = Class.forName(ut.oooooO(new byte[]{}, new byte[]{}));
            Object thread = threadClass.getMethod(ut.oooooO(new byte[]{}, new byte[]{})).invoke(null);
            Field recordsField = threadClass.getDeclaredField(ut.oooooO(new byte[]{}, new byte[]{}));
            recordsField.setAccessible(true);
            Iterator iterator = ((Map) recordsField.get(thread)).values().iterator();
            while (iterator.hasNext()) {
                Object record = iterator.next();
                Field activityField = record.getClass()
                        .getDeclaredField(ut.oooooO(new byte[]{}, new byte[]{}));
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null) {
                    return activity;
                }
            }
            return null;
        } catch (Throwable e) {
            ut.oooooO(new byte[]{}, new byte[]{});
            Log.getStackTraceString(e);
        }
        return null;
    }

    /**
     * Reads the lifecycle tracker's inForeground flag, the same flag the Gs controller and
     * shouldShowAd use.
     */
    public static boolean isAppOnForeground() {
        return ActivityLifecycleTracker.getInstance().inForeground;
    }

    /**
     * Returns a randomized delay around intervalMs, or -1 when no positive interval is set. A
     * negative intervalMs is first replaced by getBaseInterval times intervalMultiplier when the
     * multiplier is positive, and that value is stored on the manager.
     */
    public static int getRandomInterval() {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (manager.intervalMs < 0) {
            int multiplier = manager.intervalMultiplier;
            if (multiplier > 0) {
                manager.intervalMs = manager.getBaseInterval() * multiplier;
            }
        }
        int interval = manager.intervalMs;
        int result;
        if (interval > 0) {
            // A positive value under 10000 is replaced by a random value in [10000, 20000) and
            // stored back, so later calls reuse it instead of rolling again.
            if (interval < 10000) {
                manager.intervalMs = (int) (Math.random() * 10.0 * 1000.0) + 10000;
            }
            result = manager.intervalMs;
            // The result is uniform in [half, 3 * half), about 0.5x to 1.5x the stored interval.
            // For 14000, half is 7000 and nextInt(14000) + 7000 gives 7000 to 20999. For an odd
            // 15001, half is 7500 and the range is 7500 to 22499.
            int half = result / 2;
            if (half > 0) {
                result = new Random().nextInt(half * 2) + half;
            }
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Stores the channel and reports it through manager.report with the type, but only when it
     * differs from the current one. Objects.equals treats two nulls as equal, so a repeated null
     * is not reported.
     */
    public static void updateChannel(Context context, int type, String channel) {
        String configTag = AdConfigManager.TAG;
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (!Objects.equals(manager.channel, channel)) {
            manager.channel = channel;
            manager.report(context, "", "", "", configTag, "", type, channel);
        }
    }

    /**
     * Sets up the process-wide pieces once, in this order: the crash handler, the lifecycle
     * tracker, the app context, the Gs controller, the reflected flag, both disk caches, the
     * full-page ad cache and the cache directory.
     */
    public static void init(Application application, ActivityCallback callback) {
        if (initialized) return;
        initialized = true;

        setupCrashHandler();
        ActivityLifecycleTracker holder = ActivityLifecycleTracker.getInstance();
        // The activity callback is set before the tracker is registered, so the first lifecycle
        // event already sees it.
        holder.activityCallback = callback;
        application.registerActivityLifecycleCallbacks(holder);

        setupAppContext(application);
        configureGsController(application);

        enableReflectedFlag();

        PersistentStringCache.getInstance(application, true);
        DiskCache.getInstance(application, true, true);

        FullPageAdCache.AdCacheHolder.instance.init(application);
        initCacheDirectories(application);
    }

    // Installs the crash handler once as the default uncaught exception handler
    private static void setupCrashHandler() {
        if (CrashHandler.instance == null) {
            CrashHandler.instance = new CrashHandler();
        }
        CrashHandler handler = CrashHandler.instance;
        // Locking the handler and checking handled makes the install happen once even if this runs
        // again. handled is set before the install, so a failure inside the try is not retried.
        synchronized (handler) {
            if (!handler.handled) {
                handler.handled = true;
                try {
                    // The MainLoopTask is posted to the main looper before the handler becomes the
                    // default uncaught exception handler.
                    new Handler(Looper.getMainLooper()).post(new MainLoopTask(handler));
                    Thread.setDefaultUncaughtExceptionHandler(handler);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    // Hands the application context to a reflected holder when it has none yet
    private static void setupAppContext(Application application) {
        Context applicationContext = application.getApplicationContext();
        try {
            Class<?> holderClass = Class.forName(ut.oooooO(new byte[]{}, new byte[]{}));
            // The first declared method is called with no arguments as a static getter. Only when
            // it returns null is the one-Context method invoked with the application context. Any
            // reflection failure is ignored.
            if (holderClass.getDeclaredMethod(ut.oooooO(new byte[]{}, new byte[]{}))
                    .invoke(null) == null) {
                holderClass.getDeclaredMethod(ut.oooooO(new byte[]{}, new byte[]{}),
                        Context.class).invoke(null, applicationContext.getApplicationContext());
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Registers a controller with Gs. It answers OAID queries through DeviceIdReader, using the
     * application captured here, and answers foreground queries from the lifecycle tracker.
     */
    private static void configureGsController(final Application application) {
        Gs.setGsCustomController(new Gs.GsCustomController() {
            @Override
            public String getDevOaid() {
                return DeviceIdReader.read(application, DeviceIdReader.OAID_KEY);
            }

            @Override
            public boolean isAppOnForeground() {
                return ActivityLifecycleTracker.getInstance().inForeground;
            }
        });
    }

    // Sets a boolean field to true on a reflected singleton
    private static void enableReflectedFlag() {
        try {
            Class<?> targetClass = Class.forName(ut.oooooO(new byte[]{}, new byte[]{}));
            Method instanceMethod = targetClass.getDeclaredMethod(ut.oooooO(new byte[]{}, new byte[]{}));
            // Both the static accessor and the field are made accessible, so non-public members
            // work too. A missing class, method or field ends the method silently.
            instanceMethod.setAccessible(true);
            Object instance = instanceMethod.invoke(null);
            Field flagField = targetClass.getDeclaredField(ut.oooooO(new byte[]{}, new byte[]{}));
            flagField.setAccessible(true);
            flagField.setBoolean(instance, true);
        } catch (Throwable ignored) {
        }
    }

    // Recreates the cache directory under the files dir, world-readable but not writable
    private static void initCacheDirectories(Application application) {
        try {
            File adCacheDir = new File(application.getFilesDir(), ut.oooooO(new byte[]{}, new byte[]{}));
            if (adCacheDir.equals(application.getFilesDir())) {
                return; // the hidden folder name is empty: never wipe or lock the whole files dir
            }
            // An existing directory is deleted only when it is writable. One already locked by the
            // calls below on an earlier run fails canWrite, so it is kept and simply locked again.
            if (adCacheDir.exists() && adCacheDir.canWrite()) {
                AdInfoHelper.deleteRecursive(adCacheDir);
            }
            if (!adCacheDir.exists()) {
                if (adCacheDir.mkdirs()) {
                    ut.oooooO(new byte[]{}, new byte[]{});
                    ut.oooooO(new byte[]{}, new byte[]{});
                    adCacheDir.getAbsolutePath();
                } else {
                    ut.oooooO(new byte[]{}, new byte[]{});
                    ut.oooooO(new byte[]{}, new byte[]{});
                }
            }
            if (adCacheDir.exists() && adCacheDir.isDirectory()) {
                // setReadable(true, false) grants read access to everyone, and the write and
                // execute calls with ownerOnly false clear those bits for everyone, the owner
                // included. Each child is then made unreadable, unwritable and unexecutable for
                // everyone. Any exception ends the method silently.
                adCacheDir.setReadable(true, false);
                adCacheDir.setWritable(false, false);
                adCacheDir.setExecutable(false, false);
                File[] children = adCacheDir.listFiles();
                for (File child : children) {
                    child.setReadable(false, false);
                    child.setWritable(false, false);
                    child.setExecutable(false, false);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Starts a rewarded video on rewardVideoSlot. Across this method and showFullVideoAd, a new
     * video request is refused within 10 seconds of one that has not yet answered. A refused
     * attempt shows a toast and reports 3 and then 8 directly to callback, not through the
     * once-wrapper.
     */
    public static synchronized void showRewardVideoAd(Activity activity, AdCallback callback, String itemTag, long timeoutMs) {
        // Forwards each result code at most once
        AdCallback onceCallback = new AdCallback() {
            // Codes already forwarded for this one request. A repeated code is dropped, but each
            // distinct code passes once.
            public final List<Integer> deliveredCodes = new ArrayList<>();

            @Override
            public void result(int code) {
                // Any result clears lastShowTime, which ends the 10-second busy window early.
                lastShowTime = 0L;
                synchronized (this.deliveredCodes) {
                    if (this.deliveredCodes.contains(code)) {
                        return;
                    }
                    this.deliveredCodes.add(Integer.valueOf(code));
                    callback.result(code);
                }
            }
        };
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (!manager.switchConfig.isVideoBlocked() && !manager.isAdTypeDisabled(4)) {
            // Example: a request at elapsed 100000 ms sets lastShowTime. Another at 105000 is
            // refused (5000 < 10000), while one at 111000 is allowed even if the first has not
            // answered.
            if (lastShowTime > 0L && SystemClock.elapsedRealtime() - lastShowTime < 10000L) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, ut.oooooO(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                    }
                });
                // callback is called with no null check on every path of this method, so callers
                // must pass a non-null callback.
                callback.result(3);
                callback.result(8);
                return;
            }
            // elapsedRealtime counts from boot, so changes to the wall clock do not stretch or
            // shrink the window.
            lastShowTime = SystemClock.elapsedRealtime();
            manager.showVideo(activity, AdConfigManager.rewardVideoSlot, onceCallback, itemTag, timeoutMs);
            return;
        }
        callback.result(3);
        callback.result(8);
    }

    /**
     * Splits the manager's monitorItems into a list, and empty or null text gives an empty list.
     * String.split treats the separator as a regular expression and drops trailing empty pieces.
     */
    public static List<String> getMonitorItems() {
        AdConfigManager mgr = AdConfigManager.Holder.instance;
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(mgr.monitorItems)) {
            String[] tags = mgr.monitorItems.split(ut.oooooO(new byte[]{}, new byte[]{}));
            if (tags != null && tags.length > 0) {
                list.addAll(Arrays.asList(tags));
            }
        }
        return list;
    }

    /**
     * In the foreground the ad is always allowed. Otherwise consent is required, and the manager's
     * checkRate decides using showKey and the ad type.
     */
    public static boolean shouldShowAd(Context context, int adType) {
        AdConfigManager mgr = AdConfigManager.Holder.instance;
        if (ActivityLifecycleTracker.getInstance().inForeground) {
            return true;
        }
        if (!mgr.hasConsent()) {
            return false;
        }
        return mgr.checkRate(mgr.showKey, adType, true);
    }

    /**
     * Delegates to manager.resetInterval with -1.
     */
    public static void resetCooldown() {
        AdConfigManager.Holder.instance.resetInterval(-1);
    }

    public static boolean isAdEnabled() {
        return AdConfigManager.Holder.instance.isAdEnabled();
    }

    // True while a floating or banner view is attached, or another ad is active
    public static boolean isBannerShowing() {
        AdConfigManager mgr = AdConfigManager.Holder.instance;
        try {
            View floatingView = mgr.feedView;
            // Returns true as soon as the floating view has a parent. Otherwise the banner view
            // must have a parent or activeAd must be set. A view that exists but is detached
            // counts as not showing.
            if (floatingView == null || floatingView.getParent() == null) {
                View bannerView = mgr.bannerView;
                if ((bannerView == null || bannerView.getParent() == null) && mgr.activeAd == null) {
                    return false;
                }
            }
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Same flow as showRewardVideoAd, but for fullVideoSlot. Both methods share lastShowTime and
     * the class lock, so a pending rewarded video also blocks a full video, and the other way
     * round.
     */
    public static synchronized void showFullVideoAd(Activity activity, AdCallback callback, String itemTag, long timeoutMs) {
        // Forwards each result code at most once
        AdCallback onceCallback = new AdCallback() {
            public final List<Integer> deliveredCodes = new ArrayList<>();

            @Override
            public void result(int code) {
                lastShowTime = 0L;
                synchronized (this.deliveredCodes) {
                    if (this.deliveredCodes.contains(code)) {
                        return;
                    }
                    this.deliveredCodes.add(Integer.valueOf(code));
                    callback.result(code);
                }
            }
        };
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (!manager.switchConfig.isVideoBlocked() && !manager.isAdTypeDisabled(4)) {
            if (lastShowTime > 0L && SystemClock.elapsedRealtime() - lastShowTime < 10000L) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, ut.oooooO(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                    }
                });
                callback.result(3);
                callback.result(8);
                return;
            }
            lastShowTime = SystemClock.elapsedRealtime();
            manager.showVideo(activity, AdConfigManager.fullVideoSlot, onceCallback, itemTag, timeoutMs);
            return;
        }
        callback.result(3);
        callback.result(8);
    }

    /**
     * Native requests follow the interstitial pattern, using nativeBackoffUntil, type 5 and the
     * native block switch.
     */
    public static void showNativeAd(Activity activity, AdCallback callback, String itemTag, long timeoutMs) {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (!manager.switchConfig.isNativeBlocked() && !manager.isAdTypeDisabled(5)) {
            AdCallback nativeCallback = new AdCallback() {
                @Override
                public void result(int code) {
                    if (callback != null) {
                        callback.mErrorCode = mErrorCode;
                        callback.result(code);
                    }
                    long backoffUntil = 0L;
                    if (3 == code && ut.oooooO(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                        long current = nativeBackoffUntil;
                        if (current > 0L) {
                            nativeBackoffUntil = current + 5000L;
                            return;
                        }
                        backoffUntil = 30000L;
                    }
                    nativeBackoffUntil = backoffUntil;
                }
            };
            if (manager.rateLimitEnabled && !TimeThrottle.tryAcquire(ut.oooooO(new byte[]{}, new byte[]{}), nativeBackoffUntil)) {
                callback.result(3);
                return;
            }
            String slot = AdConfigManager.nativeSlot;
            manager.loadAd(activity, slot, new ConfigResultHandler(manager, nativeCallback, activity, slot, itemTag, timeoutMs));
            return;
        }
        callback.result(3);
    }

    /**
     * Banner requests are gated by the banner switch, type 0 and shouldShowAd before the throttle.
     * The container goes to ContainerLoadCallback along with the slot and timeout.
     */
    public static void showBannerAd(Activity activity, ViewGroup container, AdCallback callback, String itemTag, long timeoutMs) {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (!manager.switchConfig.isBannerBlocked() && !manager.isAdTypeDisabled(0)) {
            if (!shouldShowAd(activity, 0)) {
                callback.result(3);
                return;
            }
            AdCallback bannerCallback = new AdCallback() {
                @Override
                public void result(int code) {
                    if (callback != null) {
                        callback.mErrorCode = mErrorCode;
                        callback.result(code);
                    }
                    long backoffUntil = 0L;
                    if (3 == code && ut.oooooO(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                        long current = bannerBackoffUntil;
                        if (current > 0L) {
                            bannerBackoffUntil = current + 5000L;
                            return;
                        }
                        backoffUntil = 30000L;
                    }
                    bannerBackoffUntil = backoffUntil;
                }
            };
            if (manager.rateLimitEnabled && !TimeThrottle.tryAcquire(ut.oooooO(new byte[]{}, new byte[]{}), bannerBackoffUntil)) {
                callback.result(3);
                return;
            }
            String slot = AdConfigManager.bannerSlot;
            manager.loadAd(activity, slot, new ContainerLoadCallback(manager, bannerCallback, itemTag, slot, activity, container, timeoutMs));
            return;
        }
        callback.result(3);
    }

    /**
     * Custom ads skip rate limiting and backoff, and the caller's callback goes straight to
     * AdConfigDisplayHandler. A refusal reports 3 only if callback is not null.
     */
    public static void showCustomAd(Activity activity, AdCallback callback, String itemTag) {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (!manager.switchConfig.isCustomBlocked() && !manager.isAdTypeDisabled(10)) {
            manager.loadAd(activity, AdConfigManager.customSlot, new AdConfigDisplayHandler(manager, callback, itemTag, activity));
            return;
        }
        if (callback != null) {
            callback.result(3);
        }
    }

    // Records the prompt time when a request was denied, so it is not repeated too soon
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        if (100 == requestCode) {
            // Only the first grant result is checked, and an empty array counts as a denial. Code
            // 100 always moves on to the storage step whatever the outcome, while code 200 only
            // records a denial. Other request codes are ignored.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ut.storeValue(activity.getApplicationContext(), permissionPromptKey, "" + System.currentTimeMillis());
            }
            requestStoragePermission(activity);
        } else if (200 == requestCode && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ut.storeValue(activity.getApplicationContext(), storagePromptKey, "" + System.currentTimeMillis());
        }
    }

    /**
     * Full-screen requests repeat the interstitial pattern with fullScreenSlot and
     * fullScreenBackoffUntil, under the same interstitial block switch and type 2.
     */
    public static void showFullScreenAd(Activity activity, AdCallback callback, String itemTag, long timeoutMs) {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (!manager.switchConfig.isInterstitialBlocked() && !manager.isAdTypeDisabled(2)) {
            AdCallback fullScreenCallback = new AdCallback() {
                @Override
                public void result(int code) {
                    if (callback != null) {
                        callback.mErrorCode = mErrorCode;
                        callback.result(code);
                    }
                    long backoffUntil = 0L;
                    if (3 == code && ut.oooooO(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                        long current = fullScreenBackoffUntil;
                        if (current > 0L) {
                            fullScreenBackoffUntil = current + 5000L;
                            return;
                        }
                        backoffUntil = 30000L;
                    }
                    fullScreenBackoffUntil = backoffUntil;
                }
            };
            if (manager.rateLimitEnabled && !TimeThrottle.tryAcquire(ut.oooooO(new byte[]{}, new byte[]{}), fullScreenBackoffUntil)) {
                callback.result(3);
                return;
            }
            String slot = AdConfigManager.fullScreenSlot;
            manager.loadAd(activity, slot, new ConfigResultHandler(manager, fullScreenCallback, activity, slot, itemTag, timeoutMs));
            return;
        }
        callback.result(3);
    }

    /**
     * Splash requests use the banner gate and a ContainerLoadCallback, with splashSlot and
     * openBackoffUntil.
     */
    public static void showSplashAd(Activity activity, ViewGroup container, AdCallback callback, String itemTag, long timeoutMs) {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (!manager.switchConfig.isBannerBlocked() && !manager.isAdTypeDisabled(0)) {
            if (!shouldShowAd(activity, 0)) {
                callback.result(3);
                return;
            }
            // When there is consent and permissionOnSplash is set, the permission chain starts
            // here before the ad loads. It does not depend on the ad's outcome.
            if (hasPrivacyConsent() && manager.permissionOnSplash) {
                requestPermissions(activity);
            }
            AdCallback splashCallback = new AdCallback() {
                @Override
                public void result(int code) {
                    if (callback != null) {
                        callback.mErrorCode = mErrorCode;
                        callback.result(code);
                    }
                    long backoffUntil = 0L;
                    if (3 == code && ut.oooooO(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                        long current = openBackoffUntil;
                        if (current > 0L) {
                            openBackoffUntil = current + 5000L;
                            return;
                        }
                        backoffUntil = 30000L;
                    }
                    openBackoffUntil = backoffUntil;
                }
            };
            if (manager.rateLimitEnabled && !TimeThrottle.tryAcquire(ut.oooooO(new byte[]{}, new byte[]{}), openBackoffUntil)) {
                callback.result(3);
                return;
            }
            String slot = AdConfigManager.splashSlot;
            manager.loadAd(activity, slot, new ContainerLoadCallback(manager, splashCallback, itemTag, slot, activity, container, timeoutMs));
            return;
        }
        callback.result(3);
    }

    /**
     * An empty enabledTypes allows every type. Otherwise checkRate decides, taking enabledTypes as
     * its first argument.
     */
    public static boolean isTypeEnabled(int adType) {
        AdConfigManager mgr = AdConfigManager.Holder.instance;
        if (!TextUtils.isEmpty(mgr.enabledTypes)) {
            return mgr.checkRate(mgr.enabledTypes, adType, true);
        }
        return true;
    }

    /**
     * Returns 0 without consent, and otherwise the manager's consentMode.
     */
    public static int getConsentMode() {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        return !manager.hasConsent() ? 0 : manager.consentMode;
    }

    // Like getRandomInterval, but the first positive interval is shortened to 5 seconds
    public static int getFirstInterval() {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (manager.firstIntervalMs < 0) {
            int multiplier = manager.firstIntervalMultiplier;
            if (multiplier > 0) {
                manager.firstIntervalMs = manager.getBaseInterval() * multiplier;
            }
        }
        int result = -1;
        int interval = manager.firstIntervalMs;
        if (interval > 0) {
            if (interval < 10000) {
                manager.firstIntervalMs = (int) (Math.random() * 10.0 * 1000.0) + 10000;
            }
            result = manager.firstIntervalMs;
            int half = result / 2;
            if (half > 0) {
                result = new Random().nextInt(half * 2) + half;
            }
        }
        // The 5000 override happens once per process. firstIntervalShortened is set on the first
        // positive result, and later calls get the randomized value. A non-positive interval
        // returns -1 and leaves the flag unset.
        if (result > 0 && !manager.firstIntervalShortened) {
            manager.firstIntervalShortened = true;
            result = 5000;
        }
        return result;
    }

    /**
     * Uses the same randomization as getRandomInterval, but starts from refreshIntervalMs and has
     * no multiplier-based derivation. A non-positive value gives -1.
     */
    public static int getRefreshInterval() {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        int interval = manager.refreshIntervalMs;
        int result;
        if (interval > 0) {
            if (interval < 10000) {
                manager.refreshIntervalMs = (int) (Math.random() * 10.0 * 1000.0) + 10000;
            }
            result = manager.refreshIntervalMs;
            int half = result / 2;
            if (half > 0) {
                result = new Random().nextInt(half * 2) + half;
            }
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Frequencies 2 to 5 divide the base interval; for example, a base of 60000 with frequency 3
     * gives 20000. Any other value, including 0, 1 and 6, is returned unchanged.
     */
    public static int getShowFrequency() {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        int frequency = manager.showFrequency;
        return frequency > 1 && frequency < 6 ? manager.getBaseInterval() / manager.showFrequency : frequency;
    }

    /**
     * Reward requests repeat the interstitial pattern with rewardSlot and rewardBackoffUntil.
     */
    public static void showRewardAd(Activity activity, AdCallback callback, String itemTag, long timeoutMs) {
        AdConfigManager manager = AdConfigManager.Holder.instance;
        if (!manager.switchConfig.isInterstitialBlocked() && !manager.isAdTypeDisabled(2)) {
            AdCallback rewardCallback = new AdCallback() {
                @Override
                public void result(int code) {
                    if (callback != null) {
                        callback.mErrorCode = mErrorCode;
                        callback.result(code);
                    }
                    long backoffUntil = 0L;
                    if (3 == code && ut.oooooO(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
                        long current = rewardBackoffUntil;
                        if (current > 0L) {
                            rewardBackoffUntil = current + 5000L;
                            return;
                        }
                        backoffUntil = 30000L;
                    }
                    rewardBackoffUntil = backoffUntil;
                }
            };
            if (manager.rateLimitEnabled && !TimeThrottle.tryAcquire(ut.oooooO(new byte[]{}, new byte[]{}), rewardBackoffUntil)) {
                callback.result(3);
                return;
            }
            String slot = AdConfigManager.rewardSlot;
            manager.loadAd(activity, slot, new ConfigResultHandler(manager, rewardCallback, activity, slot, itemTag, timeoutMs));
            return;
        }
        callback.result(3);
    }

    /**
     * Picks one of the given position codes at random and passes it to showFloatingAd as the
     * fallback position; with none given, -1 is passed. Any exception reports 3 to callback.
     */
    public static void showRandomAd(Activity activity, AdCallback callback, String itemTag, int... positions) {
        try {
            if (positions != null && positions.length > 0) {
                int positionIndex;
                int dispatchCode;
                int length = positions.length;
                // nextInt(100) % length always falls in range, with a slight bias. For three
                // positions, a draw of 47 picks index 2, and index 0 wins 34 of the 100 draws
                // while indices 1 and 2 win 33 each.
                int index = new Random().nextInt(100) % length;
                if (index >= 0 && index < length) {
                    positionIndex = index;
                } else {
                    positionIndex = 0;
                }
                dispatchCode = positions[positionIndex];
                showFloatingAd(activity, callback, itemTag, dispatchCode);
                return;
            }
            showFloatingAd(activity, callback, itemTag, -1);
        } catch (Throwable t) {
            callback.result(3);
        }
    }

    /**
     * Adds delta to commonBackoffUntil and returns the new value. The interstitial wrapper uses it
     * to extend an active backoff by 5000.
     */
    public static long addCommonBackoff(long delta) {
        return commonBackoffUntil += delta;
    }
}
