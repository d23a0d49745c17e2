package com.tellazo.ads;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarHider implements Runnable {
    public final ContentLoadingProgressBar bar;

    public ProgressBarHider(ContentLoadingProgressBar contentLoadingProgressBar) {
        this.bar = contentLoadingProgressBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Clearing the posted flag lets a later hide request be posted again, and -1 marks the bar
        // as not shown.
        this.bar.mPostedHide = false;
        this.bar.mStartTime = -1L;
        // 8 is View.GONE.
        this.bar.setVisibility(8);
    }
}
