package com.tellazo.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;

/** Config reply of a banner or splash shown in the caller's container. */
public class ContainerLoadCallback extends AdConfigLoadCallback {
    public ContainerLoadCallback(AdConfigManager manager, AdCallback callback, String itemTag, String slot,
                                 Activity activity, ViewGroup container, long timeoutMs) {
        super(manager, callback, activity, timeoutMs, container);
    }
}
