/*
 * Holds ad state for the whole app and shows ads through MiAdPool. The show methods turn an item
 * id and optional slot string into a source list with sourcesOf, then hand it to the pool together
 * with a listener. Once the ad loads, that listener shows it and routes each event through
 * ShowListener. ShowListener posts the result code to the caller on the main thread and queues a
 * report to AdRequester on one background thread. Config replies fill the slot configs, modes,
 * switches and option fields, which other code reads and writes through the static accessors.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/** The Xiaomi MM manager (slots, pool shows, reports); its one instance is the AdConfigManager singleton. */
public class AdManager {
    /**
     * TAG is initialised from tag once, when the class loads, so reassigning tag later leaves TAG
     * unchanged.
     */
    public static String tag = "AdManager";
    public static String TAG = tag;
    public static String sourceKey = "";
    public static String adSlotId = "";

    // The singleton, filled by the constructor
    public static final Ref instance = new Ref();
    /**
     * Static fields initialise in textual order, so the Ref above already exists when the static
     * block below calls AdConfigManager.getInstance(), and a constructor run from that call can
     * write itself into instance.manager. Moving the Ref below the block would leave it null at
     * that moment. AdManager2Ref also fetches the AdManager2 singleton during this same class
     * initialisation.
     */
    public static final AdManager2Ref adManager2 = new AdManager2Ref();

    static {
        // Calls AdConfigManager.getInstance() during class loading, so whatever that call builds
        // is in place before any static accessor of this class runs.
        AdConfigManager.getInstance();
    }

    /**
     * The holder itself is final, while its manager field is written by the constructor; readers
     * of instance.manager see null until a constructor has run.
     */
    public static class Ref {
        public AdManager manager;
    }

    public static class AdManager2Ref {
        public final AdManager2 manager = AdManager2.getInstance();
    }

    /**
     * Both fields are set once, the first time Holder is touched, to the value getInstance()
     * returns at that moment, so instance and INSTANCE always refer to the same object.
     */
    public static final class Holder {
        public static final AdManager instance = getInstance();
        public static final AdManager INSTANCE = instance;
    }

    /**
     * Delegates to AdConfigManager, so every caller gets the same object that AdConfigManager
     * hands out.
     */
    public static AdManager getInstance() {
        return AdConfigManager.getInstance();
    }

    /**
     * Main-looper handler: results, delayed install reports and the prompt toast run on the UI
     * thread, whichever thread asked for them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so server reports run one at a time, in the order report() queued
     * them, and never on the main thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Slots of the per-slot configs
    public final AdSlotConfig defaultSlotConfig = new AdSlotConfig();
    /**
     * One config per ad kind, created empty with the manager and filled by the per-slot replies;
     * setServerKey also writes its source list into sourceSlotConfig.
     */
    public final AdSlotConfig splashSlotConfig = new AdSlotConfig();
    public final AdSlotConfig bannerSlotConfig = new AdSlotConfig();
    public final AdSlotConfig feedSlotConfig = new AdSlotConfig();
    public final AdSlotConfig interstitialSlotConfig = new AdSlotConfig();
    public final AdSlotConfig rewardSlotConfig = new AdSlotConfig();
    public final AdSlotConfig drawSlotConfig = new AdSlotConfig();
    public final AdSlotConfig sourceSlotConfig = new AdSlotConfig();

    // Values the per-slot config replies carry
    public int requestMode;
    /**
     * Types enabled by the reply. isSlotEnabled tests membership here, so an empty set reads as
     * every type disabled.
     */
    public final Set<Integer> typeSet = new HashSet<>();
    /**
     * isCompatible compares a requested mode with this value. It starts at 1, so mode 1 matches
     * until a reply changes it.
     */
    public int loginMode = 1;

    // Template ads shown in the two layouts of the multi-slot mode
    public final List<MMTemplateAd> templateAds = new ArrayList<>();
    /**
     * primaryAds receives the template ads shown in the first layout (index 0) and secondaryAds
     * those of the second. TemplateLoad appends each such ad to templateAds as well, so
     * templateAds collects the ads of both lists.
     */
    public final List<MMTemplateAd> primaryAds = new ArrayList<>();
    public final List<MMTemplateAd> secondaryAds = new ArrayList<>();
    /**
     * Layouts are replaced through setContainerLayout, setFloatLayout and setSecondaryLayout, each
     * of which detaches the previous view before storing the new one.
     */
    public FrameLayout containerLayout;
    public FrameLayout floatLayout;
    public FrameLayout secondaryLayout;

    // Modes and switches
    public boolean directMode = true;
    /**
     * Direct and multi-slot modes start on; debug, native and enabled start off until a config
     * reply sets them.
     */
    public boolean multiSlot = true;
    public boolean debugMode;
    public boolean nativeMode;
    public boolean enabled;
    /**
     * Switch types turned on by the config; isSwitchOn and supportsFeature both test this same
     * set, so the two always agree.
     */
    public final Set<Integer> switches = new HashSet<>();
    public boolean checkExpired = true;
    public boolean useConfigPosition;
    public boolean fullScreenAd;
    public boolean hideCloseButton;
    /**
     * Delay and text used by schedulePrompt; if the text is still empty when the timer fires, no
     * toast appears.
     */
    public int promptDelay;
    public String promptText = "";

    // The feed ad shown in the drag popup (FeedAdHandler)
    public MMFeedAd feedAd;
    public View feedView;
    public DragPopupWindow popupWindow;

    /**
     * One preloader shared by all four loader getters, so the template, secondary, banner and
     * splash loaders behave identically.
     */
    public final Preloader preloader = new Preloader();

