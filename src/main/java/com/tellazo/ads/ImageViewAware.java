package com.tellazo.ads;

import android.view.View;

import java.lang.ref.Reference;

/** An ImageView to display an image in, held weakly. */
public class ImageViewAware implements ImageAware {
    public Reference<View> viewRef;
}
