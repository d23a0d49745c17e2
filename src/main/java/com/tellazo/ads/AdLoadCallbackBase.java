package com.tellazo.ads;

import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;

/**
 * Listener of EventReporter.loadInterstitial; the pool writes the chosen source id into
 * {@link #adUnitId} before onFullScreenInterstitialAdLoaded.
 */
public abstract class AdLoadCallbackBase implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener {
    public String adUnitId;
}
