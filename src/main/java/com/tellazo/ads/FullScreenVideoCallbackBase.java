package com.tellazo.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;

/** Listener of AdLoaderHub.loadFullScreenVideo; the pool sets {@link #slotCode} before the load. */
public abstract class FullScreenVideoCallbackBase implements TTAdNative.FullScreenVideoAdListener {
    public String slotCode;
}
