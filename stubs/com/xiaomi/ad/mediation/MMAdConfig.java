// Stand-in for the Xiaomi mediation SDK's ad request config (com.xiaomi.ad.mediation.MMAdConfig).
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MMAdConfig {

    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public boolean supportDeeplink;
    public boolean videoEnableUserControl;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public int interstitialOrientation = Orientation.ORIENTATION_VERTICAL;

    /** The ad unit the loader was created with; set when the request is made. */
    public String adPositionId;

    public FrameLayout templateContainer;
    public ViewGroup splashContainer;

    /**
     * Unlike the SDK's config, which keeps this activity for the ad, this stub ignores it, as it
     * does for the other set…Activity methods.
     */
    public void setRewardVideoActivity(Activity activity) {
    }

    public void setTemplateContainer(FrameLayout container) {
        templateContainer = container;
    }

    public void setFeedActivity(Activity activity) {
    }

    public void setInsertActivity(Activity activity) {
    }

    public void setSplashActivity(Activity activity) {
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }
}
