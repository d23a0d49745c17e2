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

    public static volatile AdLoaderHub INSTANCE;

    public static AdLoaderHub getInstance() {
        if (INSTANCE == null) {
            synchronized (AdLoaderHub.class) {
                if (INSTANCE == null) INSTANCE = new AdLoaderHub();
            }
        }
        return INSTANCE;
    }

    public class BaseLoadTask {
        public int errCode = 0;
        public String errMessage = "";
    }

    public final Map<String, List<CSJSplashAd>> splashAdList = new HashMap<>();

    public final class SplashLoadTask extends BaseLoadTask {
        public SplashListener2 listener;
        public boolean isTimeOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());
        public Runnable runnable;
        public int slotsAmount = 0;
        public int slotsCounter = 0;
        public final Object lock = new Object();
        public boolean isCallbackCalled = false;
        public final List<AdConfigParser.ConfigResult> slotsList = new ArrayList<>();

        public SplashLoadTask() {
            // Gives up waiting for the remaining slots after the timeout
            Runnable r1 = new Runnable() {
                @Override
                public void run() {
                    isTimeOut = true;
                    onSlotFailed(0, ut.oooooO(new byte[]{}, new byte[]{}));
                }
            };
            runnable = r1;
            handler.postDelayed(runnable, AdProvider.getProvider().getTimeoutMs());
        }

        public void onSlotFailed(int error, String message) {
            errCode = error;
            errMessage = message;
            slotsCounter++;
            if (slotsCounter == slotsAmount || slotsAmount == 0 || isTimeOut) {
                deliverResult();
            }
        }

        public final void deliverResult() {
            synchronized (lock) {
                if (isCallbackCalled) return;
                isCallbackCalled = true;
                handler.removeCallbacks(runnable);
                if (listener == null) return;

                boolean b = false;
                if (splashAdList.size() > 0) {
                    List<String> addKeys = new ArrayList<>();
                    addKeys.addAll(splashAdList.keySet());
                    for (String k : addKeys) {
                        boolean b2 = false;
                        // Only keys of this request's slots, when slots are given
                        if (slotsList.size() > 0) {
                            for (AdConfigParser.ConfigResult slot : slotsList) {
                                if (slot == null) continue;
                                if (Objects.equals(k, slot.sourceId)) {
                                    b2 = true;
                                    break;
                                }
                            }
                            if (!b2) continue;
                        }
                        if (splashAdList.containsKey(k)) {
                            List<CSJSplashAd> list = splashAdList.get(k);
                            if (list != null && list.size() > 0) {
                                if (listener != null) {
                                    listener.value = k;
                                    listener.onSplashRenderSuccess(list.remove(0));
                                }
                                if (list.size() <= 0) splashAdList.remove(k);
                                b = true;
                                break;
                            } else splashAdList.remove(k);
                        }
                    }
                }
                if (!b) {
                    if (listener != null) listener.onSplashLoadFail(new CSJAdError() {
                        @Override
                        public int getCode() {
                            return errCode;
                        }

                        @Override
                        public String getMsg() {
                            return TextUtils.isEmpty(errMessage) ? ut.oooooO(new byte[]{}, new byte[]{}) : errMessage;
                        }
                    });
                }
            }
        }
    }

    public synchronized void loadSplash(Context context, String s, SplashListener2 listener) {
        AdConfigParser adConfigParser = new AdConfigParser();
        adConfigParser.updateSources(s, "");
        List<AdConfigParser.ConfigResult> allSources = adConfigParser.getAllSources();
        List<AdConfigParser.ConfigResult> newSources = new ArrayList<>();
        boolean hasAnyInPool = false;
        int size = allSources.size();
        if (size > 0) {
            for (AdConfigParser.ConfigResult provider : allSources) {
                if (provider.adType != 10) continue;
                boolean b = false;
                if (splashAdList.containsKey(provider.sourceId)) {
                    List<CSJSplashAd> list = splashAdList.get(provider.sourceId);
                    if (list != null && list.size() > 0) {
                        b = true;
                        hasAnyInPool = true;
                    }
                }
                if (!b) newSources.add(provider);
            }
        }
        SplashLoadTask task = new SplashLoadTask();
        task.listener = listener;
        task.slotsAmount = newSources.size();
        task.slotsList.clear();
        task.slotsList.addAll(allSources);
        if (hasAnyInPool || newSources.isEmpty()) task.deliverResult();
        if (newSources.size() > 0) {
            int width, height;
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
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
                mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd ad) {
                        String codeId = adSlot.getCodeId();
                        task.slotsCounter++;
                        try {
                            List<CSJSplashAd> list = splashAdList.get(codeId);
                            if (list == null) list = new ArrayList<>();
                            list.add(ad);
                            if (list.size() > 0) splashAdList.put(codeId, list);
                        } catch (Throwable e) { /*Ignore*/ }
                        task.deliverResult();
                    }

                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd ad) {
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError error) {
                        task.onSlotFailed(error.getCode(), error.getMsg());
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                        task.onSlotFailed(error.getCode(), error.getMsg());
                    }
                }, 3500);
            }
        }
    }

    public final Map<String, List<TTNativeExpressAd>> bannerAdList = new HashMap<>();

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
            Runnable r1 = new Runnable() {
                @Override
                public void run() {
                    isTimeOut = true;
                    onSlotFailed(0, ut.oooooO(new byte[]{}, new byte[]{}));
                }
            };
            runnable = r1;
            handler.postDelayed(runnable, AdProvider.getProvider().getTimeoutMs());
        }

        public void onSlotFailed(int error, String message) {
            errCode = error;
            errMessage = message;
            slotsCounter++;
            if (slotsCounter == slotsAmount || slotsAmount == 0 || isTimeOut) {
                deliverResult();
            }
        }

        public final void deliverResult() {
            synchronized (lock) {
                if (isCallbackCalled) return;
                isCallbackCalled = true;
                handler.removeCallbacks(runnable);
                if (listener == null) return;

                boolean b = false;
                if (bannerAdList.size() > 0) {
                    List<String> addKeys = new ArrayList<>();
                    addKeys.addAll(bannerAdList.keySet());
                    for (String k : addKeys) {
                        boolean b2 = false;
                        // Only keys of this request's slots, when slots are given
                        if (slotsList.size() > 0) {
                            for (AdConfigParser.ConfigResult slot : slotsList) {
                                if (slot == null) continue;
                                if (Objects.equals(k, slot.sourceId)) {
                                    b2 = true;
                                    break;
                                }
                            }
                            if (!b2) continue;
                        }
                        if (bannerAdList.containsKey(k)) {
                            List<TTNativeExpressAd> list = bannerAdList.get(k);
                            if (list != null && list.size() > 0) {
                                ArrayList<TTNativeExpressAd> newList = new ArrayList<>();
                                newList.add(list.remove(0));
                                if (listener != null) {
                                    listener.value = k;
                                    listener.onNativeExpressAdLoad(newList);
                                }
                                if (list.size() <= 0) bannerAdList.remove(k);
                                b = true;
                                break;
                            } else bannerAdList.remove(k);
                        }
                    }
                }
                if (!b) {
                    if (listener != null) listener.onError(
                            errCode,
                            TextUtils.isEmpty(errMessage) ? ut.oooooO(new byte[]{}, new byte[]{}) : errMessage
                    );
                }
            }
        }
    }

    public synchronized void loadBanner(Context context, String s, NativeExpressAdHandler listener) {
        AdConfigParser adConfigParser = new AdConfigParser();
        adConfigParser.updateSources(s, "");
        List<AdConfigParser.ConfigResult> allSources = adConfigParser.getAllSources();
        List<AdConfigParser.ConfigResult> newSources = new ArrayList<>();
        boolean hasAnyInPool = false;
        int size = allSources.size();
        if (size > 0) {
            for (AdConfigParser.ConfigResult provider : allSources) {
                if (provider.adType != 0) continue;
                boolean b = false;
                if (bannerAdList.containsKey(provider.sourceId)) {
                    List<TTNativeExpressAd> list = bannerAdList.get(provider.sourceId);
                    if (list != null && list.size() > 0) {
                        b = true;
                        hasAnyInPool = true;
                    }
                }
                if (!b) newSources.add(provider);
            }
        }
        BannerLoadTask task = new BannerLoadTask();
        task.listener = listener;
        task.slotsAmount = newSources.size();
        task.slotsList.clear();
        task.slotsList.addAll(allSources);
        if (hasAnyInPool || newSources.isEmpty()) task.deliverResult();
        if (newSources.size() > 0) {
            int expectExpressWidth = 600;
            // Smaller side of the screen in pixels, 600 on failure
            try {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                expectExpressWidth = dm.widthPixels;
                int expectExpressHeight = dm.heightPixels;
                if (expectExpressWidth > expectExpressHeight)
                    expectExpressWidth = expectExpressHeight;
            } catch (Throwable e) {
                /*Ignore*/
            }
            float targetWidth = ut.pxToDpFloat(context, (float) expectExpressWidth);
            ut.pxToDpFloat(context, expectExpressWidth / (float) 640 * 100);
            // Load
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            for (AdConfigParser.ConfigResult config : newSources) {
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
                        task.onSlotFailed(code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        String codeId = adSlot.getCodeId();
                        task.slotsCounter++;
                        try {
                            List<TTNativeExpressAd> list = bannerAdList.get(codeId);
                            if (list == null) list = new ArrayList<>();
                            if (ads.size() > 0) list.addAll(ads);
                            if (list.size() > 0) bannerAdList.put(codeId, list);
                        } catch (Throwable e) { /*Ignore*/ }
                        task.deliverResult();
                    }
                });
            }
        }
    }

    public final Map<String, List<TTNativeExpressAd>> nativeExpressAdList = new HashMap<>();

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
            Runnable r1 = new Runnable() {
                @Override
                public void run() {
                    isTimeOut = true;
                    onSlotFailed(0, ut.oooooO(new byte[]{}, new byte[]{}));
                }
            };
            runnable = r1;
            handler.postDelayed(runnable, AdProvider.getProvider().getTimeoutMs());
        }

        public void onSlotFailed(int error, String message) {
            errCode = error;
            errMessage = message;
            slotsCounter++;
            if (slotsCounter == slotsAmount || slotsAmount == 0 || isTimeOut) {
                deliverResult();
            }
        }

        public final void deliverResult() {
            synchronized (lock) {
                if (isCallbackCalled) return;
                isCallbackCalled = true;
                handler.removeCallbacks(runnable);
                if (listener == null) return;

                boolean b = false;
                if (nativeExpressAdList.size() > 0) {
                    List<String> addKeys = new ArrayList<>();
                    addKeys.addAll(nativeExpressAdList.keySet());
                    for (String k : addKeys) {
                        boolean b2 = false;
                        // Only keys of this request's slots, when slots are given
                        if (slotsList.size() > 0) {
                            for (AdConfigParser.ConfigResult slot : slotsList) {
                                if (slot == null) continue;
                                if (Objects.equals(k, slot.sourceId)) {
                                    b2 = true;
                                    break;
                                }
                            }
                            if (!b2) continue;
                        }
                        if (nativeExpressAdList.containsKey(k)) {
                            List<TTNativeExpressAd> list = nativeExpressAdList.get(k);
                            if (list != null && list.size() > 0) {
                                TTNativeExpressAd res = list.remove(0);
                                if (listener != null) {
                                    listener.value = k;
                                    ArrayList<TTNativeExpressAd> newList = new ArrayList<>();
                                    newList.add(res);
                                    listener.onNativeExpressAdLoad(newList);
                                }
                                if (list.size() <= 0) nativeExpressAdList.remove(k);
                                b = true;
                                break;
                            } else nativeExpressAdList.remove(k);
                        }
                    }
                }
                if (!b) {
                    if (listener != null) listener.onError(
                            errCode,
                            TextUtils.isEmpty(errMessage) ? ut.oooooO(new byte[]{}, new byte[]{}) : errMessage
                    );
                }
            }
        }
    }

    public synchronized void loadNativeExpress(Context context, String s, NativeExpressAdHandler listener) {
        AdConfigParser adConfigParser = new AdConfigParser();
        adConfigParser.updateSources(s, "");
        List<AdConfigParser.ConfigResult> allSources = adConfigParser.getAllSources();
        List<AdConfigParser.ConfigResult> newSources = new ArrayList<>();
        boolean hasAnyInPool = false;
        int size = allSources.size();
        if (size > 0) {
            for (AdConfigParser.ConfigResult provider : allSources) {
                if (!(provider.adType == 8 || provider.adType == 7)) continue;
                boolean b = false;
                if (nativeExpressAdList.containsKey(provider.sourceId)) {
                    List<TTNativeExpressAd> list = nativeExpressAdList.get(provider.sourceId);
                    if (list != null && list.size() > 0) {
                        b = true;
                        hasAnyInPool = true;
                    }
                }
                if (!b) newSources.add(provider);
            }
        }
        NativeExpressLoadTask task = new NativeExpressLoadTask();
        task.listener = listener;
        task.slotsAmount = newSources.size();
        task.slotsList.clear();
        task.slotsList.addAll(allSources);
        if (hasAnyInPool || newSources.isEmpty()) task.deliverResult();
        if (newSources.size() > 0) {
            float expressViewWidth = ut.pxToDpFloat(context, AdProvider.getProvider().getAdWidthDp(context));
            //for Orientation
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
                expressViewWidth = expressViewWidth * 3 / 2f;
            }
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
                            if (ads.size() > 0) list.addAll(ads);
                            if (list.size() > 0) nativeExpressAdList.put(codeId, list);
                        } catch (Throwable e) { /*Ignore*/ }
                        task.deliverResult();
                    }
                });
            }
        }
    }

    public final Map<String, List<TTFullScreenVideoAd>> fullScreenVideoAdList = new HashMap<>();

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
            Runnable r1 = new Runnable() {
                @Override
                public void run() {
                    isTimeOut = true;
                    onSlotFailed(0, ut.oooooO(new byte[]{}, new byte[]{}));
                }
            };
            runnable = r1;
            handler.postDelayed(runnable, AdProvider.getProvider().getTimeoutMs());
        }

        public void onSlotFailed(int error, String message) {
            errCode = error;
            errMessage = message;
            slotsCounter++;
            if (slotsCounter == slotsAmount || slotsAmount == 0 || isTimeOut) {
                deliverResult();
            }
        }

        public final void deliverResult() {
            synchronized (lock) {
                if (isCallbackCalled) return;
                isCallbackCalled = true;
                handler.removeCallbacks(runnable);
                if (listener == null) return;

                boolean b = false;
                if (fullScreenVideoAdList.size() > 0) {
                    List<String> addKeys = new ArrayList<>();
                    addKeys.addAll(fullScreenVideoAdList.keySet());
                    for (String k : addKeys) {
                        boolean b2 = false;
                        // Only keys of this request's slots, when slots are given
                        if (slotsList.size() > 0) {
                            for (AdConfigParser.ConfigResult slot : slotsList) {
                                if (slot == null) continue;
                                if (Objects.equals(k, slot.sourceId)) {
                                    b2 = true;
                                    break;
                                }
                            }
                            if (!b2) continue;
                        }
                        if (fullScreenVideoAdList.containsKey(k)) {
                            List<TTFullScreenVideoAd> list = fullScreenVideoAdList.get(k);
                            if (list != null && list.size() > 0) {
                                if (listener != null) {
                                    listener.slotCode = k;
                                    listener.onFullScreenVideoAdLoad(list.remove(0));
                                }
                                if (list.size() <= 0) fullScreenVideoAdList.remove(k);
                                b = true;
                                break;
                            } else fullScreenVideoAdList.remove(k);
                        }
                    }
                }
                if (!b) {
                    if (listener != null) listener.onError(
                            errCode,
                            TextUtils.isEmpty(errMessage) ? ut.oooooO(new byte[]{}, new byte[]{}) : errMessage
                    );
                }
            }
        }
    }

    public synchronized void loadFullScreenVideo(Context context, String s, FullScreenVideoCallbackBase listener) {
        AdConfigParser adConfigParser = new AdConfigParser();
        adConfigParser.updateSources(s, "");
        List<AdConfigParser.ConfigResult> allSources = adConfigParser.getAllSources();
        List<AdConfigParser.ConfigResult> newSources = new ArrayList<>();
        boolean hasAnyInPool = false;
        int size = allSources.size();
        if (size > 0) {
            for (AdConfigParser.ConfigResult provider : allSources) {
                if (!(provider.adType == 2 || provider.adType == 5)) continue;
                boolean b = false;
                if (fullScreenVideoAdList.containsKey(provider.sourceId)) {
                    List<TTFullScreenVideoAd> list = fullScreenVideoAdList.get(provider.sourceId);
                    if (list != null && list.size() > 0) {
                        b = true;
                        hasAnyInPool = true;
                    }
                }
                if (!b) newSources.add(provider);
            }
        }
        FullScreenVideoLoadTask task = new FullScreenVideoLoadTask();
        task.listener = listener;
        task.slotsAmount = newSources.size();
        task.slotsList.clear();
        task.slotsList.addAll(allSources);
        if (hasAnyInPool || newSources.isEmpty()) task.deliverResult();
        if (newSources.size() > 0) {
            ut.pxToDpFloat(context, AdProvider.getProvider().getAdWidthDp(context));
            //For Orientation
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int orientationVideo = context.getResources().getConfiguration().orientation;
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

    public final Map<String, List<TTRewardVideoAd>> rewardVideoAdList = new HashMap<>();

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
            Runnable r1 = new Runnable() {
                @Override
                public void run() {
                    isTimeOut = true;
                    onSlotFailed(0, ut.oooooO(new byte[]{}, new byte[]{}));
                }
            };
            runnable = r1;
            handler.postDelayed(runnable, AdProvider.getProvider().getTimeoutMs());
        }

        public void onSlotFailed(int error, String message) {
            errCode = error;
            errMessage = message;
            slotsCounter++;
            if (slotsCounter == slotsAmount || slotsAmount == 0 || isTimeOut) {
                deliverResult();
            }
        }

        public final void deliverResult() {
            synchronized (lock) {
                if (isCallbackCalled) return;
                isCallbackCalled = true;
                handler.removeCallbacks(runnable);
                if (listener == null) return;

                boolean b = false;
                if (rewardVideoAdList.size() > 0) {
                    List<String> addKeys = new ArrayList<>();
                    addKeys.addAll(rewardVideoAdList.keySet());
                    for (String k : addKeys) {
                        boolean b2 = false;
                        // Only keys of this request's slots, when slots are given
                        if (slotsList.size() > 0) {
                            for (AdConfigParser.ConfigResult slot : slotsList) {
                                if (slot == null) continue;
                                if (Objects.equals(k, slot.sourceId)) {
                                    b2 = true;
                                    break;
                                }
                            }
                            if (!b2) continue;
                        }
                        if (rewardVideoAdList.containsKey(k)) {
                            List<TTRewardVideoAd> list = rewardVideoAdList.get(k);
                            if (list != null && list.size() > 0) {
                                if (listener != null) {
                                    listener.value = k;
                                    listener.onRewardVideoAdLoad(list.remove(0));
                                }
                                if (list.size() <= 0) rewardVideoAdList.remove(k);
                                b = true;
                                break;
                            } else rewardVideoAdList.remove(k);
                        }
                    }
                }
                if (!b) {
                    if (listener != null) listener.onError(
                            errCode,
                            TextUtils.isEmpty(errMessage) ? ut.oooooO(new byte[]{}, new byte[]{}) : errMessage
                    );
                }
            }
        }
    }

    public synchronized void loadRewardVideo(Context context, String s, RewardVideoAdBase listener) {
        AdConfigParser adConfigParser = new AdConfigParser();
        adConfigParser.updateSources(s, "");
        List<AdConfigParser.ConfigResult> allSources = adConfigParser.getAllSources();
        List<AdConfigParser.ConfigResult> newSources = new ArrayList<>();
        boolean hasAnyInPool = false;
        int size = allSources.size();
        if (size > 0) {
            for (AdConfigParser.ConfigResult provider : allSources) {
                if (provider.adType != 4) continue;
                boolean b = false;
                if (rewardVideoAdList.containsKey(provider.sourceId)) {
                    List<TTRewardVideoAd> list = rewardVideoAdList.get(provider.sourceId);
                    if (list != null && list.size() > 0) {
                        b = true;
                        hasAnyInPool = true;
                    }
                }
                if (!b) newSources.add(provider);
            }
        }
        RewardVideoLoadTask task = new RewardVideoLoadTask();
        task.listener = listener;
        task.slotsAmount = newSources.size();
        task.slotsList.clear();
        task.slotsList.addAll(allSources);
        if (hasAnyInPool || newSources.isEmpty()) task.deliverResult();
        if (newSources.size() > 0) {
            //for Orientation
            int orientation = context.getResources().getConfiguration().orientation;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            for (AdConfigParser.ConfigResult config : newSources) {
                // Set Params
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(config.sourceId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(dm.widthPixels, dm.heightPixels)
                        .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
                        .setUserID("")//user id
                        .setOrientation(orientation == 2 ? 2 : 1)
                        .build();
                // Load
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        task.onSlotFailed(code, message);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        String codeId = adSlot.getCodeId();
                        task.slotsCounter++;
                        try {
                            List<TTRewardVideoAd> list = rewardVideoAdList.get(codeId);
                            if (list == null) list = new ArrayList<>();
                            list.add(ad);
                            if (list.size() > 0) rewardVideoAdList.put(codeId, list);
                        } catch (Throwable e) { /*Ignore*/ }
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
