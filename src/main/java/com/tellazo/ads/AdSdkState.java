package com.tellazo.ads;

/** How far the ad SDK has been set up: 0 not yet, 1 prepared for showing views. */
public class AdSdkState {
    public static int level;
}
