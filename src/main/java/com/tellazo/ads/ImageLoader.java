/*
 * Wraps the Universal Image Loader singleton. The first getInstance call initialises that loader
 * with the default configuration for the application context, unless it is already initialised;
 * display then loads a URL into an ImageView through it.
 */
package com.tellazo.ads;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Thin facade over Universal Image Loader, set up with the default configuration on first use. */
public class ImageLoader {

    public static volatile ImageLoader instance;

    public final com.nostra13.universalimageloader.core.ImageLoader loader;

    public ImageLoader(com.nostra13.universalimageloader.core.ImageLoader loader) {
        this.loader = loader;
    }

    public static ImageLoader getInstance(Context context) {
        // Double-checked locking on the volatile field builds the wrapper only once, even when
        // several threads race on the first call.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                    // A loader that was already set up elsewhere keeps its own configuration.
                    if (!loader.isInited()) {
                        loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
                    }
                    instance = new ImageLoader(loader);
                }
            }
        }
        return instance;
    }

    public void display(ImageView imageView, String url) {
        loader.displayImage(url, imageView);
    }
}
