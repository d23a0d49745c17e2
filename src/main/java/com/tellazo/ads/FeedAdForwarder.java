/*
 * Wraps a feed-ad interaction listener and posts a Runnable to AdManager.instance.manager for each
 * of the four callbacks, so the wrapped listener is called from the posted task and not on the
 * caller's stack.
 */
package com.tellazo.ads;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

public class FeedAdForwarder implements MMFeedAd.FeedAdInteractionListener {
    public MMFeedAd.FeedAdInteractionListener listener;
    @Override
    public void onAdClicked(final MMFeedAd ad) {
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                // The field is read when the task runs, not when it is posted, so setting it to
                // null in between drops the event, and replacing it sends the event to the new
                // listener.
                MMFeedAd.FeedAdInteractionListener target = FeedAdForwarder.this.listener;
                if(target != null) target.onAdClicked(ad);
            }
        });
    }

    @Override
    public void onAdClosed(final MMFeedAd ad) {
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                MMFeedAd.FeedAdInteractionListener target = FeedAdForwarder.this.listener;
                if(target != null) target.onAdClosed(ad);
            }
        });
    }

    @Override
    public void onAdError(final MMFeedAd ad, final MMAdError error) {
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                MMFeedAd.FeedAdInteractionListener target = FeedAdForwarder.this.listener;
                if(target != null) target.onAdError(ad, error);
            }
        });
    }

    @Override
    public void onAdShown(final MMFeedAd ad) {
        AdManager.instance.manager.post(new Runnable() {
            @Override
            public void run() {
                MMFeedAd.FeedAdInteractionListener target = FeedAdForwarder.this.listener;
                if(target != null) target.onAdShown(ad);
            }
        });
    }

    public FeedAdForwarder(MMFeedAd.FeedAdInteractionListener listener) {
        this.listener = listener;
    }
}
