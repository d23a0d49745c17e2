package com.bytedance.adsdk.p.p.p;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.tellazo.ads.AdPopupController;
import com.tellazo.ads.AdRequester;
import com.tellazo.ads.UiHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/** Static helpers: hidden strings, sizes, the config server's URL and payload encoding. */
public class ut {

    /** Name of the setting (JVM system property or manifest meta-data) that gives the server URL. */
    public static final String URL_SETTING = "config.server.url";

    /** URL override: used instead of the built-in URLs when it contains "http". */
    public static String serverUrl = System.getProperty(URL_SETTING, "");

    /** Key or source used for id resolution. */
    public static String appKey = oooooO(new byte[]{}, new byte[]{});

    /** The GDT app key, stored once the GDT SDK started. */
    public static String gdtAppKey = oooooO(new byte[]{}, new byte[]{});

    /** True once the GDT SDK started. */
    public static boolean gdtStarted;

    public static Context appContext;
    public static WeakReference<Activity> currentActivity;
    public static String referrer;

    /** Returns the data bytes as text; the key is ignored (no decoding). */
    public static String oooooO(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    // ---- sizes ----

    /** dp to px. */
    public static int dpToPx(Context context, float dp) {
        return (int) UiHelper.convertDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    /** px to dp. */
    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** px to dp, as float. */
    public static float pxToDpFloat(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** Screen width in px. */
    public static int screenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** Screen height in px. */
    public static int screenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** Express-view height in dp: 0 lets the ad choose. */
    public static float expressHeightDp() {
        return 0f;
    }

    /** A pulsing scale animation for a call-to-action view. */
    public static ObjectAnimator pulseAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f));
        animator.setDuration(1000L);
        return animator;
    }

    // ---- values ----

    /** An ad weight as a long; 0 when it is not a number. */
    public static long weightAsLong(Object weight) {
        if (weight instanceof Number) {
            return ((Number) weight).longValue();
        }
        try {
            return (long) Double.parseDouble(String.valueOf(weight).trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** Reads a named field, or else a named no-arg method, of an object; null when there is none. */
    public static Object readMember(Object target, String name) {
        if (target == null) {
            return null;
        }
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (Exception ignored) {
            }
            try {
                Method method = clazz.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** Reads a persisted value by key. */
    public static String readStoredValue(Context context, String key) {
        return AdRequester.readCachedValue(context, key);
    }

    /** Persists a value by key. */
    public static void storeValue(Context context, String key, String value) {
        AdRequester.storeCachedValue(context, key, value);
    }

    // ---- app and activity ----

    /** The application context. */
    public static Context applicationContext() {
        if (appContext == null) {
            try {
                Class<?> threadClass = Class.forName("android.app.ActivityThread");
                Object app = threadClass.getMethod("currentApplication").invoke(null);
                if (app != null) {
                    setContext((Context) app);
                }
            } catch (Throwable ignored) {
            }
        }
        return appContext;
    }

    /** Called for every created activity: remembers it as the current one. */
    public static void onActivityCreated(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        setContext(activity.getApplicationContext());
    }

    /** The referrer of the first activity that had one (the app that launched this one), or "". */
    public static String referrerOf(Activity activity) {
        if (TextUtils.isEmpty(referrer) && activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Uri uri = activity.getReferrer();
            if (uri != null) {
                referrer = TextUtils.isEmpty(uri.getHost()) ? uri.toString() : uri.getHost();
            }
        }
        return referrer == null ? "" : referrer;
    }

    /** True once the ad SDK has been initialised. */
    public static boolean isSdkInitialized() {
        return AdPopupController.initialized;
    }

    /** Hook run after the other config was requested with a mode > 0; nothing to do here. */
    public static void onOtherConfigRequested(Activity activity, int mode) {
    }

    /** Hook run before a load for provider type 0; nothing to do here. */
    public static void beforeProviderLoad(Activity activity, Object appId) {
    }

    private static void setContext(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (TextUtils.isEmpty(serverUrl)) {
            try {
                ApplicationInfo info = appContext.getPackageManager()
                        .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null && metaData.getString(URL_SETTING) != null) {
                    serverUrl = metaData.getString(URL_SETTING);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    // ---- config server ----

    /** Built-in API URL (hidden), or the URL setting when given. */
    public static String apiUrl(boolean secure) {
        return url(oooooO(new byte[]{}, new byte[]{}));
    }

    /** Built-in secure URL (hidden), or the URL setting when given. */
    public static String secureUrl() {
        return url(oooooO(new byte[]{}, new byte[]{}));
    }

    /** Built-in default URL (hidden), or the URL setting when given. */
    public static Object defaultUrl() {
        return url(oooooO(new byte[]{}, new byte[]{}));
    }

    private static String url(String builtIn) {
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = System.getProperty(URL_SETTING, "");
        }
        return !TextUtils.isEmpty(serverUrl) && serverUrl.contains("http") ? serverUrl : builtIn;
    }

    /** Encodes a request payload for the server: Base64 of its UTF-8 bytes. */
    public static String encodePayload(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Decodes a server reply: the UTF-8 text of its Base64 bytes. */
    public static String decodeReply(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Bytes as lower-case hex text. */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /** The UTF-8 text of bytes (the reverse of toHex once its hex is parsed back). */
    public static String utf8Text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
