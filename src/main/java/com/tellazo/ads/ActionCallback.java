package com.tellazo.ads;

/** Events of an HTML/WebView ad; onAction is a click on the ad's link or action button. */
public interface ActionCallback {
    default void onAction() {
    }

    void onAdClosed();

    void onAdShow();

    void onAdFailed(String message);

    void onAdLoaded();
}
