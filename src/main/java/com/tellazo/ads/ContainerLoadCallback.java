package com.tellazo.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;

/**
 * Slot config reply of a banner or splash that is shown in the caller's container
 * (AdPopupController.showBannerAd / showSplashAd): handled as {@link AdConfigLoadCallback} does.
 */
public class ContainerLoadCallback extends AdConfigLoadCallback {
    public ContainerLoadCallback(AdConfigManager manager, AdCallback callback, String itemTag, String slot,
                                 Activity activity, ViewGroup container, long timeoutMs) {
        super(manager, callback, activity, timeoutMs, container);
    }
}
