package com.tellazo.ads;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {
    Collection<String> keys();

    boolean put(String key, Bitmap bitmap);

    Bitmap remove(String key);

    Bitmap get(String key);
}
