package com.tellazo.ads;

import com.android.gs.mi.AdCallback;

/**
 * Result wrapper of the interstitial preload (ConfigHolder): forwards every code and adds 6 after 1,
 * as {@link AdResultForwarder} does.
 */
public class InterstitialResultCallback extends AdResultForwarder {
    public InterstitialResultCallback(AdCallback callback) {
        super(callback);
    }
}