    // Options of the other config, set by OtherConfigHandler (keys hidden)
    public int option1;
    /**
     * Every option field has a static getter and setter near the end of the class. Strings start
     * as "", and numbers and flags start at 0 or false, until a setter runs.
     */
    public boolean option2;
    public boolean option3;
    public boolean option4;
    public boolean option5;
    public boolean option6;
    public boolean option7;
    public boolean option8;
    public boolean option9;
    public boolean option10;
    public boolean option11;
    public int option12;
    public int option13;
    public int option14;
    public String option15 = "";
    public String option16 = "";
    public String option17 = "";
    public String option18 = "";
    public String option19 = "";
    public String option20 = "";
    public boolean option21;
    public int option22;
    public String option23 = "";
    public String option24 = "";
    public String option25 = "";
    public int option26;
    public int option27;
    public String option28 = "";
    public String option29 = "";
    public int option30;
    public int option31;
    public int option32;
    public boolean option33;
    public boolean option34;
    public boolean option35;
    public String option36 = "";
    public int option37;
    public int option38;
    public boolean option39;
    public String option40 = "";
    public String option41 = "";
    public String option42 = "";
    public String option43 = "";
    public String option44 = "";
    public boolean option45;
    public String option46 = "";
    public boolean option47;
    public String option48 = "";
    public boolean option49;
    public boolean option52;
    public boolean option53;
    public boolean option54;
    public boolean option55;
    public int option56;
    public int option57;
    public int option58;
    public int option59;
    public int option60;
    public boolean option61;
    public String option62 = "";
    public int option63;
    public int option64;
    public int option65;
    public boolean option66;
    public boolean option67;
    public int option68;
    public boolean option69;
    public String option70 = "";
    public String option71 = "";
    public int option72;
    public boolean option73;
    public boolean option74;
    public boolean option75;
    public int option76;
    public boolean option77;
    public String option78 = "";
    public int option79;
    public boolean option80;
    public boolean option81;
    public String option82 = "";
    public boolean option83;
    public String option84 = "";
    public String option85 = "";
    public String option86 = "";
    public String option87 = "";
    public String option88 = "";
    public int option89;
    public int option90;
    public int option91;
    public int option92;
    public String option93 = "";
    public boolean option94;
    public int option95;
    public int option96;
    public int option97;
    public int option98;
    public String option99 = "";
    public String option100 = "";
    public String option101 = "";

    protected AdManager() {
        instance.manager = this;
    }

    // Runs the runnable on the main thread
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    // ---- results (main thread; a null callback is allowed) ----

    public static void notifyResult(AdManager m, AdCallback callback, int code) {
        // A null callback makes this a no-op. Otherwise the code is posted, not run inline, so it
        // reaches the callback on a later main-loop turn even when called from the main thread.
        if (callback != null) {
            m.post(new AdResultRunnable(callback, code));
        }
    }

    public static void reportCallback(AdManager m, AdCallback callback, int code) {
        // Same behaviour as notifyResult; only the name differs, as with reportFailure below.
        notifyResult(m, callback, code);
    }

    public static void reportFailure(AdManager m, AdCallback callback, int code) {
        notifyResult(m, callback, code);
    }

    // Sets the callback's error code (if any) before the result
    public static void reportError(AdManager m, AdCallback callback, int code, String errorCode) {
        // Nothing is posted for a null callback. Otherwise one AdErrorRunnable carries both the
        // error string and the numeric code to the main thread.
        if (callback != null) {
            m.post(new AdErrorRunnable(callback, errorCode, code));
        }
    }

    // ---- reports: sent to the config server through AdRequester, off the main thread ----

