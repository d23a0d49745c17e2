package com.tellazo.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Listener of AdLoaderHub.loadBanner / loadNativeExpress; the pool writes the chosen source id
 * into {@link #value} before onNativeExpressAdLoad.
 */
public abstract class NativeExpressAdHandler implements TTAdNative.NativeExpressAdListener {
    public String value;
}
