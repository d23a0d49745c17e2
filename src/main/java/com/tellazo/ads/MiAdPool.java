/*
 * Pools mediation ads of four kinds (feed, reward video, full-screen interstitial and template),
 * keyed by source id, and hands out one ad per load call. Each load method resolves the source
 * units for an ad key, counts sources that already have cached ads, and requests the rest up to
 * the request limit. A per-call dispatcher collects the answers. It runs once on the main thread
 * after a timeout, after enough answers or on a cached hit. It takes the chosen ad out of the
 * shared lists and leaves any extra ads cached for later calls.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.sdk.qb;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MiAdPool {
    public static volatile MiAdPool instance;//单例
    /**
     * These maps hold SDK loader objects per source id. They are filled and reused only while
     * cacheAds is on; otherwise every request builds a new loader.
     */
    public final Map<String, MMAdFeed> feedAds = new HashMap<>();//键是广告位、值是广告实例 Feed广告资源
    public final Map<String, MMAdRewardVideo> rewardVideoAds = new HashMap<>();//激励视频广告资源
    public final Map<String, MMAdFullScreenInterstitial> interstitialAds = new HashMap<>();//插屏广告资源
    public final Map<String, MMAdTemplate> templateAds = new HashMap<>();//模板广告资源
    /**
     * These maps hold ads that have loaded but not been handed out, per source id. LinkedHashMap
     * keeps the order in which sources were inserted. Because Collections.sort is stable, sources
     * with equal weight keep that order when a dispatcher sorts.
     */
    public final Map<String, List<MMFeedAd>> feedAdLists = new LinkedHashMap<>();//feed广告资源
    public final Map<String, List<MMRewardVideoAd>> rewardVideoAdLists = new LinkedHashMap<>();//激励视频广告资源
    public final Map<String, List<MMFullScreenInterstitialAd>> interstitialAdLists = new LinkedHashMap<>();//插屏广告资源
    public final Map<String, List<AdEntry>> templateAdLists = new LinkedHashMap<>();//模板广告资源

    /**
     * Loads one reward video for adKey and delivers it to rewardListener through a
     * RewardVideoDispatcher. Only units of type 4 count. A unit that already has cached ads is not
     * requested again. A negative timeout is replaced by the manager's default.
     */
    public synchronized void loadRewardVideo(Activity activity, String adKey, RewardVideoCallback rewardListener, long timeout, String orderNumber) {
        List<AdConfigParser.ConfigResult> units = getAdUnits(adKey, orderNumber);
        List<AdConfigParser.ConfigResult> created = new ArrayList<>();
        boolean hasCached = false;//已有缓存广告
        boolean hasWeighted = false;//缓存广告带有权重
        for (AdConfigParser.ConfigResult entry : units) {
            if (entry.adType != 4) continue;
            boolean createFlag = true;
            List<MMRewardVideoAd> list;
            // A source counts as cached only if its key maps to a non-empty list; a null or empty
            // list falls through to a new request.
            if (rewardVideoAdLists.containsKey(entry.sourceId) && (list = rewardVideoAdLists.get(entry.sourceId)) != null && list.size() > 0) {
                // With filterExpired on, null and expired ads are dropped, and a source whose ads
                // have all expired is removed and requested again. With it off, any non-empty list
                // counts as cached without checking.
                if (AdConfigManager.Holder.config.filterExpired) {
                    List<MMRewardVideoAd> validList = new ArrayList<>();
                    for (MMRewardVideoAd ad : list) {
                        if (ad != null && !ad.isExpired()) {
                            validList.add(ad);
                        }
                    }
                    if (validList.size() > 0) {
                        rewardVideoAdLists.put(entry.sourceId, validList);
                        createFlag = false;
                        hasCached = true;
                    } else {
                        rewardVideoAdLists.remove(entry.sourceId);
                    }
                } else {
                    createFlag = false;
                    hasCached = true;
                }
                // The weight check reads the list fetched before pruning, so it looks at the first
                // ad as originally cached even when filterExpired replaced the list.
                MMRewardVideoAd first = list.get(0);
                if (first != null && ut.weightAsLong(first.getWeight()) > 0L) {
                    hasWeighted = true;
                }
            }
            if (createFlag) {
                created.add(entry);
            }
        }
        RewardVideoDispatcher dispatcher = new RewardVideoDispatcher();
        dispatcher.callback = rewardListener;
        // The timeout is armed before any request, so a call whose requests never answer still
        // ends. For example, -1 uses getDefaultTimeout() and 0 fires on the next main-loop pass.
        dispatcher.handler.postDelayed(dispatcher.timeoutTask, timeout >= 0 ? timeout : AdConfigManager.Holder.config.getDefaultTimeout());
        // expectedCount is the number of answers the dispatcher waits for. With 3 units to request
        // and a request limit of 2, only 2 requests go out, so 2 answers are expected.
        int createSize = Math.min(created.size(), AdConfigManager.Holder.config.getRequestLimit());
        dispatcher.units.clear();
        // The dispatcher keeps every unit, not only those requested, so sources that are already
        // cached can still be chosen.
        dispatcher.units.addAll(units);
        dispatcher.expectedCount = createSize;
        // Cached ads are handed out at once, unless the first cached ad is weighted and
        // reuseLoaded is on. In that case dispatch waits for the new requests, so newly loaded ads
        // take part in the choice.
        if (hasCached) {
            if (hasWeighted) {
                if (!AdConfigManager.Holder.config.reuseLoaded) {
                    dispatcher.dispatch();
                }
            } else {
                dispatcher.dispatch();
            }
        }
        if (created.size() > 0) {
            int requestCount = 0;
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            for (AdConfigParser.ConfigResult entry : created) {
                AdConfigManager manager = AdConfigManager.Holder.config;
                int limit = manager.getRequestLimit();//请求限制
                // Requests stop at the request limit; units in created beyond it are not requested
                // in this call.
                if (requestCount >= limit) break;
                requestCount++;
                MMAdRewardVideo rewarded = null;
                // With cacheAds on, the loader for a source is built once and reused by later
                // calls. Otherwise each request builds and onCreate-s a fresh loader that is not
                // kept.
                if (manager.cacheAds && rewardVideoAds.containsKey(entry.sourceId)) {
                    rewarded = rewardVideoAds.get(entry.sourceId);
                }
                if (rewarded == null) {
                    rewarded = new MMAdRewardVideo(activity, entry.sourceId);
                    rewarded.onCreate();
                    if (manager.cacheAds) {
                        rewardVideoAds.put(entry.sourceId, rewarded);
                    }
                }
                MMAdConfig adConfigObj = new MMAdConfig();
                adConfigObj.supportDeeplink = true;
                // The image size is the screen size in pixels; the view size is the screen size
                // passed through ut.pxToDp.
                adConfigObj.imageHeight = metrics.heightPixels;
                adConfigObj.imageWidth = metrics.widthPixels;
                adConfigObj.viewWidth = ut.pxToDp(activity, activity.getResources().getDisplayMetrics().widthPixels);
                adConfigObj.viewHeight = ut.pxToDp(activity, activity.getResources().getDisplayMetrics().heightPixels);
                // The reward count is fixed at 5; the reward name and user id are strings from
                // ut.oooooO.
                adConfigObj.rewardCount = 5;
                adConfigObj.rewardName = ut.oooooO(new byte[]{}, new byte[]{});
                adConfigObj.userId = ut.oooooO(new byte[]{}, new byte[]{});
                adConfigObj.videoEnableUserControl = true;
                adConfigObj.setRewardVideoActivity(activity);
                // The anonymous listener captures entry and dispatcher, so each answer is filed
                // under its own source and counted against its own call.
                rewarded.load(adConfigObj, new MMAdRewardVideo.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                        String key = entry.sourceId;
                        // The count rises for every load answer, with or without an ad, so it
                        // stays in step with expectedCount.
                        dispatcher.callbackCount++;
                        if (ad != null) {
                            try {
                                // A new ad is appended to the source's list, which is created on
                                // first use. The list is sorted with AdWeightComparator only after
                                // a weighted ad has been seen in this call.
                                List<MMRewardVideoAd> list = rewardVideoAdLists.get(key);
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                list.add(ad);
                                if (list.size() > 0) {
                                    rewardVideoAdLists.put(key, list);
                                }
                                if (ut.weightAsLong(ad.getWeight()) > 0L) {
                                    dispatcher.hasPriority = true;
                                }
                                if (dispatcher.hasPriority) {
                                    Collections.sort(list, new AdWeightComparator());
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        // 有权重广告时等待全部请求返回
                        if (AdConfigManager.Holder.config.reuseLoaded && dispatcher.hasPriority) {
                            // This wait applies only with a weighted ad and reuseLoaded on. With
                            // expectedCount 3 and callbackCount 2 the method returns early; the
                            // third answer or the timeout then dispatches. An expectedCount of 0
                            // never waits.
                            if (dispatcher.callbackCount != dispatcher.expectedCount && dispatcher.expectedCount != 0) {
                                return;
                            }
                        }
                        // In every other case the first loaded ad dispatches at once. Later
                        // answers still land in the cache, because dispatch takes effect only once
                        // per call.
                        dispatcher.dispatch();
                    }

                    @Override
                    public void onRewardVideoAdLoadError(MMAdError error) {
                        // Inside onAdFailed the failure counts as an answer; handleLoadError then
                        // checks whether the error needs further handling.
                        dispatcher.onAdFailed(error);
                        handleLoadError(error, adKey);
                    }
                });
            }
        } else {
            // Nothing needs requesting, so the dispatcher runs now. If it already ran above, the
            // finished flag turns this second run into a no-op. If it was held back for weighted
            // ads, it now serves them.
            dispatcher.dispatch();
        }
    }

    /**
     * Same flow as loadRewardVideo, for template units of types 7, 8 and 91. The cached items are
     * AdEntry objects that hold the SDK's template ads together with the container they render
     * into.
     */
    public synchronized void loadTemplate(Activity activity, String adKey, TemplateLoadListener listener, long timeout, String orderNumber) {
        List<AdConfigParser.ConfigResult> units = getAdUnits(adKey, orderNumber);
        List<AdConfigParser.ConfigResult> created = new ArrayList<>();
        boolean hasCached = false;
        boolean hasWeighted = false;
        for (AdConfigParser.ConfigResult entry : units) {
            if (entry.adType != 7 && entry.adType != 8 && entry.adType != 91) {
                continue;
            }
            boolean createFlag = true;
            List<AdEntry> cachedEntries;
            if (templateAdLists.containsKey(entry.sourceId) && (cachedEntries = templateAdLists.get(entry.sourceId)) != null && cachedEntries.size() > 0) {
                // Expired template ads are destroyed as they are pruned. An entry survives only if
                // at least one of its ads is still valid, and it then keeps only the valid ones.
                if (AdConfigManager.Holder.config.filterExpired) {
                    List<AdEntry> validEntries = new ArrayList<>();
                    for (AdEntry cachedEntry : cachedEntries) {
                        List<MMTemplateAd> validAds = new ArrayList<>();
                        if (cachedEntry != null) {
                            List<MMTemplateAd> adObjects = cachedEntry.adObjects;
                            if (adObjects != null) {
                                for (MMTemplateAd ad : adObjects) {
                                    if (ad != null) {
                                        if (!ad.isExpired()) {
                                            validAds.add(ad);
                                            continue;
                                        }
                                        ad.destroy();
                                    }
                                }
                                if (validAds.size() > 0) {
                                    cachedEntry.adObjects = validAds;
                                    validEntries.add(cachedEntry);
                                }
                            }
                        }
                    }
                    if (validEntries.size() > 0) {
                        templateAdLists.put(entry.sourceId, validEntries);
                        hasCached = true;
                        createFlag = false;
                    } else {
                        templateAdLists.remove(entry.sourceId);
                    }
                } else {
                    hasCached = true;
                    createFlag = false;
                }
                // As in loadRewardVideo, the weight is read from the first entry of the list as it
                // was before pruning.
                AdEntry first = cachedEntries.get(0);
                if (first != null && ut.weightAsLong(first.getWeight()) > 0L) {
                    hasWeighted = true;
                }
            }
            if (createFlag) {
                created.add(entry);
            }
        }
        TemplateDispatcher dispatcher = new TemplateDispatcher();
        dispatcher.listener = listener;
        dispatcher.handler.postDelayed(dispatcher.timeoutTask, timeout >= 0 ? timeout : AdConfigManager.Holder.config.getDefaultTimeout());
        int createSize = Math.min(created.size(), AdConfigManager.Holder.config.getRequestLimit());
        dispatcher.units.clear();
        dispatcher.units.addAll(units);
        dispatcher.expectedCount = createSize;
        if (hasCached) {
            if (hasWeighted) {
                if (!AdConfigManager.Holder.config.reuseLoaded) {
                    dispatcher.dispatch();
                }
            } else {
                dispatcher.dispatch();
            }
        }
        if (created.size() > 0) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int requestCount = 0;
            for (AdConfigParser.ConfigResult entry : created) {
                AdConfigManager manager = AdConfigManager.Holder.config;
                int limit = manager.getRequestLimit();
                if (requestCount >= limit) break;
                requestCount++;
                MiAdPool pool = getInstance();
                String sourceId = entry.sourceId;
                MMAdTemplate nativeTemplateAd = null;
                if (manager.cacheAds && pool.templateAds.containsKey(sourceId)) {
                    nativeTemplateAd = pool.templateAds.get(sourceId);
                }
                if (nativeTemplateAd == null) {
                    nativeTemplateAd = new MMAdTemplate(activity, sourceId);
                    nativeTemplateAd.onCreate();
                    if (manager.cacheAds) {
                        pool.templateAds.put(sourceId, nativeTemplateAd);
                    }
                }
                // Each request gets its own FrameLayout as the template container. It is stored in
                // the AdEntry with the loaded ads, so the ads and their container travel together.
                FrameLayout frameLayout = new FrameLayout(activity);
                MMAdConfig adConfigObj = new MMAdConfig();
                adConfigObj.supportDeeplink = true;
                // Each request asks for one ad; the image width is the screen width in pixels.
                adConfigObj.adCount = 1;
                adConfigObj.imageWidth = metrics.widthPixels;
                adConfigObj.viewWidth = ut.pxToDp(activity, activity.getResources().getDisplayMetrics().widthPixels);
                adConfigObj.viewHeight = ut.pxToDp(activity, activity.getResources().getDisplayMetrics().heightPixels);
                adConfigObj.setTemplateContainer(frameLayout);
                nativeTemplateAd.load(adConfigObj, new MMAdTemplate.TemplateAdListener() {
                    @Override
                    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                        // An answer with no ads is turned into a failure with code -1 and handed
                        // to onAdFailed, which counts it. The count is raised only in the
                        // non-empty branch, so no answer is counted twice.
                        if (list != null && list.size() > 0) {
                            AdEntry adEntryObj = new AdEntry();
                            adEntryObj.adContainer = frameLayout;
                            adEntryObj.adObjects = list;
                            String key = entry.sourceId;
                            dispatcher.callbackCount++;
                            try {
                                List<AdEntry> adEntries = templateAdLists.get(key);
                                if (adEntries == null) {
                                    adEntries = new ArrayList<>();
                                }
                                adEntries.add(adEntryObj);
                                if (adEntries.size() > 0) {
                                    templateAdLists.put(key, adEntries);
                                }
                                if (ut.weightAsLong(adEntryObj.getWeight()) > 0L) {
                                    dispatcher.hasPriority = true;
                                }
                                if (dispatcher.hasPriority) {
                                    Collections.sort(adEntries, new DescendingWeightComparator());
                                }
                            } catch (Throwable ignored) {
                            }
                            if (AdConfigManager.Holder.config.reuseLoaded && dispatcher.hasPriority) {
                                if (dispatcher.callbackCount != dispatcher.expectedCount && dispatcher.expectedCount != 0) {
                                    return;
                                }
                            }
                            dispatcher.dispatch();
                        } else {
                            MMAdError mediationAdError = new MMAdError(-1, "",
                                    ut.oooooO(new byte[]{}, new byte[]{}));
                            dispatcher.onAdFailed(mediationAdError);
                            handleLoadError(mediationAdError, adKey);
                        }
                    }

                    @Override
                    public void onTemplateAdLoadError(MMAdError adError) {
                        dispatcher.onAdFailed(adError);
                        handleLoadError(adError, adKey);
                    }
                });
            }
        } else {
            dispatcher.dispatch();
        }
    }

    /**
     * Returns every source unit the config parser gives for adKey and orderNumber, or an empty
     * list if parsing throws. With more than one unit and a request limit of 1 the order is
     * shuffled, so the single request goes to a random unit: units [A, B, C] may become [C, A, B],
     * making C the first candidate.
     */
    public final List<AdConfigParser.ConfigResult> getAdUnits(String adKey, String orderNumber) {
        List<AdConfigParser.ConfigResult> units = new ArrayList<>();
        try {
            AdConfigParser parser = new AdConfigParser();
            parser.updateSources(adKey, orderNumber);
            units.addAll(parser.getAllSources());
            if (units.size() > 1) {
                int limit = AdConfigManager.Holder.config.getRequestLimit();
                if (limit == 1) {
                    Collections.shuffle(units);
                }
            }
        } catch (Throwable ignored) {
        }
        return units;
    }

    /**
     * Acts only on a non-null error with code -400 whose message is non-empty and contains a
     * string from ut.oooooO, and only when privacy consent is given. With remoteReportEnabled, it
     * invokes a named method through RemoteConfigManager when TimeThrottle.tryAcquire returns true
     * for its key with 60000 ms and the manager is ready. Otherwise it records the ad key in
     * AdConfigParser.usedSources.
     */
    public synchronized void handleLoadError(MMAdError error, String block) {
        if (error == null || !AdPopupController.hasPrivacyConsent() || error.errorCode != -400 || TextUtils.isEmpty(error.errorMessage)) return;
        if (error.errorMessage.contains(ut.oooooO(new byte[]{}, new byte[]{}))) {
            if (AdConfigManager.Holder.config.remoteReportEnabled) {
                if (TimeThrottle.tryAcquire(ut.oooooO(new byte[]{}, new byte[]{}), 60000L)) {
                    String methodName = AdInfoUtil.targetMethodName;
                    if (RemoteConfigManager.getInstance().isReady()) {
                        // The method is named by AdInfoUtil.targetMethodName and is called on the
                        // manager's targetObject with empty parameter-type and argument arrays.
                        RemoteConfigManager.invokeMethod(RemoteConfigManager.getInstance().targetObject, methodName,
                                ut.oooooO(new byte[]{}, new byte[]{}), new Class[0], new Object[0]);
                    }
                }
            } else {
                List<String> sources = AdConfigParser.usedSources;
                if (sources != null) {
                    ArrayList<String> sourceList = (ArrayList<String>) sources;
                    // The contains check keeps a key from being added twice when several requests
                    // of one call fail.
                    if (!sourceList.contains(block)) {
                        sourceList.add(block);
                    }
                }
            }
        }
    }

    /**
     * Same flow as loadRewardVideo, for feed units of types 10, 9, 1, 3 and 6. requestType goes to
     * the dispatcher, which uses it to decide whether the weighted choice runs, and a single
     * answer may bring several ads.
     */
    public synchronized void loadFeed(Activity activity, String adKey, int requestType, FeedLoadListener listener, long timeout, String orderNumber) {
        List<AdConfigParser.ConfigResult> units = getAdUnits(adKey, orderNumber);
        List<AdConfigParser.ConfigResult> created = new ArrayList<>();
        int requestCount = 0;
        boolean hasCached = false;
        boolean hasWeighted = false;
        // An empty unit list skips the scan, so nothing is requested and the dispatcher runs at
        // once below.
        if (units.size() > 0) {
            for (AdConfigParser.ConfigResult entry : units) {
                if (entry.adType != 10 && entry.adType != 9 && entry.adType != 1 && entry.adType != 3 && entry.adType != 6) {
                    continue;
                }
                boolean createFlag = true;
                List<MMFeedAd> cachedFeedAds;
                if (feedAdLists.containsKey(entry.sourceId) && (cachedFeedAds = feedAdLists.get(entry.sourceId)) != null && cachedFeedAds.size() > 0) {
                    if (AdConfigManager.Holder.config.filterExpired) {
                        List<MMFeedAd> validList = new ArrayList<>();
                        for (MMFeedAd ad : cachedFeedAds) {
                            if (ad != null && !ad.isExpired()) {
                                validList.add(ad);
                            }
                        }
                        if (validList.size() > 0) {
                            feedAdLists.put(entry.sourceId, validList);
                            createFlag = false;
                            hasCached = true;
                        } else {
                            feedAdLists.remove(entry.sourceId);
                        }
                    } else {
                        createFlag = false;
                        hasCached = true;
                    }
                    MMFeedAd first = cachedFeedAds.get(0);
                    if (first != null && ut.weightAsLong(first.getWeight()) > 0L) {
                        hasWeighted = true;
                    }
                }
                if (createFlag) {
                    created.add(entry);
                }
            }
        }
        activity.getApplicationContext();
        FeedAdDispatcher dispatcher = new FeedAdDispatcher();
        dispatcher.listener = listener;
        dispatcher.handler.postDelayed(dispatcher.timeoutTask, timeout >= 0 ? timeout : AdConfigManager.Holder.config.getDefaultTimeout());
        dispatcher.requestType = requestType;
        int createSize = Math.min(created.size(), AdConfigManager.Holder.config.getRequestLimit());
        dispatcher.units.clear();
        dispatcher.units.addAll(units);
        dispatcher.expectedCount = createSize;
        if (hasCached) {
            if (hasWeighted) {
                if (!AdConfigManager.Holder.config.reuseLoaded) {
                    dispatcher.dispatch();
                }
            } else {
                dispatcher.dispatch();
            }
        }
        if (created.size() > 0) {
            for (AdConfigParser.ConfigResult config : created) {
                // The manager is read again on every iteration, so the limit always comes from its
                // current configuration.
                AdConfigManager manager = AdConfigManager.Holder.config;
                int limit = manager.getRequestLimit();
                if (requestCount >= limit) break;
                requestCount++;
                String sdkKey = config.sourceId;
                MMAdFeed feed = null;
                if (manager.cacheAds && feedAds.containsKey(sdkKey)) {
                    feed = feedAds.get(sdkKey);
                }
                if (feed == null) {
                    feed = new MMAdFeed(activity, sdkKey);
                    feed.onCreate();
                    if (manager.cacheAds) {
                        feedAds.put(sdkKey, feed);
                    }
                }
                MMAdConfig adConfigObj = new MMAdConfig();
                adConfigObj.supportDeeplink = true;
                // Feed requests use fixed sizes, an image of 640x320 and a view of 600x90, and
                // take the ad count from the unit config.
                adConfigObj.imageWidth = 640;
                adConfigObj.imageHeight = 320;
                adConfigObj.viewWidth = 600;
                adConfigObj.viewHeight = 90;
                adConfigObj.adCount = config.adCount;
                adConfigObj.setFeedActivity(activity);
                feed.load(adConfigObj, new MMAdFeed.FeedAdListener() {
                    @Override
                    public void onFeedAdLoaded(List<MMFeedAd> list) {
                        String key = config.sourceId;
                        dispatcher.callbackCount++;
                        // A null list still counts as an answer and may trigger dispatch.
                        if (list != null) {
                            try {
                                if (list.size() > 0) {
                                    List<MMFeedAd> cached = feedAdLists.get(key);
                                    if (cached == null) {
                                        cached = new ArrayList<>();
                                    }
                                    // Every ad of an answer is appended. One weighted ad in the
                                    // batch is enough to set hasPriority and sort the whole cached
                                    // list with AdWeightComparator.
                                    cached.addAll(list);
                                    for (qb ad : list) {
                                        if (ad != null && ut.weightAsLong(ad.getWeight()) > 0L) {
                                            dispatcher.hasPriority = true;
                                            break;
                                        }
                                    }
                                    if (cached.size() > 0) {
                                        feedAdLists.put(key, cached);
                                    }
                                    if (dispatcher.hasPriority) {
                                        Collections.sort(cached, new AdWeightComparator());
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        if (AdConfigManager.Holder.config.reuseLoaded && dispatcher.hasPriority) {
                            if (dispatcher.callbackCount != dispatcher.expectedCount && dispatcher.expectedCount != 0) {
                                return;
                            }
                        }
                        dispatcher.dispatch();
                    }

                    @Override
                    public void onFeedAdLoadError(MMAdError error) {
                        dispatcher.onAdFailed(error);
                        handleLoadError(error, adKey);
                    }
                });
            }
        } else {
            dispatcher.dispatch();
        }
    }

    /**
     * Same flow as loadRewardVideo, for interstitial units of types 2 and 5, delivering through an
     * InterstitialDispatcher to an AdLoadCallbackBase listener.
     */
    public synchronized void loadInterstitial(Activity activity, String adKey, AdLoadCallbackBase interstitialAdListener, long timeout, String orderNumber) {
        List<AdConfigParser.ConfigResult> units = getAdUnits(adKey, orderNumber);
        List<AdConfigParser.ConfigResult> created = new ArrayList<>();
        boolean hasCached = false;
        boolean hasWeighted = false;
        for (AdConfigParser.ConfigResult entry : units) {
            if (entry.adType != 2 && entry.adType != 5) continue;
            boolean createFlag = true;
            List<MMFullScreenInterstitialAd> list;
            if (interstitialAdLists.containsKey(entry.sourceId) && (list = interstitialAdLists.get(entry.sourceId)) != null && list.size() > 0) {
                if (AdConfigManager.Holder.config.filterExpired) {
                    List<MMFullScreenInterstitialAd> validList = new ArrayList<>();
                    for (MMFullScreenInterstitialAd ad : list) {
                        if (ad != null && !ad.isExpired()) {
                            validList.add(ad);
                        }
                    }
                    if (validList.size() > 0) {
                        interstitialAdLists.put(entry.sourceId, validList);
                        hasCached = true;
                        createFlag = false;
                    } else {
                        interstitialAdLists.remove(entry.sourceId);
                    }
                } else {
                    hasCached = true;
                    createFlag = false;
                }
                MMFullScreenInterstitialAd first = list.get(0);
                if (first != null && ut.weightAsLong(first.getWeight()) > 0L) {
                    hasWeighted = true;
                }
            }
            if (createFlag) {
                created.add(entry);
            }
        }
        InterstitialDispatcher dispatcher = new InterstitialDispatcher();
        dispatcher.listener = interstitialAdListener;
        dispatcher.handler.postDelayed(dispatcher.timeoutTask, timeout >= 0 ? timeout : AdConfigManager.Holder.config.getDefaultTimeout());
        int createSize = Math.min(created.size(), AdConfigManager.Holder.config.getRequestLimit());
        dispatcher.units.clear();
        dispatcher.units.addAll(units);
        dispatcher.expectedCount = createSize;
        if (hasCached) {
            if (hasWeighted) {
                if (!AdConfigManager.Holder.config.reuseLoaded) {
                    dispatcher.dispatch();
                }
            } else {
                dispatcher.dispatch();
            }
        }

        if (created.size() > 0) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int requestCount = 0;
            for (AdConfigParser.ConfigResult entry : created) {
                AdConfigManager manager = AdConfigManager.Holder.config;
                int limit = manager.getRequestLimit();
                if (requestCount >= limit) break;
                requestCount++;
                MiAdPool pool = getInstance();
                String sourceId = entry.sourceId;
                MMAdFullScreenInterstitial interstitialAd = null;
                if (manager.cacheAds && pool.interstitialAds.containsKey(sourceId)) {
                    interstitialAd = pool.interstitialAds.get(sourceId);
                }
                if (interstitialAd == null) {
                    interstitialAd = new MMAdFullScreenInterstitial(activity, sourceId);
                    interstitialAd.onCreate();
                    if (manager.cacheAds) {
                        pool.interstitialAds.put(sourceId, interstitialAd);
                    }
                }
                MMAdConfig adConfigObj = new MMAdConfig();
                adConfigObj.supportDeeplink = true;
                adConfigObj.imageHeight = metrics.heightPixels;
                adConfigObj.imageWidth = metrics.widthPixels;
                adConfigObj.viewWidth = ut.pxToDp(activity, activity.getResources().getDisplayMetrics().widthPixels);
                adConfigObj.viewHeight = ut.pxToDp(activity, activity.getResources().getDisplayMetrics().heightPixels);
                // The orientation follows the activity: landscape asks for horizontal, and any
                // other orientation asks for vertical.
                adConfigObj.interstitialOrientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL : MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                adConfigObj.setInsertActivity(activity);
                interstitialAd.load(adConfigObj, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    @Override
                    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                        String key = entry.sourceId;
                        dispatcher.callbackCount++;
                        if (fullScreenInterstitialAd != null) {
                            try {
                                List<MMFullScreenInterstitialAd> list = interstitialAdLists.get(key);
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                list.add(fullScreenInterstitialAd);
                                if (list.size() > 0) {
                                    interstitialAdLists.put(key, list);
                                }
                                if (ut.weightAsLong(fullScreenInterstitialAd.getWeight()) > 0L) {
                                    dispatcher.hasPriority = true;
                                }
                                if (dispatcher.hasPriority) {
                                    Collections.sort(list, new AdWeightComparator());
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        if (AdConfigManager.Holder.config.reuseLoaded && dispatcher.hasPriority) {
                            if (dispatcher.callbackCount != dispatcher.expectedCount && dispatcher.expectedCount != 0) {
                                return;
                            }
                        }
                        dispatcher.dispatch();
                    }

                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                        dispatcher.onAdFailed(error);
                        handleLoadError(error, adKey);
                    }
                });
            }
        } else {
            dispatcher.dispatch();
        }
    }

    public String pendingAdId;

    /**
     * Passes the result code straight on to AdManager.notifyResult.
     */
    public static void failCallback(MiAdPool pool, AdCallback callback, int code) {
        AdManager.notifyResult(AdManager.getInstance(), callback, code);
    }

    // A reward video from the given sources, shown as soon as it loads
    public void loadAd(Context context, String adKey, AdCallback callback, String orderNumber) {
        // A context that is not an activity falls back to the activity held in ut.currentActivity,
        // which may give null. The show call passes empty strings, false for both flags and -1L
        // for both long arguments.
        Activity activity = context instanceof Activity ? (Activity) context : ut.currentActivity != null ? ut.currentActivity.get() : null;
        AdManager.getInstance().showRewardVideo(activity, "", adKey, callback, orderNumber, false, -1L, "", -1L, false);
    }

    /**
     * Double-checked locking on the volatile field creates the pool only once, even when several
     * threads race on the first call.
     */
    public static MiAdPool getInstance() {
        if (instance == null) {
            synchronized (MiAdPool.class) {
                if (instance == null) {
                    instance = new MiAdPool();
                }
            }
        }
        return instance;
    }

    /**
     * Collects the answers of one loadFeed call and delivers at most one result, either one feed
     * ad through onFeedAdLoaded or an error through onFeedAdLoadError. Answers are counted in
     * callbackCount, and the finished flag, checked under lock, turns every later dispatch into a
     * no-op.
     */
    public final class FeedAdDispatcher {
        public FeedLoadListener listener;
        public MMAdError lastError;//最后一个错误
        public int requestType;
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());//超时处理Handler
        public int expectedCount = 0;//请求数量
        public int callbackCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdConfigParser.ConfigResult> units = new ArrayList<>();//单元列表
        public boolean hasPriority = false;//是否具有优先级
        /**
         * Runs when the timeout expires. It marks the call as timed out and records an error whose
         * message holds expectedCount and callbackCount, so dispatch happens whatever the counts
         * are.
         */
        public Runnable timeoutTask = new Runnable() {//超时任务
            @Override
            public void run() {
                timedOut = true;
                MMAdError error = new MMAdError(0);
                error.errorMessage = ut.oooooO(new byte[]{}, new byte[]{}) + expectedCount
                        + ut.oooooO(new byte[]{}, new byte[]{}) + callbackCount;
                onAdFailed(error);
            }
        };

        public void onAdFailed(MMAdError adError) {
            if (adError != null) lastError = adError;
            // Dispatches on the last expected answer, when no request was expected, or after the
            // timeout. With expectedCount 2, the first failure makes callbackCount 1 and waits;
            // the second makes it 2 and dispatches.
            if (++callbackCount == expectedCount || expectedCount == 0 || timedOut) {
                dispatch();
            }
        }

        public final void dispatch() {
            // The choice is posted to the main looper, so the listener always runs on the main
            // thread, whichever thread the answer arrived on.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (finished) return;
                        finished = true;
                        // The timeout is cancelled only here, so a result delivered early removes
                        // the pending timeout task.
                        handler.removeCallbacks(timeoutTask);
                        if (listener == null) return;
                        boolean hasAd = false;//是否有广告
                        // The whole choice is skipped when no feed ads are cached at all, which
                        // leads straight to the error callback.
                        if (feedAdLists.size() > 0) {
                            String chosenSourceId = "";
                            // The weighted choice runs only when sorting is enabled for this
                            // requestType and the app is in the foreground; otherwise the unit
                            // order below decides.
                            if (AdConfigManager.Holder.config.isSortEnabled(requestType)) {
                                if (ActivityLifecycleTracker.getInstance().inForeground) {
                                    List<Map.Entry<String, List<MMFeedAd>>> entryList = new ArrayList<>(feedAdLists.entrySet());
                                    // FeedWeightComparator puts sources with heavier first ads
                                    // ahead, and ties keep the map's insertion order.
                                    Collections.sort(entryList, new FeedWeightComparator());
                                    for (Map.Entry<String, List<MMFeedAd>> entry : entryList) {
                                        if (entry == null) continue;
                                        String key = entry.getKey();
                                        // Only sources among this call's units may be chosen. An
                                        // empty unit list turns this filter off, so any cached
                                        // source qualifies.
                                        if (units.size() > 0) {
                                            boolean found = false;
                                            for (AdConfigParser.ConfigResult unit : units) {
                                                if (unit != null && Objects.equals(key, unit.sourceId)) {
                                                    found = true;
                                                    break;
                                                }
                                            }
                                            if (!found) {
                                                continue;
                                            }
                                        }
                                        if (feedAdLists.containsKey(key)) {
                                            List<MMFeedAd> ads = feedAdLists.get(key);
                                            AdConfigManager manager = AdConfigManager.Holder.config;
                                            // The manager's context is filled from
                                            // ut.applicationContext() the first time it is needed
                                            // and reused afterwards.
                                            if (manager.appContext == null) {
                                                manager.appContext = ut.applicationContext();
                                            }
                                            Context context = manager.appContext;
                                            if (ads != null && ads.size() > 0) {
                                                for (MMFeedAd ad : ads) {
                                                    // For each cached ad whose info is available, its
                                                    // app name, package, interaction type, installed
                                                    // state and weight go to shouldContinueShowing. The
                                                    // first ad for which that returns false selects its
                                                    // source.
                                                    Object feedAdInfo = AdInfoUtil.getFeedAdInfo(ad);
                                                    if (feedAdInfo != null) {
                                                        String objectName = AdInfoUtil.getAppName(feedAdInfo);
                                                        String objectString = AdInfoUtil.getPackageName(feedAdInfo);
                                                        int intValue = AdInfoUtil.getInteractionType(feedAdInfo);
                                                        boolean installed = ErrorUtils.isPackageInstalled(context, objectString);
                                                        if (!AdConfigManager.Holder.config.shouldContinueShowing(context, requestType, key, objectName, objectString,
                                                                ut.weightAsLong(ad.getWeight()), intValue, installed)) {
                                                            chosenSourceId = key;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The search stops at the first source that yields a
                                        // choice, so lighter sources are not examined once one
                                        // qualifies.
                                        if (!TextUtils.isEmpty(chosenSourceId)) {
                                            break;
                                        }
                                    }
                                }
                            }
                            List<MMFeedAd> feedAdList = null;
                            // The fallback walks the units in order and removes each cached
                            // source's list until it finds one with ads; an empty list found on
                            // the way is removed too.
                            if (TextUtils.isEmpty(chosenSourceId) || !feedAdLists.containsKey(chosenSourceId)) {
                                for (AdConfigParser.ConfigResult unit : units) {
                                    if (feedAdLists.containsKey(unit.sourceId)) {
                                        feedAdList = feedAdLists.remove(unit.sourceId);
                                        if (feedAdList != null && feedAdList.size() > 0) {
                                            chosenSourceId = unit.sourceId;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // The chosen source's whole list is taken out of the map first. It
                                // is put back only if ads remain after the first one is handed
                                // out.
                                feedAdList = feedAdLists.remove(chosenSourceId);
                            }
                            if (feedAdList != null && feedAdList.size() > 0) {
                                hasAd = true;
                                if (listener != null) {
                                    ArrayList<MMFeedAd> ads = new ArrayList<>();
                                    // Only the first ad of the chosen list is handed out. The rest
                                    // are put back under the same source for later calls, and a
                                    // list emptied by this stays out of the map.
                                    ads.add(feedAdList.remove(0));
                                    FeedLoadListener feedListener = listener;
                                    // adCode is set before onFeedAdLoaded, so the listener can
                                    // read which source supplied the ad.
                                    feedListener.adCode = chosenSourceId;
                                    feedListener.onFeedAdLoaded(ads);
                                }
                                if (feedAdList.size() > 0) {
                                    feedAdLists.put(chosenSourceId, feedAdList);
                                }
                            }
                        }
                        if (!hasAd) {
                            MMAdFeed.FeedAdListener feedListener = listener;
                            if (feedListener != null) {
                                MMAdError err = lastError;
                                // With no ad, the listener gets the last recorded error, or a new
                                // code 0 error if none was recorded.
                                feedListener.onFeedAdLoadError(err == null ? new MMAdError(0) : err);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Works like FeedAdDispatcher for reward videos, with the same counting and timeout. The
     * choice is always the first qualifying entry after the cached lists are sorted with
     * WeightedListComparator, with no foreground or requestType check.
     */
    public final class RewardVideoDispatcher {
        public RewardVideoCallback callback;
        public MMAdError lastError;//最后一个错误
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());//超时处理Handler
        public int expectedCount = 0;//请求数量
        public int callbackCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdConfigParser.ConfigResult> units = new ArrayList<>();//单元列表
        public boolean hasPriority = false;//是否具有优先级
        public Runnable timeoutTask = new Runnable() {//超时任务
            @Override
            public void run() {
                timedOut = true;
                MMAdError error = new MMAdError(0);
                error.errorMessage = ut.oooooO(new byte[]{}, new byte[]{}) + expectedCount
                        + ut.oooooO(new byte[]{}, new byte[]{}) + callbackCount;
                onAdFailed(error);
            }
        };

        public void onAdFailed(MMAdError err) {
            if (err != null) lastError = err;
            if (++callbackCount == expectedCount || expectedCount == 0 || timedOut) {
                dispatch();
            }
        }

        public final void dispatch() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (finished) return;
                        finished = true;
                        handler.removeCallbacks(timeoutTask);
                        if (callback == null) return;
                        boolean hasAd = false;//是否有广告
                        if (rewardVideoAdLists.size() > 0) {
                            List<Map.Entry<String, List<MMRewardVideoAd>>> entryList = new ArrayList<>(rewardVideoAdLists.entrySet());
                            // The loop ranks a copy of the entries, so it can remove keys from the
                            // live map while it iterates.
                            Collections.sort(entryList, new WeightedListComparator());
                            for (Map.Entry<String, List<MMRewardVideoAd>> entry : entryList) {//遍历取出广告
                                if (entry == null) continue;
                                String objectId = entry.getKey();
                                // Entries for sources outside this call's units are skipped,
                                // unless the unit list is empty.
                                if (units.size() > 0) {
                                    boolean found = false;
                                    for (AdConfigParser.ConfigResult unit : units) {
                                        if (unit != null && Objects.equals(objectId, unit.sourceId)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) continue;
                                }
                                if (rewardVideoAdLists.containsKey(objectId)) {
                                    List<MMRewardVideoAd> list = rewardVideoAdLists.get(objectId);
                                    // An empty list is removed and the next entry is tried, so an
                                    // empty key does not end the search.
                                    if (list == null || list.size() <= 0) {
                                        rewardVideoAdLists.remove(objectId);
                                        continue;
                                    }
                                    hasAd = true;
                                    RewardVideoCallback base = callback;
                                    if (base != null) {
                                        // sourceId is set before the callback, so the receiver can
                                        // tell which source supplied the ad. The ad is removed
                                        // from the list before it is handed on, so the pool cannot
                                        // serve it again.
                                        base.sourceId = objectId;
                                        MMRewardVideoAd ad = list.remove(0);
                                        base.onRewardVideoAdLoaded(ad);
                                    }
                                    // A source emptied by this removal is dropped from the map.
                                    if (list.size() <= 0) {
                                        rewardVideoAdLists.remove(objectId);
                                    }
                                    // Breaking after one delivery means each call hands out at
                                    // most one ad.
                                    break;
                                }
                            }
                        }
                        if (!hasAd) {
                            RewardVideoCallback rewardCallback = callback;
                            if (rewardCallback != null) {
                                MMAdError err = lastError;
                                if (err == null) {
                                    err = new MMAdError(0);
                                }
                                rewardCallback.onRewardVideoAdLoadError(err);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Works like RewardVideoDispatcher for full-screen interstitials. It ranks the cached lists
     * with InterstitialWeightComparator, so the source whose first ad weighs most is tried first.
     */
    public final class InterstitialDispatcher {
        public AdLoadCallbackBase listener;
        public MMAdError lastError;//最后一个错误
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());//超时处理Handler
        public int expectedCount = 0;//请求数量
        public int callbackCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdConfigParser.ConfigResult> units = new ArrayList<>();//单元列表
        public boolean hasPriority = false;//是否具有优先级
        public Runnable timeoutTask = new Runnable() {//超时任务
            @Override
            public void run() {
                timedOut = true;
                MMAdError error = new MMAdError(0);
                error.errorMessage = ut.oooooO(new byte[]{}, new byte[]{}) + expectedCount
                        + ut.oooooO(new byte[]{}, new byte[]{}) + callbackCount;
                onAdFailed(error);
            }
        };

        public void onAdFailed(MMAdError adError) {
            if (adError != null) lastError = adError;
            if (++callbackCount == expectedCount || expectedCount == 0 || timedOut) {
                dispatch();
            }
        }

        public final void dispatch() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (finished) return;
                        finished = true;
                        handler.removeCallbacks(timeoutTask);
                        if (listener == null) return;
                        boolean hasAd = false;//是否有广告
                        if (interstitialAdLists.size() > 0) {
                            List<Map.Entry<String, List<MMFullScreenInterstitialAd>>> entryList = new ArrayList<>(interstitialAdLists.entrySet());
                            Collections.sort(entryList, new InterstitialWeightComparator());
                            for (Map.Entry<String, List<MMFullScreenInterstitialAd>> entry : entryList) {//遍历取出广告
                                if (entry == null) continue;
                                String objectId = entry.getKey();
                                if (units.size() > 0) {
                                    boolean found = false;
                                    for (AdConfigParser.ConfigResult unit : units) {
                                        if (unit != null && Objects.equals(objectId, unit.sourceId)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) continue;
                                }
                                if (interstitialAdLists.containsKey(objectId)) {
                                    List<MMFullScreenInterstitialAd> list = interstitialAdLists.get(objectId);
                                    if (list == null || list.size() <= 0) {
                                        interstitialAdLists.remove(objectId);
                                        continue;
                                    }
                                    hasAd = true;
                                    AdLoadCallbackBase callback = listener;
                                    if (callback != null) {
                                        // adUnitId names the supplying source and is set just
                                        // before onFullScreenInterstitialAdLoaded; the ad is taken
                                        // off the front of the list.
                                        callback.adUnitId = objectId;
                                        callback.onFullScreenInterstitialAdLoaded(list.remove(0));
                                    }
                                    if (list.size() <= 0) {
                                        interstitialAdLists.remove(objectId);
                                    }
                                    break;
                                }
                            }
                        }
                        if (!hasAd) {
                            MMAdFullScreenInterstitial.FullScreenInterstitialAdListener callback = listener;
                            if (callback != null) {
                                MMAdError err = lastError;
                                // A new code 0 error is sent when no failure was recorded, for
                                // example when adKey yields no units and nothing is cached.
                                callback.onFullScreenInterstitialAdLoadError(err == null ? new MMAdError(0) : err);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Works like RewardVideoDispatcher for template ads. It hands out one AdEntry, with its ads
     * and container, through onTemplateLoaded after ranking the entries with
     * TemplateWeightComparator.
     */
    public final class TemplateDispatcher {
        public TemplateLoadListener listener;
        public MMAdError lastError;//最后一个错误
        public boolean timedOut = false;
        public Handler handler = new Handler(Looper.getMainLooper());//超时处理Handler
        public int expectedCount = 0;//请求数量
        public int callbackCount = 0;
        public final Object lock = new Object();
        public boolean finished = false;
        public final List<AdConfigParser.ConfigResult> units = new ArrayList<>();//单元列表
        public boolean hasPriority = false;//是否具有优先级
        public Runnable timeoutTask = new Runnable() {//超时任务
            @Override
            public void run() {
                timedOut = true;
                MMAdError error = new MMAdError(0);
                error.errorMessage = ut.oooooO(new byte[]{}, new byte[]{}) + expectedCount
                        + ut.oooooO(new byte[]{}, new byte[]{}) + callbackCount;
                onAdFailed(error);
            }
        };

        public void onAdFailed(MMAdError adError) {
            if (adError != null) lastError = adError;
            if (++callbackCount == expectedCount || expectedCount == 0 || timedOut) {
                dispatch();
            }
        }

        public final void dispatch() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (finished) return;
                        finished = true;
                        handler.removeCallbacks(timeoutTask);
                        if (listener == null) return;
                        boolean hasAd = false;//是否有广告
                        if (templateAdLists.size() > 0) {
                            List<Map.Entry<String, List<AdEntry>>> entryList = new ArrayList<>(templateAdLists.entrySet());
                            Collections.sort(entryList, new TemplateWeightComparator());
                            for (Map.Entry<String, List<AdEntry>> entry : entryList) {//遍历取出广告
                                if (entry == null) continue;
                                String objectId = entry.getKey();
                                if (units.size() > 0) {
                                    boolean found = false;
                                    for (AdConfigParser.ConfigResult unit : units) {
                                        if (unit != null && Objects.equals(objectId, unit.sourceId)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) continue;
                                }
                                if (templateAdLists.containsKey(objectId)) {
                                    List<AdEntry> list = templateAdLists.get(objectId);
                                    if (list == null || list.size() <= 0) {
                                        templateAdLists.remove(objectId);
                                        continue;
                                    }
                                    hasAd = true;
                                    TemplateLoadListener templateListener = listener;
                                    if (templateListener != null) {
                                        // adUnitId is set before onTemplateLoaded so the listener
                                        // knows the supplying source; the rest of that source's
                                        // entries stay cached.
                                        templateListener.adUnitId = objectId;
                                        templateListener.onTemplateLoaded(list.remove(0));
                                    }
                                    if (list.size() <= 0) {
                                        templateAdLists.remove(objectId);
                                    }
                                    break;
                                }
                            }
                        }
                        if (!hasAd) {
                            MMAdTemplate.TemplateAdListener templateListener = listener;
                            if (templateListener != null) {
                                MMAdError err = lastError;
                                // Without a served entry the listener gets onTemplateAdLoadError
                                // with the last error, or a new code 0 error when none was
                                // recorded.
                                templateListener.onTemplateAdLoadError(err == null ? new MMAdError(0) : err);
                            }
                        }
                    }
                }
            });
        }
    }
}
