package com.tellazo.ads;

import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;

/** Listener of MiAdPool.loadInterstitial; the pool sets {@link #adUnitId} before the load callback. */
public abstract class AdLoadCallbackBase implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener {
    public String adUnitId;
}
