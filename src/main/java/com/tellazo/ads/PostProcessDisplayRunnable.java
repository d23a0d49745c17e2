package com.tellazo.ads;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public final class PostProcessDisplayRunnable implements Runnable {

    public final Handler handler;

    public final DisplayInfo displayTask;

    public final Bitmap bs;

    public final ImageLoader loader;

    public PostProcessDisplayRunnable(ImageLoader loader, Bitmap bitmap, DisplayInfo displayTask, Handler handler) {
        this.loader = loader;
        this.bs = bitmap;
        this.displayTask = displayTask;
        this.handler = handler;
    }

    @Override
    public void run() {
        AdLog.logDebug("PostProcess image before displaying [%s]", this.displayTask.uri);
        DisplayOptions dme = this.displayTask.engine;
        Bitmap bitmapProcessed = dme.bitmapProcessor.process(this.bs);

        LoadAndDisplayImageTask.Μ(new ProcessAndDisplayTask(bitmapProcessed, displayTask, loader, LoadedFrom.MEMORY_CACHE), displayTask.engine.options, handler, loader);
    }
}
