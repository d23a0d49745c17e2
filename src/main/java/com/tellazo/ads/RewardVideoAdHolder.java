package com.tellazo.ads;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * A GDT reward video of the preload pool (AdPreloadManager): tells its listener when the ad of
 * {@link #posId} has loaded, or why none came.
 */
public class RewardVideoAdHolder implements RewardVideoADListener {
    public interface RewardVideoLoadListener {
        void onError(int code, String msg);

        void onAdLoaded(String posId, RewardVideoAdHolder ad);
    }

    public String posId;
    public RewardVideoLoadListener listener;
    public RewardVideoAD ad;

    @Override
    public void onADLoad() {
        listener.onAdLoaded(posId, this);
    }

    @Override
    public void onError(AdError error) {
        listener.onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward(Map<String, Object> map) {
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onADClose() {
    }
}
