/*
 * Handles interaction events for an interstitial video ad shown by InterstitialVideoLoader,
 * reading and updating that loader's per-ad fields. Show, click and complete are reported through
 * provider.reportAdEvent with types 1, 4 and 5 and mirrored to the optional AdCallback. Close only
 * sends 2 and, unlike the full-screen listener, keeps the provider's interstitialVideoAd
 * reference.
 */
package com.tellazo.ads;

import android.text.TextUtils;

import com.bytedance.adsdk.p.p.p.ut;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class InterstitialVideoListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final InterstitialVideoLoader loader;

    public InterstitialVideoListener(InterstitialVideoLoader interstitialFullVideoAdLoader) {
        this.loader = interstitialFullVideoAdLoader;
    }

    @Override
    public void onAdShow() {
        // The show event carries adUrl, and the reporter then records both the code and the URL.
        loader.provider.reportAdEvent(loader.activity, loader.slotCode, loader.adCode, ut.oooooO(new byte[]{}, new byte[]{}), 1, loader.adUrl);
        if (loader.callback != null) {
            loader.callback.result(1);
        }
        loader.provider.reporter.record(loader.adCode);
        loader.provider.reporter.record(loader.adUrl);
    }

    @Override
    public void onAdVideoBarClick() {
        // Only the first bar click is handled, because clicked stays true for the rest of this
        // loader's life.
        if (!loader.clicked) {
            loader.clicked = true;
            loader.provider.reportAdEvent(loader.activity, loader.slotCode, loader.adCode, ut.oooooO(new byte[]{}, new byte[]{}), 4, loader.adPayload);
            if (loader.callback != null) {
                loader.callback.result(4);
            }
            // clickReported and installTracked each allow one call while the feature flag is on.
            // Tracking is skipped when adUrl is empty.
            if (AdFeatureFlags.isEnabled()) {
                if (!loader.clickReported) {
                    loader.clickReported = true;
                    AdManager.Holder.INSTANCE.onAdClicked(loader.activity);
                }
                if (!loader.installTracked && !TextUtils.isEmpty(loader.adUrl)) {
                    loader.installTracked = true;
                    AdManager.Holder.INSTANCE.trackInstall(loader.activity, loader.slotCode, ut.oooooO(new byte[]{}, new byte[]{}), loader.adUrl, loader.adCode, ut.oooooO(new byte[]{}, new byte[]{}), 10000);
                }
            }
        }
    }

    @Override
    public void onAdClose() {
        if (loader.callback != null) {
            loader.callback.result(2);
        }
    }

    @Override
    public void onVideoComplete() {
        // Completion goes out with an empty extra string.
        loader.provider.reportAdEvent(loader.activity, loader.slotCode, loader.adCode, ut.oooooO(new byte[]{}, new byte[]{}), 5, "");
        if (loader.callback != null) {
            loader.callback.result(5);
        }
    }

    @Override
    public void onSkippedVideo() {
    }
}
