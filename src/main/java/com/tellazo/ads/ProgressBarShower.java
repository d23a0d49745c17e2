package com.tellazo.ads;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarShower implements Runnable {
   public final ContentLoadingProgressBar progressBar;

   public ProgressBarShower(ContentLoadingProgressBar progressBar) {
      this.progressBar = progressBar;
   }

   @Override
   public final void run() {
      ContentLoadingProgressBar progressBar = this.progressBar;
      progressBar.mPostedShow = false;
      if (!progressBar.mDismissed) {
         progressBar.mStartTime = System.currentTimeMillis();
         progressBar.setVisibility(0);
      }
   }
}
