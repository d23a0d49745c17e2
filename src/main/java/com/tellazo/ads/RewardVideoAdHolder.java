/*
 * Wraps one GDT RewardVideoAD and turns its listener events into two outputs. Load success or
 * failure goes to the RewardVideoLoadListener, together with posId. Playback events go to callback
 * through AdConfigManager.notifyCallback. The two are set separately, so the pool can load first
 * and attach a caller's callback only when the ad is shown.
 */
package com.tellazo.ads;

import com.android.gs.mi.AdCallback;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/** A GDT reward video of the preload pool; reports 1 shown, 4 clicked, 6 reward, 5 complete, 2 closed. */
public class RewardVideoAdHolder implements RewardVideoADListener {
    /**
     * Told about the load outcome; onAdLoaded hands back this holder, so the receiver can keep it
     * for a later show.
     */
    public interface RewardVideoLoadListener {
        void onError(int code, String msg);

        void onAdLoaded(String posId, RewardVideoAdHolder ad);
    }

    public String posId;
    public RewardVideoLoadListener listener;
    public RewardVideoAD ad;
    // The caller's callback of the show, set by the loader before showing
    public AdCallback callback;

    @Override
    public void onADLoad() {
        // listener must be set before loading starts, since it is dereferenced with no null check.
        listener.onAdLoaded(posId, this);
    }

    @Override
    public void onError(AdError error) {
        // The SDK error is split into its code and message for the listener.
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
        AdConfigManager.notifyCallback(AdConfigManager.getInstance(), callback, 1);
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward(Map<String, Object> map) {
        AdConfigManager.notifyCallback(AdConfigManager.getInstance(), callback, 6);
    }

    @Override
    public void onADClick() {
        AdConfigManager.notifyCallback(AdConfigManager.getInstance(), callback, 4);
    }

    @Override
    public void onVideoComplete() {
        AdConfigManager.notifyCallback(AdConfigManager.getInstance(), callback, 5);
    }

    @Override
    public void onADClose() {
        AdConfigManager.notifyCallback(AdConfigManager.getInstance(), callback, 2);
    }
}
