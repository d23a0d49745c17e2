package com.tellazo.ads;

/** Switch for the click tracking of the Pangle full-screen listeners. */
public class AdFeatureFlags {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
