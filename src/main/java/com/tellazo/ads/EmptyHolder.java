package com.tellazo.ads;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The default image loading listener: does nothing on any event. */
public class EmptyHolder extends SimpleImageLoadingListener {
}
