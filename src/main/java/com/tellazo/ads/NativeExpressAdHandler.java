package com.tellazo.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;

/** Listener of AdLoaderHub.loadBanner / loadNativeExpress; the pool sets {@link #sourceId} first. */
public abstract class NativeExpressAdHandler implements TTAdNative.NativeExpressAdListener {
    public String sourceId;
}
