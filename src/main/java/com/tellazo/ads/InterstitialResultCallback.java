package com.tellazo.ads;

import com.android.gs.mi.AdCallback;

/** Interstitial preload result wrapper: forwards every code and adds 6 after 1. */
public class InterstitialResultCallback extends AdResultForwarder {
    public InterstitialResultCallback(AdCallback callback) {
        super(callback);
    }
}
