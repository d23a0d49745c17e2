package com.tellazo.ads;

import android.content.Context;

public class ErrorUtils {

    /** Error code of the last failed step. */
    public static int code;

    public static int defaultCode;

    public static boolean isPackageInstalled(Context context, String packageName) {
        return AppUtils.isPackageInstalled(context, packageName);
    }
}
