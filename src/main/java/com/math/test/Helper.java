package com.math.test;

import android.app.Application;

/**
 * The game's helper hooks: records the last reward outcome and the post-consent init.
 */
public class Helper {

    /** Outcome of the last reward video: true rewarded, false not; null before the first one. */
    public static Boolean adResult;

    /** The application handed to the post-consent init hook; null until the user agreed. */
    public static Application initializedApp;

    public static void setADCallback(boolean success) {
        adResult = success;
    }

    public static void hA(Application app) {
        initializedApp = app;
    }
}
