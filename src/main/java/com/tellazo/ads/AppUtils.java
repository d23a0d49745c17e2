/*
 * Holds static ad SDK flags and small Android helpers: a check that a package is installed, the
 * app's label, and a stack trace rendered as text. The helpers turn bad input or platform errors
 * into false or an empty string instead of throwing.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppUtils {

    /** Run mode of the ad SDK. */
    public static int mode;

    /** Set when the multi-slot float container must not replace the ad container. */
    public static boolean keepAdContainer;

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks for no extra package details, since only whether the lookup succeeds
            // matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppName(Activity activity) {
        // A null activity or a failing label lookup is caught and gives an empty string, and so
        // does a null label.
        try {
            ApplicationInfo info = activity.getApplicationInfo();
            CharSequence label = info.loadLabel(activity.getPackageManager());
            return label != null ? label.toString() : "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean keepsAdContainer() {
        return keepAdContainer;
    }

    public static String stackTraceToString(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
