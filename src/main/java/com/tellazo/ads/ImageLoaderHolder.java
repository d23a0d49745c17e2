/*
 * Holds one lazily created shared instance with image-loading settings, and picks the Handler that
 * load callbacks are delivered on.
 */
package com.tellazo.ads;

import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoaderHolder {

    public ImageLoader loader;

    public static final String EMPTY = "";

    public volatile static ImageLoaderHolder instance;

    public ImageLoaderConfiguration configuration;

    public SimpleImageLoadingListener defaultListener = new SimpleImageLoadingListener();

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create only one
     * holder.
     */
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

    /**
     * If skipHandler is set, the result is null. Otherwise the option's handler is kept. A new
     * main-looper Handler is created only on the main thread, so calls off it with no handler get
     * null.
     */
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
