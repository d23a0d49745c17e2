/*
 * Bundles the options of one image display. By default it decodes with fresh BitmapFactory options
 * and scales by power-of-two sampling, with no handler and every flag off.
 */
package com.tellazo.ads;

import android.graphics.BitmapFactory;
import android.os.Handler;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/** Options of one image display (Universal Image Loader's DisplayImageOptions). */
public class ImageLoadConfig {
    public Handler handler;
    public boolean skipHandler;
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public Object extra;
    public ImageScaleType scaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;
    public boolean syncLoading;
}
