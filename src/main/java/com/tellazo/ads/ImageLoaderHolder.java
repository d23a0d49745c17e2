package com.tellazo.ads;

import android.os.Handler;
import android.os.Looper;

public class ImageLoaderHolder {

    public ImageLoader config;

    public static final String EMPTY = "";

    public volatile static ImageLoaderHolder instance;

    public ImageLoaderConfig diskCache;

    public EmptyHolder memoryCache = new EmptyHolder();

    public static ImageLoaderHolder getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHolder.class) {
                if (instance == null) {
                    instance = new ImageLoaderHolder();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(ImageLoadConfig option) {
        Handler handler = option.handler;
        if (option.skipHandler) {
            handler = null;
        } else if (handler == null && Looper.myLooper() == Looper.getMainLooper()) {
            handler = new Handler();
        }
        return handler;
    }

}
