package com.tellazo.ads;

import com.bytedance.adsdk.p.p.p.ut;

import java.lang.reflect.Method;

/** Reflective access to an outside SDK's objects: found by name when present, called by method name. */
public class RemoteConfigManager {

    public static volatile RemoteConfigManager instance;

    public Object sdkInstance;
    public Object targetObject;

    public RemoteConfigManager() {
        sdkInstance = findInstance(ut.oooooO(new byte[]{}, new byte[]{}), ut.oooooO(new byte[]{}, new byte[]{}));
        targetObject = findInstance(ut.oooooO(new byte[]{}, new byte[]{}), ut.oooooO(new byte[]{}, new byte[]{}));
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    // The object a static no-arg method of the class returns, or null when the class is absent
    public static Object findInstance(String className, String methodName) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public boolean isAvailable() {
        return sdkInstance != null;
    }

    public boolean isReady() {
        return targetObject != null;
    }

    // Calls the method on the target, looking it up on the named class (or the target's own class); failures are swallowed
    public static Object invokeMethod(Object target, String methodName, String className, Class[] types, Object[] args) {
        try {
            if (target == null || methodName == null) {
                return null;
            }
            Class<?> clazz = className == null || className.isEmpty() ? target.getClass() : Class.forName(className);
            while (clazz != null) {
                try {
                    Method method = clazz.getDeclaredMethod(methodName, types);
                    method.setAccessible(true);
                    return method.invoke(target, args);
                } catch (NoSuchMethodException e) {
                    clazz = clazz.getSuperclass();
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
