package com.tellazo.ads;

/** Listener of MiAdPool.loadRewardVideo; the chosen source id is in {@link #sourceId}. */
public abstract class RewardVideoCallback extends AdCallbackBase implements AdConfigManager.Rewarded {
}
