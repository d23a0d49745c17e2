package com.tellazo.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** Listener of AdLoaderHub.loadRewardVideo; the pool sets {@link #sourceId} before onRewardVideoAdLoad. */
public abstract class RewardVideoAdBase implements TTAdNative.RewardVideoAdListener {
    public String sourceId;

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
    }
}
