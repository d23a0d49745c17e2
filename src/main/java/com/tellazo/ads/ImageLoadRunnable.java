package com.tellazo.ads;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;

import java.util.Objects;

public class ImageLoadRunnable implements Runnable {
    public final LoadAndDisplayImageTask task;

    public ImageLoadRunnable(LoadAndDisplayImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ImageTarget imageAware = this.task.Ν;
        String memoryCacheKey = this.task.Ζ;
        ((ImageViewRef) this.task.oo0o0oOo).getImageView();
        Objects.requireNonNull(imageAware);
    }
}
