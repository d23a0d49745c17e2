package com.android.gs.mi;

/** Result codes: 1 shown, 2 closed, 3 failed, 4 clicked, 5 video complete, 6 success, 8 final failure. */
public abstract class AdCallback {
    public String mErrorCode;

    public abstract void result(int code);
}
