package com.android.gs.mi;

/**
 * Result of an ad request: 1 shown, 2 closed, 3 failed, 4 clicked, 5 video complete,
 * 6 success (once), 7 failure-like, 8 final failure (once).
 */
public abstract class AdCallback {
    public String mErrorCode;

    public abstract void result(int code);
}
