package com.tellazo.ads;

import android.app.Activity;

/** Called with the resumed activity when the app comes back from the background. */
public interface ActivityCallback {
    void callback(Activity activity);
}
