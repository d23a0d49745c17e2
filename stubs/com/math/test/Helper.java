// Stand-in for an outside library's hooks (com.math.test.Helper): hA runs after the privacy agreement,
// setADCallback after a reward video. Their real behaviour is not held here; this one records its arguments.
package com.math.test;

import android.app.Application;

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
