package com.tellazo.ads;

import android.util.Log;

/** Image-loader logging (the loader's own L.log is private). */
public class AdLog {
    public static final String TAG = "ImageLoader";

    public static void log(int priority, Throwable error, String message, Object... args) {
        if (args.length > 0) {
            message = String.format(message, args);
        }
        if (error != null) {
            message = message + "\n" + Log.getStackTraceString(error);
        }
        Log.println(priority, TAG, message);
    }
}
