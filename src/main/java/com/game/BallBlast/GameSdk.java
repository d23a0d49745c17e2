/*
 * Bridges the game to the ad manager. initialization runs at application level: it copies
 * placement IDs into com.android.mi.Constans and registers the credentials. activityOnCreate shows
 * the privacy prompt, initializes the manager for the activity and shows the splash ad. Reward
 * results pass from MiAdCallback to the caller's MyAdCallback unchanged.
 */
package com.game.BallBlast;

import android.app.Application;

import com.android.mi.MiAdManager;
import com.android.mi.StartActivity;
import com.game.privacy.PrivacyManager;
import com.gameld.tpyc.mi.StringFog;
import com.online.callback.StartTimeCallbacks;

public class GameSdk {

    public static void initialization(Application app,Runnable r){

        // The Runnable is not run here; it is stored as the privacy-agreement callback and runs
        // only when StartActivity invokes that callback.
        StartActivity.sUserAgreedPrivacyCallback = () -> {
            r.run();
        };
        StartActivity.onlineStartTimeCallback = StartTimeCallbacks.onlineStartTimeCallback;
        com.android.mi.Constans.SPLASH_POSITION_ID = Constans.SPLASH_POSITION_ID;
        com.android.mi.Constans.DEFAULT_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        com.android.mi.Constans.SUPPLY_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        com.android.mi.Constans.DEFAULT_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        com.android.mi.Constans.SUPPLY_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        com.android.mi.Constans.DEFAULT_RewardVideo_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        MiAdManager.getInstance().initApp(app,
                Constans.AppId,
                Constans.AppKey,
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}));
    }
    public static void activityOnCreate(GameActivity activity){

        PrivacyManager.getInstance().showFloatPrivacy(activity);
        MiAdManager.getInstance().init(activity, 80, 75);
        MiAdManager.getInstance().showAdSplash(activity);
    }
    public static void showRewardAd(GameActivity activity, MyAdCallback callback){

        // Wraps the caller's callback so each outcome is forwarded as it arrives.
        MiAdManager.getInstance().displayRewardVideoAd(activity, new MiAdCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }
        });
    }
    public static void showInterstitial(){
        MiAdManager.getInstance().showInsert();
    }

    public static void exit(GameActivity activity) {
        MiAdManager.getInstance().exit(activity);
    }
}
