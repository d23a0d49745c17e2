package com.tellazo.ads;

/** The image loader's configuration (Universal Image Loader's ImageLoaderConfiguration). */
public class ImageLoaderConfig {
}
