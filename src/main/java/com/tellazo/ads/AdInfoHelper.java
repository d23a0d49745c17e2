/*
 * Static entry points that gate ad requests and pull data out of ad objects. The show methods
 * check an SDK start flag and the busy state of the AdProvider or AdConfigManager singleton, then
 * hand the caller's AdCallback and extras to a callback object passed to loadAd; when a check
 * fails they report result 3 at once and load nothing. The preload methods only start a load and
 * report nothing when they skip. The extract and state methods reach through two private fields of
 * a Pangle ad by reflection and turn every failure into an empty string or 0. The remaining
 * helpers resolve the process name, test an id suffix, read one JSON field and delete a file tree.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class AdInfoHelper {

    public static boolean sdkReady;
    public static boolean sdkStarted;

    /**
     * Tries up to three sources in order and stops at the first one that gives a non-empty name,
     * returning null when none does.
     */
    public static String currentProcessName() {
        String processName = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // 1)通过Application的API获取当前进程名
            processName = Application.getProcessName();
        } else {
            // 2)通过反射获取当前进程名
            try {
                // The class is looked up with initialize set to false, so no static initializer
                // runs; any reflection failure is swallowed and leaves processName null, which
                // lets the file step run.
                Method declaredMethod = Class.forName(ut.oooooO(new byte[]{}, new byte[]{}), false, Application.class.getClassLoader())
                        .getDeclaredMethod(ut.oooooO(new byte[]{}, new byte[]{}), new Class[0]);
                declaredMethod.setAccessible(true);
                Object invoke = declaredMethod.invoke(null, new Object[0]);
                // A non-String result is ignored rather than cast, so the method falls through to
                // the file.
                if (invoke instanceof String) {
                    processName = (String) invoke;
                }
            } catch (Throwable e) {
            }
        }
        // 3)通过读取文件获取进程名
        if (TextUtils.isEmpty(processName)) {
            java.io.BufferedReader reader = null;
            try {
                reader = new java.io.BufferedReader(new java.io.FileReader(ut.oooooO(new byte[]{}, new byte[]{})));
                // Only the first line of the file is used, with surrounding whitespace trimmed.
                processName = reader.readLine().trim();
            } catch (IOException e) {
                processName = null;
            } finally {
                try {
                    if (null != reader) {
                        reader.close();
                    }
                } catch (IOException e) {
                    // A failed close also resets the result to null, even when the read itself
                    // succeeded.
                    processName = null;
                }
            }
        }
        return processName;
    }

    /**
     * Two-way outcome interface: fail carries a numeric code and message, success carries nothing.
     */
    public interface AdResultListener {
        void fail(int code, String msg);
        void success();
    }

    /**
     * Loads only when the SDK reports it is initialized and the provider's loader is not mid-load;
     * otherwise the caller gets 3 without any load.
     */
    public static void showInterstitial(Activity activity, AdCallback callback, String extraInfo) {
        if (ut.isSdkInitialized() && !AdProvider.getInstance().loader.isLoading()) {
            AdProvider adProxy = AdProvider.getInstance();
            adProxy.loadAd(activity, AdProvider.interstitialUnitId, new AdConfigCallback(adProxy, callback, extraInfo, activity));
        } else {
            callback.result(3);
        }
    }

    /**
     * Refuses with 3 while AdManager2's session is showing; otherwise the config load goes through
     * the static AdManager.adManager2 field, and the local adManager is only handed to
     * SplashCallback.
     */
    public static void showSplashAd(Activity activity, ViewGroup container, AdCallback callback) {
        if (AdManager2.getInstance().sessionState.isShowing()) {
            callback.result(3);
        } else {
            AdManager2 adManager = AdManager2.getInstance();
            AdManager.adManager2.manager.loadConfig(activity, ut.oooooO(new byte[]{}, new byte[]{}), new SplashCallback(adManager, callback, activity, container));
        }
    }

    /**
     * Starts a load for the given template id only when the SDK is initialized, the loader is not
     * ready and the provider has not started; the MultiSourceCallback gets null for its callback
     * argument.
     */
    public static void preloadPanglePool(Activity activity, String templateId, AdCallback callback) {
        if (ut.isSdkInitialized() && !AdProvider.getInstance().loader.isReady()) {
            AdProvider adProxy = AdProvider.getInstance();
            if (!adProxy.started) {
                adProxy.loadAd(activity, templateId, new MultiSourceCallback(adProxy, null, templateId, activity));
            }
        }
    }

    /**
     * Returns early unless ut.gdtStarted is set, which SdkStartListener does after a successful
     * GDT start, and the config manager's state is not ready yet.
     */
    public static void preloadGdtPool(Activity activity, String templateId, AdCallback callback) {
        if (!ut.gdtStarted || AdConfigManager.getInstance().state.isReady()) {
            return;
        }
        AdConfigManager adProxy = AdConfigManager.getInstance();
        adProxy.loadAd(activity, templateId, new GdtPreloadConfigCallback(adProxy, null, templateId, activity));
    }

    /**
     * Two guards, each reporting 3: the SDK is not initialized or the loader is already showing,
     * then the app is not in the foreground according to ActivityLifecycleTracker. The load uses
     * expressUnitId and passes the container on.
     */
    public static void showBannerAd(Activity activity, ViewGroup container, AdCallback callback, String extraInfo) {
        if (!ut.isSdkInitialized() || AdProvider.getInstance().loader.isShowing()) {
            callback.result(3);
            return;
        }
        if (!ActivityLifecycleTracker.getInstance().inForeground) {
            callback.result(3);
            return;
        }
        AdProvider adProxy = AdProvider.getInstance();
        String unitId = AdProvider.expressUnitId;
        adProxy.loadAd(activity, unitId, new PangleBannerConfigCallback(adProxy, callback, extraInfo, activity, container));
    }

    public static void showTemplateAd(Activity activity, AdCallback callback, String extraInfo) {
        if (ut.isSdkInitialized() && !AdProvider.getInstance().loader.isBusy()) {
            // tryAcquire gets a key and a 3000 ms value; a false result reports 3 before any load
            // starts.
            if (!TimeThrottle.tryAcquire(ut.oooooO(new byte[]{}, new byte[]{}), 3000L)) {
                callback.result(3);
                return;
            }
            AdProvider adProxy = AdProvider.getInstance();
            String unitId = AdProvider.templateUnitId;
            adProxy.loadAd(activity, unitId, new PangleTemplateConfigHandler(adProxy, callback, extraInfo, unitId, activity));
        } else {
            callback.result(3);
        }
    }

    /**
     * GDT counterpart of showBannerAd: the same two guards, checked against ut.gdtStarted and
     * AdConfigManager's state, then a load of nativeUnitId.
     */
    public static void showNativeExpressAd(Activity activity, ViewGroup container, AdCallback callback, String extraInfo) {
        if (!ut.gdtStarted || AdConfigManager.getInstance().state.isShowing()) {
            callback.result(3);
            return;
        }
        if (!ActivityLifecycleTracker.getInstance().inForeground) {
            callback.result(3);
            return;
        }
        AdConfigManager adProxy = AdConfigManager.getInstance();
        String templateId = AdConfigManager.nativeUnitId;
        adProxy.loadAd(activity, templateId, new BannerAdConfigCallback(adProxy, callback, extraInfo, activity, container));
    }

    /**
     * Splits the id on a regex from ut.oooooO and tests only the last piece: it must start with a
     * given prefix and be longer than two characters. For pieces a, b and xyz only xyz is tested.
     * Empty input, or any exception thrown by split or the checks, gives false.
     */
    public static boolean isValidSuffix(String id) {
        boolean valid = false;
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        try {
            String[] parts = id.split(ut.oooooO(new byte[]{}, new byte[]{}));
            if (parts != null && parts.length > 0) {
                String item = parts[parts.length - 1];
                if (item != null && item.startsWith(ut.oooooO(new byte[]{}, new byte[]{})) && item.length() > 2) {
                    valid = true;
                }
            }
        } catch (Throwable e) {
        }
        return valid;
    }

    /**
     * Walks two private fields by reflection, reads a member of the inner object through
     * ut.readMember, parses that as JSON, removes one key and returns the rest as text. A missing
     * field, a null wrapper, non-JSON text or a null member all end in an empty string.
     */
    public static String extractFullScreenInfo(TTFullScreenVideoAd ad) {
        try {
            java.lang.reflect.Field wrapperField = ad.getClass().getDeclaredField(ut.oooooO(new byte[]{}, new byte[]{}));
            wrapperField.setAccessible(true);
            Object wrapper = wrapperField.get(ad);
            java.lang.reflect.Field adDataField = wrapper.getClass().getDeclaredField(ut.oooooO(new byte[]{}, new byte[]{}));
            adDataField.setAccessible(true);
            Object adData = adDataField.get(wrapper);
            Object rawText = ut.readMember(adData, ut.oooooO(new byte[]{}, new byte[]{}));
            if (rawText != null) {
                // Appending an empty string turns any object into its toString text before
                // parsing.
                JSONObject info = new JSONObject(rawText + "");
                info.remove(ut.oooooO(new byte[]{}, new byte[]{}));
                return info.toString();
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Returns 1 when the inner data field holds something other than null or an empty string, and
     * 0 otherwise or on any reflection error.
     */
    public static int nativeExpressState(TTNativeExpressAd ad) {
        try {
            java.lang.reflect.Field wrapperField = ad.getClass().getDeclaredField(ut.oooooO(new byte[]{}, new byte[]{}));
            wrapperField.setAccessible(true);
            Object wrapper = wrapperField.get(ad);
            java.lang.reflect.Field adDataField = wrapper.getClass().getDeclaredField(ut.oooooO(new byte[]{}, new byte[]{}));
            adDataField.setAccessible(true);
            Object adData = adDataField.get(wrapper);
            // The equals check only matches a String value; a value of any other type counts as
            // present.
            if (adData == null || "".equals(adData)) {
                return 0;
            }
            return 1;
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Reads one string field from JSON text; optString gives an empty string for a missing key,
     * and empty or malformed input also gives an empty string.
     */
    public static String parseAdField(String field) {
        try {
            if (TextUtils.isEmpty(field)) {
                return "";
            }
            JSONObject json = new JSONObject(field);
            return json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Like nativeExpressState but one field deeper, so a null adData throws on getClass and is
     * caught as 0.
     */
    public static int nestedAdState(TTNativeExpressAd ad) {
        try {
            java.lang.reflect.Field wrapperField = ad.getClass().getDeclaredField(ut.oooooO(new byte[]{}, new byte[]{}));
            wrapperField.setAccessible(true);
            Object wrapper = wrapperField.get(ad);
            java.lang.reflect.Field adDataField = wrapper.getClass().getDeclaredField(ut.oooooO(new byte[]{}, new byte[]{}));
            adDataField.setAccessible(true);
            Object adData = adDataField.get(wrapper);
            java.lang.reflect.Field nestedField = adData.getClass().getDeclaredField(ut.oooooO(new byte[]{}, new byte[]{}));
            nestedField.setAccessible(true);
            Object nestedData = nestedField.get(adData);
            if (nestedData == null || "".equals(nestedData)) {
                return 0;
            }
            return 1;
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Depth-first delete: children go first because File.delete fails on a non-empty directory,
     * and the first failure stops the walk and returns false, leaving the remaining entries in
     * place.
     */
    public static boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            for (String child : file.list()) {
                if (!deleteRecursive(new File(file, child))) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * Same shape as parseAdField; the key comes from its own ut.oooooO call.
     */
    public static String parseJsonField(String field) {
        try {
            if (TextUtils.isEmpty(field)) {
                return "";
            }
            JSONObject json = new JSONObject(field);
            return json.optString(ut.oooooO(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * TTNativeExpressAd version of extractFullScreenInfo, with the same reflection path and an
     * empty-string result on any failure.
     */
    public static String extractAdInfoJson(TTNativeExpressAd ad) {
        String result = "";
        try {
            java.lang.reflect.Field wrapperField = ad.getClass().getDeclaredField(ut.oooooO(new byte[]{}, new byte[]{}));
            wrapperField.setAccessible(true);
            Object wrapper = wrapperField.get(ad);
            java.lang.reflect.Field adDataField = wrapper.getClass().getDeclaredField(ut.oooooO(new byte[]{}, new byte[]{}));
            adDataField.setAccessible(true);
            Object adData = adDataField.get(wrapper);
            Object rawText = ut.readMember(adData, ut.oooooO(new byte[]{}, new byte[]{}));
            if (rawText != null) {
                JSONObject info = new JSONObject(rawText + "");
                info.remove(ut.oooooO(new byte[]{}, new byte[]{}));
                result = info.toString();
            }
        } catch (Throwable e) {
        }
        return result;
    }
}