    public void report(Context context, String positionId, String title, String mediaId, String kind, String slotId, int code, String extra) {
        // A null context drops the report silently, and nothing is posted to any callback from
        // here.
        if (context == null) {
            return;
        }
        // The queued task keeps the application context rather than the activity, falling back to
        // the given context when that is null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // kind serves as the request name; a null kind becomes "" there, while the payload's type
        // field gets the raw value.
        final String adName = kind == null ? "" : kind;
        final JSONObject data = new JSONObject();
        // In org.json, putting a null value removes the key, so null titles or ids are simply
        // absent from the payload. Any put error is swallowed, and the report still goes out with
        // the fields added so far.
        try {
            data.put("positionId", positionId);
            data.put("title", title);
            data.put("mediaId", mediaId);
            data.put("type", kind);
            data.put("slotId", slotId);
            data.put("code", code);
            data.put("extra", extra);
        } catch (Throwable ignored) {
        }
        // The JSON becomes text on the worker thread; the object is not touched after this point,
        // so the text matches what was built above.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AdRequester.requestAdData(appContext, adName, data.toString(), true);
            }
        });
    }

    public void reportEvent(Activity activity, String positionId, String title, String mediaId, String kind, String slotId, int code, String extra) {
        // Alias that accepts an Activity; the arguments pass through in the same order.
        report(activity, positionId, title, mediaId, kind, slotId, code, extra);
    }

    // After the delay, reports whether the app of the clicked ad (mediaId = package) is installed now
    public void reportEventDelayed(final Activity activity, final String positionId, final String kind, final String mediaId, final String title, final String slotId, int delayMs) {
        // The install check runs on the main thread once delayMs has passed, so it sees the device
        // state at that time rather than at click time. The parameter order differs from report():
        // kind comes before mediaId and title here, and the call below rearranges them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty package name short-circuits to false without a lookup. The answer goes
                // out as the text "true" or "false" with code 4; for example, mediaId "" always
                // reports extra "false".
                boolean installed = !TextUtils.isEmpty(mediaId) && AppUtils.isPackageInstalled(activity, mediaId);
                report(activity, positionId, title, mediaId, kind, slotId, 4, String.valueOf(installed));
            }
        }, delayMs);
    }

    public void trackInstall(Activity activity, String positionId, String kind, String packageName, String title, String slotId, int delayMs) {
        // Same as reportEventDelayed, with packageName filling the mediaId slot.
        reportEventDelayed(activity, positionId, kind, packageName, title, slotId, delayMs);
    }

    public void reportFailure(Activity activity, String positionId, String kind, String slotId, int code, String extra) {
        // reportFailure, reportError, reportAdError and notifyFailure differ only in name. Each
        // sends a report with an empty title and mediaId and posts nothing to any callback.
        report(activity, positionId, "", "", kind, slotId, code, extra);
    }

    public void reportError(Activity activity, String positionId, String kind, String slotId, int code, String extra) {
        report(activity, positionId, "", "", kind, slotId, code, extra);
    }

    public void reportAdError(Activity activity, String positionId, String kind, String slotId, int code, String extra) {
        report(activity, positionId, "", "", kind, slotId, code, extra);
    }

    public void notifyFailure(Activity activity, String positionId, String kind, String slotId, int code, String extra) {
        report(activity, positionId, "", "", kind, slotId, code, extra);
    }

    // A click on a Pangle full-screen ad: counted like the feed clicks
    public void onAdClicked(Activity activity) {
        // Passes 0 and 4 to the shared stats holder; 4 is the same code ShowListener reports for a
        // click.
        AdReporter.StatsHolderBinder.holder.record(activity, 0, 4);
    }

    // Shows the prompt text after the delay (native mode, after a feed click)
    public void schedulePrompt(final Activity activity, int delayMs) {
        // The checks run when the timer fires, so a promptText set after scheduling is used. A
        // finishing activity, null activity or empty text means no toast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(promptText) && activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, promptText, Toast.LENGTH_LONG).show();
                }
            }
        }, delayMs);
    }

    public void detachView(View view) {
        // Views without a parent, with a non-ViewGroup parent, or null are left alone, so
        // detaching the same view twice is harmless.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Accepts the manager and ad object and does nothing with them.
     */
    public static void bindAdView(AdManager m, Object adObject) {
    }

    public String optStringFrom(JSONObject json, String dflt, String key) {
        // The argument order is json, default, key. A null json or a missing key yields the
        // default.
        return json == null ? dflt : json.optString(key, dflt);
    }

    // ---- modes and switches ----

    // Ads are loaded only after the privacy consent
    public boolean isReady() {
        // Each call asks AdPopupController again, so consent granted later takes effect without
        // resetting this manager.
        return AdPopupController.hasPrivacyConsent();
    }

    public boolean isDirectMode() {
        return directMode;
    }

    public boolean isMultiSlot() {
        return multiSlot;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean shouldReportDetail() {
        // Detailed reporting follows debugMode directly; no separate flag controls it.
        return debugMode;
    }

    public boolean isNativeMode() {
        return nativeMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSwitchOn(int type) {
        // Any type never added to switches reads as off.
        return switches.contains(type);
    }

    public boolean supportsFeature(int type) {
        return switches.contains(type);
    }

    public boolean getPreloaded(String slotId, int type, boolean dflt) {
        // Ignores slotId and type and returns dflt unchanged.
        return dflt;
    }

    public boolean hasType(Set<Integer> types, int type) {
        // A null set counts as not containing the type.
        return types != null && types.contains(type);
    }

    public static Set<Integer> getTypeSet(AdManager m) {
        return m.typeSet;
    }

    public static int getCurrentType(AdManager m) {
        // The current type is the requestMode last stored by setRequestMode; it is 0 before any
        // call.
        return m.requestMode;
    }

    public static boolean isSlotEnabled(AdManager m, int type) {
        // Tests typeSet, unlike isSwitchOn, which tests switches; the two sets are filled
        // independently.
        return m.typeSet.contains(type);
    }

    public static boolean isCompatible(AdManager m, int mode) {
        // For example, with the initial loginMode 1, isCompatible(m, 1) is true and
        // isCompatible(m, 2) is false.
        return mode == m.loginMode;
    }

    // ---- slots and the values of the per-slot replies ----

    public static AdSlotConfig getDefaultSlot(AdManager m) {
        // The slot getters return the live config objects, so callers change shared state, not
        // copies.
        return m.defaultSlotConfig;
    }

    public static AdSlotConfig getSplashSlot(AdManager m) {
        return m.splashSlotConfig;
    }

    public static AdSlotConfig getBannerSlot(AdManager m) {
        return m.bannerSlotConfig;
    }

    public static AdSlotConfig getFeedSlot(AdManager m) {
        return m.feedSlotConfig;
    }

    public static AdSlotConfig getInterstitialSlot(AdManager m) {
        return m.interstitialSlotConfig;
    }

    public static AdSlotConfig getRewardSlot(AdManager m) {
        return m.rewardSlotConfig;
    }

    public static AdSlotConfig getDrawSlot(AdManager m) {
        return m.drawSlotConfig;
    }

    public static AdSlotConfig getSlotConfig(AdManager m) {
        // Returns sourceSlotConfig, the config that setServerKey updates.
        return m.sourceSlotConfig;
    }

    /**
     * Accepts the session id and stores nothing.
     */
    public static void setSessionId(AdManager m, String sessionId) {
    }

    /**
     * The cache limit is not kept; the call has no effect.
     */
    public static void setCacheLimit(AdManager m, int cacheLimit) {
    }

    // The source list of the reply: the slot config parses it
    public static void setServerKey(AdManager m, String key) {
        // An empty or null key is ignored and leaves the previous sources in place. Otherwise the
        // key is parsed as a source list, with "" as the second argument.
        if (!TextUtils.isEmpty(key)) {
            m.sourceSlotConfig.updateSources(key, "");
        }
    }

    public static void setRequestMode(AdManager m, int mode) {
        // Plain assignment, with no range check on the mode.
        m.requestMode = mode;
    }

    /**
     * applyConfigValue and applyTimeout both accept their argument and return without any effect.
     */
    public static void applyConfigValue(AdManager m, String value) {
    }

    public static void applyTimeout(AdManager m, int timeout) {
    }

    // ---- layouts and template ads of the multi-slot mode ----

    public static void setContainerLayout(AdManager m, FrameLayout layout) {
        // Detaching before the assignment takes the old layout off screen. Passing the current
        // layout again detaches it too, and leaves it stored but unattached.
        m.detachView(m.containerLayout);
        m.containerLayout = layout;
    }

    public static void setFloatLayout(AdManager m, FrameLayout layout) {
        // Same replacement rule as setContainerLayout, applied to the float layout.
        m.detachView(m.floatLayout);
        m.floatLayout = layout;
    }

    public static void setSecondaryLayout(AdManager m, FrameLayout layout) {
        // Same replacement rule, applied to the second layout of the multi-slot mode.
        m.detachView(m.secondaryLayout);
        m.secondaryLayout = layout;
    }

    public static List<MMTemplateAd> getTemplateAds(AdManager m) {
        // Returns the live list, so callers see later additions and clears.
        return m.templateAds;
    }

    public static List<MMTemplateAd> getFeedAdList(AdManager m) {
        // getFeedAdList and getCachedAds both return primaryAds; getNativeAdList and getPendingAds
        // both return secondaryAds.
        return m.primaryAds;
    }

    public static List<MMTemplateAd> getNativeAdList(AdManager m) {
        return m.secondaryAds;
    }

    public static List<MMTemplateAd> getCachedAds(AdManager m) {
        return m.primaryAds;
    }

    public static List<MMTemplateAd> getPendingAds(AdManager m) {
        return m.secondaryAds;
    }

    // Destroys the ads of the list and empties it
    public static void setAdList(AdManager m, List<MMTemplateAd> ads) {
        // The loop walks a copy, so the list can change during destroy() without breaking the
        // iteration. Null entries are skipped, and the manager argument is not read.
        for (MMTemplateAd ad : new ArrayList<>(ads)) {
            if (ad != null) {
                ad.destroy();
            }
        }
        // The same list object is cleared in place, so every other holder of it, such as the
        // manager's own fields, sees it empty.
        ads.clear();
    }

    public static void setList(AdManager m, List<MMTemplateAd> ads) {
        // Alias of setAdList: the given list is destroyed and cleared, not assigned.
        setAdList(m, ads);
    }

    // ---- loaders of the other config: put the listed sources into the Xiaomi pool ----

    public static Preloader getTemplateLoader(AdManager m) {
        return m.preloader;
    }

    public static Preloader getSecondaryLoader(AdManager m) {
        return m.preloader;
    }

    public static Preloader getBannerLoader(AdManager m) {
        return m.preloader;
    }

    public static Preloader getSplashLoader(AdManager m) {
        return m.preloader;
    }

    public static class Preloader {
        /**
         * Preloading is the same as loading; there is no deferred step.
         */
        public void preload(String sources) {
            load(sources);
        }

        // Each pool loader takes the entries of its own types; no listener: the ads stay cached
        public void load(String sources) {
            // Takes the activity currently held in ut.currentActivity. An empty source list, or no
            // activity, ends the call before any pool load.
            Activity activity = ut.currentActivity != null ? ut.currentActivity.get() : null;
            if (TextUtils.isEmpty(sources) || activity == null) {
                return;
            }
            MiAdPool pool = MiAdPool.getInstance();
            // The calls run in the order reward, interstitial, template, feed. The feed call
            // passes type 0, where the show path passes a concrete type.
            pool.loadRewardVideo(activity, sources, null, -1L, "");
            pool.loadInterstitial(activity, sources, null, -1L, "");
            pool.loadTemplate(activity, sources, null, -1L, "");
            pool.loadFeed(activity, sources, 0, null, -1L, "");
        }
    }

    // ---- showing through the Xiaomi pool (MiAdPool) ----
    // The item's source list (the slot string) goes to the pool, which loads the entries of the
    // kind's types (feed 1/3/6/9/10, interstitial 2/5, reward 4, template 7/8/91) and hands over the best.

    // Without a slot string, the item's id as a one-entry list of the kind's type
    public static String sourcesOf(String id, String slotSources, int type) {
        // A non-empty slot string wins and is used unchanged, even when it does not mention the
        // id.
        if (!TextUtils.isEmpty(slotSources)) {
            return slotSources;
        }
        // An empty or null id, or an id that already contains FIELD_SEPARATOR, is returned as it
        // is and treated as a ready list.
        if (TextUtils.isEmpty(id) || id.contains(AdConfigParser.FIELD_SEPARATOR)) {
            return id;
        }
        // For example, id "123" with no slot string and type 8 gives "123", then FIELD_SEPARATOR,
        // then "8": a one-entry list that the template loader takes.
        return id + AdConfigParser.FIELD_SEPARATOR + type;
    }

    public static long timeoutOf(long requested, long configured) {
        // A positive requested timeout wins, then a positive configured one, and otherwise -1. For
        // example, (5000, 3000) gives 5000, (0, 3000) gives 3000, and (0, 0) gives -1.
        if (requested > 0) {
            return requested;
        }
        return configured > 0 ? configured : -1L;
    }

    // Item type 3: a feed ad in the drag popup
    public void showAd(Activity activity, String id, String slotSources, AdCallback callback, String message, long timeout, long requestTimeout, String kind) {
        // message and kind are not read on the feed path, because FeedAdHandler produces the
        // results; requestTimeout beats timeout through timeoutOf.
        showFeed(activity, id, slotSources, callback, 3, 0, timeoutOf(requestTimeout, timeout));
    }

    // Item type 6
    public void showSplashAd(Activity activity, String id, String slotSources, AdCallback callback, String message, long timeout, long requestTimeout, String kind) {
        // Same as the type 3 path except for the type, which selects the pool's feed entries and
        // is appended when a list is built from the id.
        showFeed(activity, id, slotSources, callback, 6, 0, timeoutOf(requestTimeout, timeout));
    }

    // Item type 10
    public void showExpressAd(Activity activity, String id, AdCallback callback, String message, long timeout) {
        // No slot string is passed, so the list is always built from the id with type 10, unless
        // the id already holds the separator.
        showFeed(activity, id, "", callback, 10, 0, timeoutOf(-1L, timeout));
    }

    // Item type 3 of AdConfigLoadCallback
    public void requestAd(Activity activity, String id, String slotSources, AdCallback callback, String message, int index, long timeout, String kind) {
        // The timeout goes straight through without timeoutOf, so 0 stays 0 here instead of
        // becoming -1.
        showFeed(activity, id, slotSources, callback, 3, index, timeout);
    }

    // Item type 6 (or 3 with several slots) of AdConfigLoadCallback
    public void loadFromSource(Activity activity, String id, String slotSources, AdCallback callback, String message, int index, long timeout, String kind) {
        // Like requestAd but with type 6; index becomes the FeedAdHandler position.
        showFeed(activity, id, slotSources, callback, 6, index, timeout);
    }

    public void showFeed(Activity activity, String id, String slotSources, AdCallback callback, int type, int position, long timeout) {
        // The list built here goes to both the pool and FeedAdHandler, together with wrap-content
        // width and height.
        String sources = sourcesOf(id, slotSources, type);
        MiAdPool.getInstance().loadFeed(activity, sources, type,
                new FeedAdHandler(this, id, callback, activity, sources, position, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                timeout, "");
    }

    // Item type 2: a full-screen interstitial
    public void showFullScreenInterstitial(Activity activity, String id, String slotSources, AdCallback callback, String message, long timeout, boolean flag, long requestTimeout, String kind, boolean dualMode) {
        // flag and dualMode are not read; type 2 and the timeout chosen by timeoutOf go to
        // showFullScreen.
        showFullScreen(activity, id, slotSources, callback, message, kind, 2, timeoutOf(requestTimeout, timeout));
    }

    // Item type 5: a full-screen interstitial video
    public void showInterstitialVideo(Activity activity, String id, String slotSources, AdCallback callback, String message, long timeout, boolean flag, long requestTimeout, String kind, boolean dualMode) {
        // Differs from showFullScreenInterstitial only in using type 5.
        showFullScreen(activity, id, slotSources, callback, message, kind, 5, timeoutOf(requestTimeout, timeout));
    }

    public void showFullScreen(Activity activity, String id, String slotSources, AdCallback callback, String message, String kind, int type, long timeout) {
        // The built list is kept in the listener and sent as slotId in every report, so the
        // reports name the list that was actually requested.
        String sources = sourcesOf(id, slotSources, type);
        MiAdPool.getInstance().loadInterstitial(activity, sources,
                new InterstitialLoad(activity, callback, id, message, kind, sources), timeout, "");
    }

    // Item type 4: a reward video
    public void showRewardVideo(Activity activity, String id, String slotSources, AdCallback callback, String message, boolean flag, long requestTimeout, String kind, long timeout, boolean dualMode) {
        // The parameter order differs here: requestTimeout comes before timeout, and a positive
        // requestTimeout still wins.
        String sources = sourcesOf(id, slotSources, 4);
        // The listener shows the ad as soon as it loads. The caller then gets 1 when it is shown,
        // 4 on a click, 6 on the reward, 5 when the video completes, 2 on close, or 3 on failure.
        MiAdPool.getInstance().loadRewardVideo(activity, sources,
                new RewardLoad(activity, callback, id, message, kind, sources), timeoutOf(requestTimeout, timeout), "");
    }

    // Item type 8 with one slot: a template ad over the activity
    public void showTemplate(Activity activity, String id, String slotSources, AdCallback callback, String message, long timeout, boolean flag, long requestTimeout, String kind) {
        String sources = sourcesOf(id, slotSources, 8);
        // The ad container goes straight into the window's decor view, so the activity must be
        // non-null. A null shown list keeps the ad out of templateAds.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        MiAdPool.getInstance().loadTemplate(activity, sources,
                new TemplateLoad(activity, callback, id, message, kind, sources, decor, null), timeoutOf(requestTimeout, timeout), "");
    }

    // Item type 8 of AdConfigLoadCallback: a template ad in the caller's container
    public void showBannerAd(Activity activity, String id, ViewGroup container, String slotSources, AdCallback callback, String message, int index, boolean flag, long timeout, String kind) {
        // The container comes from the caller, and the timeout is used as given, without
        // timeoutOf.
        String sources = sourcesOf(id, slotSources, 8);
        MiAdPool.getInstance().loadTemplate(activity, sources,
                new TemplateLoad(activity, callback, id, message, kind, sources, container, null), timeout, "");
    }

    // Item type 8 with several slots: ad number `index` goes to the first layout (index 0) or the second
    public void showAd(Activity activity, ViewGroup primary, ViewGroup secondary, int index, String id, String slotSources, AdCallback callback, String message, AdSlotConfig.AdConfigItem item, boolean flag, long timeout, String kind) {
        // The item's own type replaces 8 only when it is positive; a null item or type 0 falls
        // back to 8 when the list is built.
        String sources = sourcesOf(id, slotSources, item != null && item.type > 0 ? item.type : 8);
        // Any index other than 0 selects the second layout and list, so indexes 1 and 2 both go to
        // the secondary side.
        ViewGroup container = index == 0 ? primary : secondary;
        List<MMTemplateAd> shown = index == 0 ? primaryAds : secondaryAds;
        MiAdPool.getInstance().loadTemplate(activity, sources,
                new TemplateLoad(activity, callback, id, message, kind, sources, container, shown), timeout, "");
    }

    public void loadTemplateAd(Activity activity, ViewGroup primary, ViewGroup secondary, int index, String id, String slotSources, AdCallback callback, String message, AdSlotConfig.AdConfigItem item, boolean flag, long requestTimeout, String kind) {
        // The timeout comes from the item: with requestTimeout -1 and item.timeout 4000 the load
        // uses 4000. A null item gives -1 unless requestTimeout is positive.
        showAd(activity, primary, secondary, index, id, slotSources, callback, message, item, flag, timeoutOf(requestTimeout, item != null ? item.timeout : -1L), kind);
    }

    // The slot had no source: asks the server for the other config again; this request gets 3
    public void requestConfig(Activity activity, AdCallback callback, String itemTag, long timeoutMs) {
        // The failure is posted first, before the reload starts. itemTag and timeoutMs are not
        // read, and the reload is given null rather than this callback.
        notifyResult(this, callback, 3);
        AdPopupController.loadOtherConfig(activity, 0, AdPopupController.permissionResults, null);
    }

    // Auto show after the other config: an interstitial through the usual entry
    public void showAd(Activity activity, AdCallback callback) {
        // A null callback is replaced by one that does nothing, so the controller never receives
        // null; "" and -1 are passed unchanged.
        AdPopupController.showInterstitialAd(activity, callback != null ? callback : new AdCallback() {
            @Override
            public void result(int code) {
            }
        }, "", -1L);
    }

    // ---- listeners of the pool ----

    /** Results and reports of one show. */
    public class ShowListener {
        /**
         * Inner class: each instance uses the enclosing manager to post results and queue reports,
         * so it must be created from an AdManager instance.
         */
        public final Activity activity;
        public final AdCallback callback;
        public final String id;
        public final String message;
        public final String kind;
        public final String sources;

        public ShowListener(Activity activity, AdCallback callback, String id, String message, String kind, String sources) {
            this.activity = activity;
            this.callback = callback;
            this.id = id;
            this.message = message;
            this.kind = kind;
            this.sources = sources;
        }

        /**
         * Posts the code to the caller first, then queues a report that carries message as the
         * title, an empty mediaId, and the source list as slotId.
         */
        public void result(int code, String extra) {
            notifyResult(AdManager.this, callback, code);
            report(activity, id, message, "", kind, sources, code, extra);
        }

        public void failed(MMAdError error) {
            // A null error gives an empty error code. The callback always receives 3 here, and the
            // report's extra comes from UiHelper.concatError.
            String errorCode = error != null ? error.externalErrorCode : "";
            reportError(AdManager.this, callback, 3, errorCode);
            report(activity, id, message, "", kind, sources, 3, UiHelper.concatError(error, ""));
        }
    }

    public final class RewardLoad extends RewardVideoCallback {
        /**
         * Every event of this reward show goes through this one ShowListener, so all of its
         * reports share the same id and sources.
         */
        public final ShowListener show;

        public RewardLoad(Activity activity, AdCallback callback, String id, String message, String kind, String sources) {
            show = new ShowListener(activity, callback, id, message, kind, sources);
        }

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            // A null ad counts as a failure with no error object, so the error code is empty.
            if (ad == null) {
                show.failed(null);
                return;
            }
            // Attached before showAd is called, so the events of this show reach these handlers.
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    show.result(1, "");
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    show.result(4, "");
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    show.result(6, "");
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    show.result(5, "");
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    show.result(2, "");
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    show.failed(error);
                }
            });
            // Shown at once, on the activity the show was requested from.
            ad.showAd(show.activity);
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            // A load error reaches the caller as 3 with the SDK's external error code.
            show.failed(error);
        }
    }

    public final class InterstitialLoad extends AdLoadCallbackBase {
        public final ShowListener show;

        public InterstitialLoad(Activity activity, AdCallback callback, String id, String message, String kind, String sources) {
            show = new ShowListener(activity, callback, id, message, kind, sources);
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
            // A null ad counts as a failure with an empty error code, as on the reward path.
            if (ad == null) {
                show.failed(null);
                return;
            }
            // The interaction listener is wrapped in FullScreenAdListenerProxy before it is set;
            // each event below posts exactly one code.
            ad.setInteractionListener(new FullScreenAdListenerProxy(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                    show.result(4, "");
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    show.result(2, "");
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {
                    // A render failure posts 3 through result(), not failed(), so the callback
                    // gets no error code. The report's extra joins the SDK's code and message.
                    show.result(3, UiHelper.concatIntString(code, msg));
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    show.result(1, "");
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    show.result(5, "");
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                }
            }));
            // Shown immediately on the requesting activity.
            ad.showAd(show.activity);
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            // A load error posts 3 with the SDK's error code and reports it.
            show.failed(error);
        }
    }

    public final class TemplateLoad extends TemplateLoadListener {
        /**
         * container is where the ad view goes. shownList, when it is not null, records the ad in
         * one of the two multi-slot lists.
         */
        public final ShowListener show;
        public final ViewGroup container;
        public final List<MMTemplateAd> shownList;

        public TemplateLoad(Activity activity, AdCallback callback, String id, String message, String kind, String sources, ViewGroup container, List<MMTemplateAd> shownList) {
            show = new ShowListener(activity, callback, id, message, kind, sources);
            this.container = container;
            this.shownList = shownList;
        }

        @Override
        public void onTemplateLoaded(AdEntry entry) {
            // Only the first loaded ad is shown, and any others in the entry are ignored. A null
            // entry, a null or empty list, or a null first ad counts as a failure.
            final MMTemplateAd ad = entry != null && entry.adObjects != null && entry.adObjects.size() > 0 ? entry.adObjects.get(0) : null;
            if (ad == null) {
                show.failed(null);
                return;
            }
            final FrameLayout adContainer = entry.adContainer;
            // When either the entry's container or the target is missing, nothing is attached, but
            // the ad is still shown.
            if (adContainer != null && container != null) {
                // The container must be detached first because Android's addView throws if a view
                // being added already has a parent.
                detachView(adContainer);
                // On the decor view, the container spans the full width, wraps its height and is
                // centred. Other containers use their default layout params.
                if (container == show.activity.getWindow().getDecorView()) {
                    container.addView(adContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                } else {
                    container.addView(adContainer);
                }
            }
            if (shownList != null) {
                // The ad is tracked in both its layout's list and the combined list; single-layout
                // shows pass null and are not tracked.
                shownList.add(ad);
                templateAds.add(ad);
            }
            // Events go through TemplateAdListenerProxy, and the handlers below clean up with the
            // adContainer captured above.
            ad.showAd(new TemplateAdListenerProxy(new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdRenderFailed() {
                    // A render failure posts 3 without an error code and takes the container off
                    // the screen.
                    show.result(3, "");
                    detachView(adContainer);
                }

                @Override
                public void onAdClicked() {
                    show.result(4, "");
                }

                @Override
                public void onAdShow() {
                    show.result(1, "");
                }

                @Override
                public void onAdDismissed() {
                    // Close posts 2, then destroys the ad and removes its container from the
                    // screen.
                    show.result(2, "");
                    ad.destroy();
                    detachView(adContainer);
                }

                @Override
                public void onError(MMAdError error) {
                    // An SDK error posts 3 with its error code and removes the container.
                    show.failed(error);
                    detachView(adContainer);
                }
            }));
        }

        @Override
        public void onTemplateAdLoadError(MMAdError error) {
            // This load error comes before any view is attached, so there is nothing to detach.
            show.failed(error);
        }
    }

    // ---- options of the other config (OtherConfigHandler) ----

    public static int getOption1(AdManager m) {
        // The options are plain field accessors: each setter stores its value unchecked, and each
        // getter returns the last stored value or the field's initial one.
        return m.option1;
    }

    public static void setOption1(AdManager m, int value) {
        m.option1 = value;
    }

    public static boolean getOption2(AdManager m) {
        return m.option2;
    }

    public static void setOption2(AdManager m, boolean value) {
        m.option2 = value;
    }

    public static boolean getOption3(AdManager m) {
        return m.option3;
    }

    public static void setOption3(AdManager m, boolean value) {
        m.option3 = value;
    }

    public static boolean getOption4(AdManager m) {
        return m.option4;
    }

    public static void setOption4(AdManager m, boolean value) {
        m.option4 = value;
    }

    public static boolean getOption5(AdManager m) {
        return m.option5;
    }

    public static void setOption5(AdManager m, boolean value) {
        m.option5 = value;
    }

    public static boolean getOption6(AdManager m) {
        return m.option6;
    }

    public static void setOption6(AdManager m, boolean value) {
        m.option6 = value;
    }

    public static boolean getOption7(AdManager m) {
        return m.option7;
    }

    public static void setOption7(AdManager m, boolean value) {
        m.option7 = value;
    }

    public static boolean getOption8(AdManager m) {
        return m.option8;
    }

    public static void setOption8(AdManager m, boolean value) {
        m.option8 = value;
    }

    public static boolean getOption9(AdManager m) {
        return m.option9;
    }

    public static void setOption9(AdManager m, boolean value) {
        m.option9 = value;
    }

    public static boolean getOption10(AdManager m) {
        return m.option10;
    }

    public static void setOption10(AdManager m, boolean value) {
        m.option10 = value;
    }

    public static boolean getOption11(AdManager m) {
        return m.option11;
    }

    public static void setOption11(AdManager m, boolean value) {
        m.option11 = value;
    }

    public static int getOption12(AdManager m) {
        return m.option12;
    }

    public static void setOption12(AdManager m, int value) {
        // The int setters store any value, negative ones included, with no range check.
        m.option12 = value;
    }

    public static int getOption13(AdManager m) {
        return m.option13;
    }

    public static void setOption13(AdManager m, int value) {
        m.option13 = value;
    }

    public static int getOption14(AdManager m) {
        return m.option14;
    }

    public static void setOption14(AdManager m, int value) {
        m.option14 = value;
    }

    public static String getOption15(AdManager m) {
        return m.option15;
    }

    public static void setOption15(AdManager m, String value) {
        // The string setters accept null, and the getter then returns null instead of the initial
        // empty string.
        m.option15 = value;
    }

    public static String getOption16(AdManager m) {
        return m.option16;
    }

    public static void setOption16(AdManager m, String value) {
        m.option16 = value;
    }

    public static String getOption17(AdManager m) {
        return m.option17;
    }

    public static void setOption17(AdManager m, String value) {
        m.option17 = value;
    }

    public static String getOption18(AdManager m) {
        return m.option18;
    }

    public static void setOption18(AdManager m, String value) {
        m.option18 = value;
    }

    public static String getOption19(AdManager m) {
        return m.option19;
    }

    public static void setOption19(AdManager m, String value) {
        m.option19 = value;
    }

    public static String getOption20(AdManager m) {
        return m.option20;
    }

    public static void setOption20(AdManager m, String value) {
        m.option20 = value;
    }

    public static boolean getOption21(AdManager m) {
        return m.option21;
    }

    public static void setOption21(AdManager m, boolean value) {
        // The boolean setters overwrite the flag whatever its previous value was.
        m.option21 = value;
    }

    public static int getOption22(AdManager m) {
        return m.option22;
    }

    public static void setOption22(AdManager m, int value) {
        m.option22 = value;
    }

    public static String getOption23(AdManager m) {
        return m.option23;
    }

    public static void setOption23(AdManager m, String value) {
        m.option23 = value;
    }

    public static String getOption24(AdManager m) {
        return m.option24;
    }

    public static void setOption24(AdManager m, String value) {
        m.option24 = value;
    }

    public static String getOption25(AdManager m) {
        return m.option25;
    }

    public static void setOption25(AdManager m, String value) {
        m.option25 = value;
    }

    public static int getOption26(AdManager m) {
        return m.option26;
    }

    public static void setOption26(AdManager m, int value) {
        m.option26 = value;
    }

    public static int getOption27(AdManager m) {
        return m.option27;
    }

    public static void setOption27(AdManager m, int value) {
        m.option27 = value;
    }

    public static String getOption28(AdManager m) {
        return m.option28;
    }

    public static void setOption28(AdManager m, String value) {
        m.option28 = value;
    }

    public static String getOption29(AdManager m) {
        return m.option29;
    }

    public static void setOption29(AdManager m, String value) {
        m.option29 = value;
    }

    public static int getOption30(AdManager m) {
        return m.option30;
    }

    public static void setOption30(AdManager m, int value) {
        m.option30 = value;
    }

    public static int getOption31(AdManager m) {
        return m.option31;
    }

    public static void setOption31(AdManager m, int value) {
        m.option31 = value;
    }

    public static int getOption32(AdManager m) {
        return m.option32;
    }

    public static void setOption32(AdManager m, int value) {
        m.option32 = value;
    }

    public static boolean getOption33(AdManager m) {
        return m.option33;
    }

    public static void setOption33(AdManager m, boolean value) {
        m.option33 = value;
    }

    public static boolean getOption34(AdManager m) {
        return m.option34;
    }

    public static void setOption34(AdManager m, boolean value) {
        m.option34 = value;
    }

    public static boolean getOption35(AdManager m) {
        return m.option35;
    }

    public static void setOption35(AdManager m, boolean value) {
        m.option35 = value;
    }

    public static String getOption36(AdManager m) {
        return m.option36;
    }

    public static void setOption36(AdManager m, String value) {
        m.option36 = value;
    }

    public static int getOption37(AdManager m) {
        return m.option37;
    }

    public static void setOption37(AdManager m, int value) {
        m.option37 = value;
    }

    public static int getOption38(AdManager m) {
        return m.option38;
    }

    public static void setOption38(AdManager m, int value) {
        m.option38 = value;
    }

    public static boolean getOption39(AdManager m) {
        return m.option39;
    }

    public static void setOption39(AdManager m, boolean value) {
        m.option39 = value;
    }

    public static String getOption40(AdManager m) {
        return m.option40;
    }

    public static void setOption40(AdManager m, String value) {
        m.option40 = value;
    }

    public static String getOption41(AdManager m) {
        return m.option41;
    }

    public static void setOption41(AdManager m, String value) {
        m.option41 = value;
    }

    public static String getOption42(AdManager m) {
        return m.option42;
    }

    public static void setOption42(AdManager m, String value) {
        m.option42 = value;
    }

    public static String getOption43(AdManager m) {
        return m.option43;
    }

    public static void setOption43(AdManager m, String value) {
        m.option43 = value;
    }

    public static String getOption44(AdManager m) {
        return m.option44;
    }

    public static void setOption44(AdManager m, String value) {
        m.option44 = value;
    }

    public static boolean getOption45(AdManager m) {
        return m.option45;
    }

    public static void setOption45(AdManager m, boolean value) {
        m.option45 = value;
    }

    public static String getOption46(AdManager m) {
        return m.option46;
    }

    public static void setOption46(AdManager m, String value) {
        m.option46 = value;
    }

    public static boolean getOption47(AdManager m) {
        return m.option47;
    }

    public static void setOption47(AdManager m, boolean value) {
        m.option47 = value;
    }

    public static String getOption48(AdManager m) {
        return m.option48;
    }

    public static void setOption48(AdManager m, String value) {
        m.option48 = value;
    }

    public static boolean getOption49(AdManager m) {
        return m.option49;
    }

    public static void setOption49(AdManager m, boolean value) {
        m.option49 = value;
    }

    /**
     * setOption50 and setOption51 have no backing field and no getter, so their values are
     * dropped.
     */
    public static void setOption50(AdManager m, int value) {
    }

    public static void setOption51(AdManager m, int value) {
    }

    public static boolean getOption52(AdManager m) {
        return m.option52;
    }

    public static void setOption52(AdManager m, boolean value) {
        m.option52 = value;
    }

    public static boolean getOption53(AdManager m) {
        return m.option53;
    }

    public static void setOption53(AdManager m, boolean value) {
        m.option53 = value;
    }

    public static boolean getOption54(AdManager m) {
        return m.option54;
    }

    public static void setOption54(AdManager m, boolean value) {
        m.option54 = value;
    }

    public static boolean getOption55(AdManager m) {
        return m.option55;
    }

    public static void setOption55(AdManager m, boolean value) {
        m.option55 = value;
    }

    public static int getOption56(AdManager m) {
        return m.option56;
    }

    public static void setOption56(AdManager m, int value) {
        m.option56 = value;
    }

    public static int getOption57(AdManager m) {
        return m.option57;
    }

    public static void setOption57(AdManager m, int value) {
        m.option57 = value;
    }

    public static int getOption58(AdManager m) {
        return m.option58;
    }

    public static void setOption58(AdManager m, int value) {
        m.option58 = value;
    }

    public static int getOption59(AdManager m) {
        return m.option59;
    }

    public static void setOption59(AdManager m, int value) {
        m.option59 = value;
    }

    public static int getOption60(AdManager m) {
        return m.option60;
    }

    public static void setOption60(AdManager m, int value) {
        m.option60 = value;
    }

    public static boolean getOption61(AdManager m) {
        return m.option61;
    }

    public static void setOption61(AdManager m, boolean value) {
        m.option61 = value;
    }

    public static String getOption62(AdManager m) {
        return m.option62;
    }

    public static void setOption62(AdManager m, String value) {
        // Stored as given; a later read sees exactly this reference.
        m.option62 = value;
    }

    public static int getOption63(AdManager m) {
        return m.option63;
    }

    public static void setOption63(AdManager m, int value) {
        m.option63 = value;
    }

    public static int getOption64(AdManager m) {
        return m.option64;
    }

    public static void setOption64(AdManager m, int value) {
        m.option64 = value;
    }

    public static int getOption65(AdManager m) {
        return m.option65;
    }

    public static void setOption65(AdManager m, int value) {
        m.option65 = value;
    }

    public static boolean getOption66(AdManager m) {
        return m.option66;
    }

    public static void setOption66(AdManager m, boolean value) {
        m.option66 = value;
    }

    public static boolean getOption67(AdManager m) {
        return m.option67;
    }

    public static void setOption67(AdManager m, boolean value) {
        m.option67 = value;
    }

    public static int getOption68(AdManager m) {
        return m.option68;
    }

    public static void setOption68(AdManager m, int value) {
        m.option68 = value;
    }

    public static boolean getOption69(AdManager m) {
        return m.option69;
    }

    public static void setOption69(AdManager m, boolean value) {
        m.option69 = value;
    }

    public static String getOption70(AdManager m) {
        return m.option70;
    }

    public static void setOption70(AdManager m, String value) {
        m.option70 = value;
    }

    public static String getOption71(AdManager m) {
        return m.option71;
    }

    public static void setOption71(AdManager m, String value) {
        m.option71 = value;
    }

    public static int getOption72(AdManager m) {
        return m.option72;
    }

    public static void setOption72(AdManager m, int value) {
        m.option72 = value;
    }

    public static boolean getOption73(AdManager m) {
        return m.option73;
    }

    public static void setOption73(AdManager m, boolean value) {
        m.option73 = value;
    }

    public static boolean getOption74(AdManager m) {
        return m.option74;
    }

    public static void setOption74(AdManager m, boolean value) {
        m.option74 = value;
    }

    public static boolean getOption75(AdManager m) {
        return m.option75;
    }

    public static void setOption75(AdManager m, boolean value) {
        m.option75 = value;
    }

    public static int getOption76(AdManager m) {
        return m.option76;
    }

    public static void setOption76(AdManager m, int value) {
        m.option76 = value;
    }

    public static boolean getOption77(AdManager m) {
        return m.option77;
    }

    public static void setOption77(AdManager m, boolean value) {
        m.option77 = value;
    }

    public static String getOption78(AdManager m) {
        return m.option78;
    }

    public static void setOption78(AdManager m, String value) {
        m.option78 = value;
    }

    public static int getOption79(AdManager m) {
        return m.option79;
    }

    public static void setOption79(AdManager m, int value) {
        m.option79 = value;
    }

    public static boolean getOption80(AdManager m) {
        return m.option80;
    }

    public static void setOption80(AdManager m, boolean value) {
        m.option80 = value;
    }

    public static boolean getOption81(AdManager m) {
        return m.option81;
    }

    public static void setOption81(AdManager m, boolean value) {
        m.option81 = value;
    }

    public static String getOption82(AdManager m) {
        return m.option82;
    }

    public static void setOption82(AdManager m, String value) {
        m.option82 = value;
    }

    public static boolean getOption83(AdManager m) {
        return m.option83;
    }

    public static void setOption83(AdManager m, boolean value) {
        m.option83 = value;
    }

    public static String getOption84(AdManager m) {
        return m.option84;
    }

    public static void setOption84(AdManager m, String value) {
        m.option84 = value;
    }

    public static String getOption85(AdManager m) {
        return m.option85;
    }

    public static void setOption85(AdManager m, String value) {
        // Like the other string options, this one starts as "" and keeps whatever the last setter
        // stored.
        m.option85 = value;
    }

    public static String getOption86(AdManager m) {
        return m.option86;
    }

    public static void setOption86(AdManager m, String value) {
        m.option86 = value;
    }

    public static String getOption87(AdManager m) {
        return m.option87;
    }

    public static void setOption87(AdManager m, String value) {
        m.option87 = value;
    }

    public static String getOption88(AdManager m) {
        return m.option88;
    }

    public static void setOption88(AdManager m, String value) {
        m.option88 = value;
    }

    public static int getOption89(AdManager m) {
        return m.option89;
    }

    public static void setOption89(AdManager m, int value) {
        m.option89 = value;
    }

    public static int getOption90(AdManager m) {
        return m.option90;
    }

    public static void setOption90(AdManager m, int value) {
        m.option90 = value;
    }

    public static int getOption91(AdManager m) {
        return m.option91;
    }

    public static void setOption91(AdManager m, int value) {
        m.option91 = value;
    }

    public static int getOption92(AdManager m) {
        return m.option92;
    }

    public static void setOption92(AdManager m, int value) {
        m.option92 = value;
    }

    public static String getOption93(AdManager m) {
        return m.option93;
    }

    public static void setOption93(AdManager m, String value) {
        m.option93 = value;
    }

    public static boolean getOption94(AdManager m) {
        return m.option94;
    }

    public static void setOption94(AdManager m, boolean value) {
        m.option94 = value;
    }

    public static int getOption95(AdManager m) {
        return m.option95;
    }

    public static void setOption95(AdManager m, int value) {
        m.option95 = value;
    }

    public static int getOption96(AdManager m) {
        return m.option96;
    }

    public static void setOption96(AdManager m, int value) {
        m.option96 = value;
    }

    public static int getOption97(AdManager m) {
        return m.option97;
    }

    public static void setOption97(AdManager m, int value) {
        m.option97 = value;
    }

    public static int getOption98(AdManager m) {
        return m.option98;
    }

    public static void setOption98(AdManager m, int value) {
        m.option98 = value;
    }

    public static String getOption99(AdManager m) {
        return m.option99;
    }

    public static void setOption99(AdManager m, String value) {
        m.option99 = value;
    }

    public static String getOption100(AdManager m) {
        return m.option100;
    }

    public static void setOption100(AdManager m, String value) {
        m.option100 = value;
    }

    public static String getOption101(AdManager m) {
        return m.option101;
    }

    public static void setOption101(AdManager m, String value) {
        // option101 is the last option with a backing field; setters numbered above it store
        // nothing.
        m.option101 = value;
    }

    /**
     * setOption102, setOption103 and setOption104 accept a value and discard it.
     */
    public static void setOption102(AdManager m, String value) {
    }

    public static void setOption103(AdManager m, int value) {
    }

    public static void setOption104(AdManager m, boolean value) {
    }
}
