/*
 * Wraps a Xiaomi banner action listener so that each of its four callbacks is posted as a Runnable
 * to AdManager.instance.manager rather than run on the caller's thread. Each Runnable reads
 * delegate when it runs, not when it is posted. A delegate swapped between those two moments
 * therefore changes who receives the event, and a null delegate drops the event.
 */
package com.tellazo.ads;

import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

// Forwards banner events to the wrapped listener on the ad runner.
public class BannerAdListenerProxy implements MMBannerAd.AdBannerActionListener {
   /**
    * Public and not final, so setting it to null stops events that are still queued from being
    * forwarded.
    */
   public MMBannerAd.AdBannerActionListener delegate;

   public BannerAdListenerProxy(MMBannerAd.AdBannerActionListener listener) {
      this.delegate = listener;
   }

   @Override
   public void onAdClicked() {
      AdManager.instance.manager.post(new Runnable() {
         @Override
         public void run() {
            MMBannerAd.AdBannerActionListener listener = BannerAdListenerProxy.this.delegate;
            if (listener != null) {
               listener.onAdClicked();
            }

         }
      });
   }

   @Override
   public void onAdDismissed() {
      AdManager.instance.manager.post(new Runnable() {
         @Override
         public void run() {
            MMBannerAd.AdBannerActionListener listener = BannerAdListenerProxy.this.delegate;
            if (listener != null) {
               listener.onAdDismissed();
            }

         }
      });
   }

   /**
    * The parameters are final so the posted Runnable can capture them.
    */
   @Override
   public void onAdRenderFail(final int errorCode, final String errorMessage) {
      AdManager.instance.manager.post(new Runnable() {
         @Override
         public void run() {
            MMBannerAd.AdBannerActionListener listener = BannerAdListenerProxy.this.delegate;
            if (listener != null) {
               listener.onAdRenderFail(errorCode, errorMessage);
            }

         }
      });
   }

   @Override
   public void onAdShow() {
      AdManager.instance.manager.post(new Runnable() {
         @Override
         public void run() {
            MMBannerAd.AdBannerActionListener listener = BannerAdListenerProxy.this.delegate;
            if (listener != null) {
               listener.onAdShow();
            }

         }
      });
   }
}
