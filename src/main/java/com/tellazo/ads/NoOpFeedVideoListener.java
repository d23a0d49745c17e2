/*
 * Implements every MMFeedAd.FeedAdVideoListener callback as an empty method, for callers that need
 * a listener but ignore all feed video events.
 */
package com.tellazo.ads;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

/**
 * 空实现的信息流视频监听器
 */
public class NoOpFeedVideoListener implements MMFeedAd.FeedAdVideoListener {
    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoCompleted() {
    }

    @Override
    public void onVideoError(MMAdError mmAdError) {
    }

    @Override
    public void onProgressUpdate(long l, long l1) {
    }

    @Override
    public void onVolumeChanged(boolean b) {
    }

    @Override
    public void onVideoLoaded(int i) {
    }
}
