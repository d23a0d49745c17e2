package com.tellazo.ads;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The image loader's configuration (Universal Image Loader's ImageLoaderConfiguration).
 */
public class ImageLoaderConfig {
    public final ImageLoaderConfiguration configuration;

    public ImageLoaderConfig(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
