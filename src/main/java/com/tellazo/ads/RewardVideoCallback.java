package com.tellazo.ads;

/**
 * Listener of EventReporter.loadRewardVideo: gets the chosen reward video (or the error)
 * through {@link AdConfigManager.Rewarded}, with the source id in {@link #value}.
 */
public abstract class RewardVideoCallback extends AdCallbackBase implements AdConfigManager.Rewarded {
}
