package com.tellazo.ads;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

/** Listener of AdLoaderHub.loadSplash: gets a pooled splash ad (source id in {@link #sourceId}). */
public abstract class SplashListenerBase implements TTAdNative.CSJSplashAdListener {
    public String sourceId;

    @Override
    public void onSplashLoadSuccess(CSJSplashAd ad) {
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        onSplashLoadFail(error);
    }
}
