package com.tellazo.ads;

import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.lang.reflect.Method;

/** Reads the promoted app's name, package and interaction type from a loaded feed ad. */
public class AdInfoUtil {

    /** Name of the method invoked reflectively on the remote SDK instance. */
    public static String targetMethodName = ut.oooooO(new byte[]{}, new byte[]{});

    public static Object getFeedAdInfo(MMFeedAd ad) {
        return ad;
    }

    public static Object getAdObject(MMFeedAd ad) {
        return getFeedAdInfo(ad);
    }

    /** The promoted app's name: the ad's title. */
    public static String getAppName(Object info) {
        Object value = invoke(info, "getTitle");
        return value != null ? value.toString() : "";
    }

    public static String getTitle(Object info) {
        return getAppName(info);
    }

    /** The promoted app's package name, "" when the ad has none. */
    public static String getPackageName(Object info) {
        Object value = invoke(info, "getPackageName");
        return value != null ? value.toString() : "";
    }

    public static String getMediaId(Object info) {
        return getPackageName(info);
    }

    public static int getInteractionType(Object info) {
        Object value = invoke(info, "getInteractionType");
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static Object invoke(Object target, String methodName) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Throwable e) {
            return null;
        }
    }
}
