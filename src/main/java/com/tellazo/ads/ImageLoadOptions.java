/*
 * Holds the fixed inputs for one image load: the URI, cache key, target size, view scale type and
 * downloader passed in, plus the scale type, extra object, sync flag and decode options taken from
 * an ImageLoadConfig.
 */
package com.tellazo.ads;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class ImageLoadOptions {
    public final String uri;
    public final String cacheKey;
    public final ImageSize targetSize;
    public final ViewScaleType viewScaleType;
    public final ImageScaleType scaleType;
    public final ImageDownloader downloader;
    public final BitmapFactory.Options decodeOptions;
    public final Object extra;
    public final boolean syncLoading;

    public ImageLoadOptions(String uri, String cacheKey, String memCacheKey, ImageSize targetSize, ViewScaleType viewScaleType,
                            ImageDownloader downloader, ImageLoadConfig config) {
        this.uri = uri;
        this.cacheKey = cacheKey;
        this.targetSize = targetSize;
        this.scaleType = config.scaleType;
        this.viewScaleType = viewScaleType;
        this.downloader = downloader;
        this.extra = config.extra;
        this.syncLoading = config.syncLoading;
        // A new Options gets a field-by-field copy, so a later change to these flags leaves
        // config.decodeOptions as it was; fields not copied here, such as the out* results, keep
        // their defaults.
        decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inDensity = config.decodeOptions.inDensity;
        this.decodeOptions.inDither = config.decodeOptions.inDither;
        this.decodeOptions.inInputShareable = config.decodeOptions.inInputShareable;
        this.decodeOptions.inJustDecodeBounds = config.decodeOptions.inJustDecodeBounds;
        this.decodeOptions.inPreferredConfig = config.decodeOptions.inPreferredConfig;
        this.decodeOptions.inPurgeable = config.decodeOptions.inPurgeable;
        this.decodeOptions.inSampleSize = config.decodeOptions.inSampleSize;
        this.decodeOptions.inScaled = config.decodeOptions.inScaled;
        this.decodeOptions.inScreenDensity = config.decodeOptions.inScreenDensity;
        this.decodeOptions.inTargetDensity = config.decodeOptions.inTargetDensity;
        this.decodeOptions.inTempStorage = config.decodeOptions.inTempStorage;
        this.decodeOptions.inPreferQualityOverSpeed = config.decodeOptions.inPreferQualityOverSpeed;
        // inBitmap and inTempStorage are references, so the bitmap and the buffer themselves stay
        // shared with the config's options.
        this.decodeOptions.inBitmap = config.decodeOptions.inBitmap;
        this.decodeOptions.inMutable = config.decodeOptions.inMutable;
    }
}
