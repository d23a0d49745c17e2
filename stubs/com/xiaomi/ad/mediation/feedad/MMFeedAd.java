// Stand-in for the Xiaomi mediation SDK's loaded feed ad (com.xiaomi.ad.mediation.feedad.MMFeedAd): an image-less
// ad titled "Ad". registerView: shown; a click on a clickable view: clicked.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.sdk.qb;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class MMFeedAd extends qb {

    /** Pattern type of a large-image ad (5 would be a video ad). */
    public static final int PATTERN_LARGE_IMAGE = 2;

    /** Interaction type of an ad that opens a landing page. */
    public static final int INTERACTION_BROWSER = 1;

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdClosed(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }

    public interface FeedAdVideoListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onProgressUpdate(long current, long duration);

        void onVolumeChanged(boolean mute);

        void onVideoLoaded(int duration);
    }

    public MMFeedAd(MMAdConfig config) {
        super(config);
    }

    public MMAdConfig getConfig() {
        return config;
    }

    public String getDspName() {
        return "mimo";
    }

    public int getInteractionType() {
        return INTERACTION_BROWSER;
    }

    /**
     * This stub returns a fixed title and text, while the SDK returns those of the loaded ad.
     */
    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "";
    }

    public String getBrand() {
        return "";
    }

    public String getCTAText() {
        return "";
    }

    public int getPatternType() {
        return PATTERN_LARGE_IMAGE;
    }

    public View getVideoView(Context context) {
        return StandIn.adView(context, null);
    }

    public List<MMAdImage> getImageList() {
        return new ArrayList<>();
    }

    public MMAdImage getIcon() {
        return null;
    }

    /**
     * Here the containers, creative views, layout params and video listener go unused, and only
     * clicks and one shown callback are wired; the SDK also reports video playback to the video
     * listener.
     */
    public void registerView(Context context, ViewGroup container, ViewGroup customContainer, List<View> clickableViews,
                             List<View> creativeViews, FrameLayout.LayoutParams params,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        final MMFeedAd ad = this;
        used = true;
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(ad);
                    }
                });
            }
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(ad);
            }
        });
    }
}
