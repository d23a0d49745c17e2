/*
 * Unity host activity that starts the ad SDK when created and offers methods to show interstitial
 * and rewarded ads and to quit through the ad SDK.
 */
package com.game.BallBlast;

import android.os.Bundle;
import android.view.Window;

import com.gameld.tpyc.mi.StringFog;
import com.math.test.Helper;
import com.unity3d.player.UnityPlayer;

public class GameActivity extends UnityPlayerActivity {

    @Override
    public void onCreate(Bundle bundle) {
        // A window feature has to be requested before any content is set, so this call precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        GameSdk.activityOnCreate(this);
        UnitySplashSDK.getInstance().onCreate(this, null);
    }

    public void showInterstitial(){
        StringFog.decrypt(new byte[]{}, new byte[]{});
        StringFog.decrypt(new byte[]{}, new byte[]{});
        GameSdk.showInterstitial();
    }

    public void ShowRewardAd(){
        StringFog.decrypt(new byte[]{}, new byte[]{});
        StringFog.decrypt(new byte[]{}, new byte[]{});
        // A loading indicator covers the wait; each callback records the outcome in Helper, sends
        // a message to the Unity side and hides the indicator again.
        Loading.getInstance().show();
        GameSdk.showRewardAd(this,new MyAdCallback() {
            @Override
            public void onSuccess() {
                Helper.setADCallback(true);
                UnityPlayer.UnitySendMessage(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), "");
                Loading.getInstance().hide();
            }

            @Override
            public void onFailed() {
                Helper.setADCallback(false);
                UnityPlayer.UnitySendMessage(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), "");
                Loading.getInstance().hide();
            }
        });
    }


    @Override
    public void AD_QuitGame() {
        GameSdk.exit(this);
    }
}
