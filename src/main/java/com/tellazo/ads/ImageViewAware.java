package com.tellazo.ads;

import android.view.View;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * An ImageView to display an image in, held weakly.
 */
public class ImageViewAware implements ImageAware {
    public final Reference<View> viewRef;

    public ImageViewAware(ImageView imageView) {
        this.viewRef = new WeakReference<View>(imageView);
    }
}
