package com.tellazo.ads;

/** Something an image can be displayed in. */
public interface ImageAware {
}
