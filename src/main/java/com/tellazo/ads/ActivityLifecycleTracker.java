package com.tellazo.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.android.gs.mi.AdCallback;
import com.android.mi.MiActivity;
import com.android.mi.StartActivity;
import com.bytedance.adsdk.p.p.p.ut;
import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityMiniGame;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNewPE;
import com.xiaomi.ad.mediation.internal.loader.TaskCreateInterceptor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static volatile ActivityLifecycleTracker instance;
    public boolean inForeground = true;
    public boolean justResumed = false;
    public int activityCount = 0;
    public long backgroundTimeMs = 0;
    public boolean mainProcessChecked = false;
    public ActivityCallback activityCallback;
    public final List<String> resumedActivities = new ArrayList<>();
    public final Map<Integer, WeakReference<Activity>> activityRefs = new ConcurrentHashMap<>();
    public boolean firstActivityCreated = false;
    public boolean savedBytedanceInit = false;
    public boolean savedTencentInit = false;

    public static boolean isMainProcess(Context context) {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(ut.oooooO(new byte[]{}, new byte[]{}));
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = iterator.next();
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }
        return context.getPackageName().equals(processName);
    }

    // True when the app came back after the configured background interval
    // and the last show lies far enough back.
    public static boolean shouldShowAd() {
        long now = SystemClock.elapsedRealtime();
        if (getInstance().justResumed) {
            ActivityLifecycleTracker holder = getInstance();
            if (holder.backgroundTimeMs < 0L) {
                holder.backgroundTimeMs = 0L;
            }
            long backgroundTime = holder.backgroundTimeMs;
            if (backgroundTime > 0L) {
                long elapsed = now - backgroundTime;
                AdConfigManager config = AdConfigManager.Holder.INSTANCE;
                if (config.backgroundInterval <= 0) {
                    config.backgroundInterval = 2000;
                }
                if (elapsed >= config.backgroundInterval) {
                    long sinceLastShow = now - config.lastShowTime;
                    if (config.showInterval <= 0) {
                        config.showInterval = 2000;
                    }
                    if (sinceLastShow >= config.showInterval) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleTracker.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleTracker();
                }
            }
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!firstActivityCreated) {
            firstActivityCreated = true;
            ut.referrerOf(activity);
        }
        ut.onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activityCount < 0) activityCount = 0;
        String name = "" + activity;
        if (!resumedActivities.contains(name)) {
            activityCount++;
            resumedActivities.add(name);
        }
        if (!inForeground && activityCount == 1) {
            inForeground = true;
            justResumed = true;
        } else {
            justResumed = false;
        }

        try {
            if (shouldShowAd() && AdPopupController.hasPrivacyConsent()) {
                if (activityCallback != null && !mainProcessChecked
                        && !(activity instanceof StartActivity)) {
                    mainProcessChecked = isMainProcess(activity.getApplicationContext());
                    if (!mainProcessChecked) activityCallback = null;
                }
                if (activityCallback != null) activityCallback.callback(activity);
            }
            if (AdPopupController.hasPrivacyConsent()) {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } catch (Throwable ignored) {
        }

        if (AdPopupController.hasPrivacyConsent()
                && (activity instanceof RewardVideoAdActivityNewPE
                || activity instanceof RewardVideoAdActivityMiniGame
                || activity instanceof WebViewActivity)) {

            int hash = activity.hashCode();
            if (!activityRefs.containsKey(hash)) {
                activityRefs.put(hash, new WeakReference<>(activity));

                AdConfigManager config = AdConfigManager.Holder.INSTANCE;
                if (config.canShowPopup()
                        && (config.checkFlag(config.adTypeA, 2, false)
                        || config.checkFlag(config.adTypeA, 5, false)
                        || config.checkFlag(config.adTypeA, 4, false)
                        || config.checkFlag(config.adTypeB, 2, false)
                        || config.checkFlag(config.adTypeB, 5, false)
                        || config.checkFlag(config.adTypeB, 4, false))) {

                    String adTypeA = config.adTypeA;
                    String adTypeB = config.adTypeB;
                    String methodName = AdInfoUtil.targetMethodName;

                    if (RemoteConfigManager.getInstance().isAvailable()) {
                        RemoteConfigManager.invokeMethod(
                                RemoteConfigManager.getInstance().sdkInstance,
                                methodName,
                                ut.oooooO(new byte[]{}, new byte[]{}),
                                new Class[]{Activity.class, String.class, String.class},
                                new Object[]{activity, adTypeA, adTypeB}
                        );
                    }
                }
            }

            AdConfigManager config = AdConfigManager.Holder.INSTANCE;
            boolean interstitialCacheEnabled = false;
            // Popup config entries: the one of type "2" enables the load, optionally gated by its slot
            if (!TextUtils.isEmpty(config.popupConfig)) {
                try {
                    String[] parts = config.popupConfig.split(ut.oooooO(new byte[]{}, new byte[]{}));
                    if (parts != null && parts.length > 0) {
                        for (String part : parts) {
                            String[] fields = part.split(ut.oooooO(new byte[]{}, new byte[]{}));
                            if (fields != null && fields.length >= 1 && "2".equals(fields[0])) {
                                if (fields.length < 2 || config.isSlotEnabled(Integer.valueOf(fields[1]))) {
                                    interstitialCacheEnabled = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            if (interstitialCacheEnabled) {
                AdCallback interstitialCallback = new AdCallback() {
                    @Override
                    public void result(int code) {
                        if (4 == code) {
                            boolean initialized = AdPopupController.initialized;
                        }
                    }
                };
                AdConfigManager loaderConfig = AdConfigManager.Holder.INSTANCE;
                if (!loaderConfig.interstitialLoader.isLoading() && !loaderConfig.isAdTypeCached(2)) {
                    InterstitialResultCallback resultCallback = new InterstitialResultCallback(interstitialCallback);
                    if (!loaderConfig.gateEnabled || FeatureGate.isAllowed(ut.oooooO(new byte[]{}, new byte[]{}),
                            loaderConfig.appContext)) {
                        String posId = AdConfigManager.interstitialPosId;
                        loaderConfig.loadAd(activity, posId,
                                new ConfigResultHandler(loaderConfig, resultCallback, activity, posId, "", 0L));
                    } else {
                        interstitialCallback.result(3);
                    }
                } else {
                    interstitialCallback.result(3);
                }
            }

            if (AdManager2.getInstance().isAdTypeEnabled(2)) {
                AdCallback splashCallback = new AdCallback() {
                    @Override
                    public void result(int code) {
                        if (4 == code) {
                            AdManager2.getInstance().onAdClosed();
                        }
                    }
                };
                if (ut.isSdkInitialized() && !AdManager2.getInstance().sessionState.isLoading()) {
                    AdManager2 manager = AdManager2.getInstance();
                    String posId = AdManager2.posId;
                    manager.loadAd(activity, posId, new AdLoadListener(manager, splashCallback, "", posId, activity));
                } else {
                    splashCallback.result(3);
                }
            }

            if (AdManager2.getInstance().isAdTypeEnabled(10)) {
                AdInfoHelper.showTemplateAd(activity, new AdCallback() {
                    @Override
                    public void result(int code) {
                    }
                }, "");
            }
        }

        if (AdConfigManager.Holder.INSTANCE.hookEnabled) {
            if (savedBytedanceInit) {
                TaskCreateInterceptor.setBytedanceInitState(savedBytedanceInit);
            }
            if (savedTencentInit) {
                TaskCreateInterceptor.setTencentInitState(savedTencentInit);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String name = "" + activity;
        if (resumedActivities.contains(name)) {
            activityCount--;
            resumedActivities.remove(name);
        }
        if (inForeground && activityCount <= 0) {
            inForeground = false;
            backgroundTimeMs = SystemClock.elapsedRealtime();
        }

        if (AdPopupController.hasPrivacyConsent()) {
            Context appContext = activity.getApplicationContext();

            // In background: remember the SDK init states and switch them off until the next resume
            if (!getInstance().inForeground) {
                AdConfigManager config = AdConfigManager.Holder.INSTANCE;
                if (config.hookEnabled) {
                    savedBytedanceInit = TaskCreateInterceptor.getInitState(ut.oooooO(new byte[]{}, new byte[]{}));
                    savedTencentInit = TaskCreateInterceptor.getInitState(ut.oooooO(new byte[]{}, new byte[]{}));
                    TaskCreateInterceptor.setBytedanceInitState(false);
                    TaskCreateInterceptor.setTencentInitState(false);
                }
            }
        }

        if (AdPopupController.hasPrivacyConsent() && activityCount <= 1 && activity != null) {
            Context appContext = activity.getApplicationContext();
            AdConfigManager config = AdConfigManager.Holder.INSTANCE;
            config.executor.execute(new ConfigPrefetchTask(config, appContext.getApplicationContext()));
            AdManager2 manager2 = AdManager2.getInstance();
            manager2.executor.execute(new AdManager2PrefetchTask(manager2, appContext.getApplicationContext()));
            AdManager manager = AdManager.getInstance();
            manager.executor.execute(new AdManagerPrefetchTask(manager, appContext.getApplicationContext()));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!AdPopupController.hasPrivacyConsent()) return;
        if (AdConfigManager.Holder.INSTANCE.finishOnStop
                && activity != null
                && !(activity instanceof MiActivity)
                && !(activity instanceof StartActivity)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
