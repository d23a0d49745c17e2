package com.tellazo.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** Listener of AdLoaderHub.loadRewardVideo; the pool sets {@link #value} before onRewardVideoAdLoad. */
public abstract class RewardVideoAdBase implements TTAdNative.RewardVideoAdListener {
    public String value;

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
    }
}
