package com.tellazo.ads;

public class AdSdkSetup {

    /** Marks the SDK prepared before a loaded view is shown. */
    public static synchronized void prepare() {
        if (AdSdkState.level < 1) {
            AdSdkState.level = 1;
        }
    }
}
