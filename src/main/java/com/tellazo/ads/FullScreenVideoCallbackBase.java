package com.tellazo.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Listener of AdLoaderHub.loadFullScreenVideo; the pool writes the chosen source id into
 * {@link #slotCode} before onFullScreenVideoAdLoad.
 */
public abstract class FullScreenVideoCallbackBase implements TTAdNative.FullScreenVideoAdListener {
    public String slotCode;
}
