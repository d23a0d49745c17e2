package com.android.mi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.game.BallBlast.MiAdCallback;
import com.tellazo.ads.ActivityCallback;
import com.tellazo.ads.AdConfigManager;
import com.tellazo.ads.AdPopupController;
import com.tellazo.ads.BaseConfigCallback;
import com.tellazo.ads.ActivityLifecycleTracker;
import com.tellazo.ads.LoginCallback;

/** The game's ad entry points, on top of AdPopupController. */
public class MiAdManager {

    public static volatile MiAdManager instance;

    public static MiAdManager getInstance() {
        if (instance == null) {
            synchronized (MiAdManager.class) {
                if (instance == null) {
                    instance = new MiAdManager();
                }
            }
        }
        return instance;
    }

    /** The game activity given to init: interstitials are shown on it. */
    public Activity activity;

    // Back from the background: an open (splash) ad over the resumed activity
    public final ActivityCallback activityCallback = new ActivityCallback() {
        @Override
        public void callback(Activity resumed) {
            showAdSplash(resumed);
        }
    };

    public final BaseConfigCallback baseConfigCallback = new BaseConfigCallback() {
        @Override
        public void callback(boolean success) {
        }
    };

    public final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void loginMi() {
        }

        @Override
        public void callback(boolean isOversea, boolean agreed, String userId, String serviceNum, String photoPath, String area) {
        }
    };

    public void initApp(Application app, String appId, String appKey, String extra1, String extra2) {
        AdPopupController.init(app, activityCallback);
    }

    // Loads the server configs for the game activity, once online data may be used;
    // the two numbers are handed on with the other config request
    public void init(Activity activity, int gravity, int percent) {
        this.activity = activity;
        StartActivity.OnlineStartTimeCallback online = StartActivity.onlineStartTimeCallback;
        if (online != null && !online.canOnline()) {
            return;
        }
        AdPopupController.loadBaseConfig(activity, baseConfigCallback);
        AdPopupController.loadOtherConfig(activity, 0, new int[]{gravity, percent}, loginCallback);
    }

    // The splash goes over the activity once it is in front (asked from onCreate, it waits for the resume);
    // its show time is the last show that the next return ad is spaced from
    public void showAdSplash(final Activity activity) {
        if (!ActivityLifecycleTracker.getInstance().resumedActivities.contains("" + activity)) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity resumed) {
                    if (resumed == activity) {
                        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                        showAdSplash(activity);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity destroyed) {
                    if (destroyed == activity) {
                        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            });
            return;
        }
        ViewGroup container = activity.findViewById(android.R.id.content);
        AdPopupController.showSplashAd(activity, container, new AdCallback() {
            @Override
            public void result(int code) {
                if (code == 1) {
                    AdConfigManager.getInstance().lastShowTime = SystemClock.elapsedRealtime();
                }
            }
        }, "", -1L);
    }

    // Reward video: 6 (rewarded) -> onSuccess, 8 (finished without reward) -> onFailed
    public void displayRewardVideoAd(Activity activity, final MiAdCallback callback) {
        AdPopupController.showRewardVideoAd(activity, new AdCallback() {
            @Override
            public void result(int code) {
                if (code == 6) {
                    callback.onSuccess();
                } else if (code == 8) {
                    callback.onFailed();
                }
            }
        }, "", -1L);
    }

    public void showInsert() {
        AdPopupController.showInterstitialAd(activity, new AdCallback() {
            @Override
            public void result(int code) {
            }
        }, "", -1L);
    }

    public void exit(Activity activity) {
        activity.finish();
    }
}
