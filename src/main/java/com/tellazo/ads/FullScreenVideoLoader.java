/*
 * Receives load results for a full-screen video ad, decides whether to show it, and holds the
 * per-ad state that FullScreenVideoListener reads and updates. On load it stores the ad on the
 * provider and fills adPayload, adUrl and adCode through AdInfoHelper. When preloading applies it
 * may refuse the ad with code 3; otherwise it attaches a listener and shows the ad. Load errors
 * are reported as type 3 events.
 */
package com.tellazo.ads;

import android.app.Activity;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullScreenVideoLoader extends FullScreenVideoCallbackBase {
    public final AdProvider provider;
    public final AdCallback callback;
    public final Activity activity;
    public String adCode = "";
    public String adPayload = "";
    public String adUrl = "";
    /**
     * These flags start false and are never reset, so each loader instance serves one ad.
     */
    public boolean clicked = false;
    public boolean clickReported = false;
    public boolean installTracked = false;
    public boolean checked = false;

    public FullScreenVideoLoader(AdProvider provider, Activity activity, AdCallback callback) {
        this.provider = provider;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        // A nonzero code is reported as its string form, for example 40001 gives "40001". With
        // code 0 the message is reported instead.
        provider.reportAdEvent(activity, slotCode, "", ut.oooooO(new byte[]{}, new byte[]{}), 3, code != 0 ? UiHelper.concatIntString(code, "") : msg);
        if (callback != null) {
            callback.result(3);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
        // The field is assigned before the null check, so a null load also clears any previous ad
        // on the provider.
        provider.fullScreenVideoAd = fullScreenVideoAd;
        if (fullScreenVideoAd == null) {
            if (callback != null) {
                // A null ad posts failure code 3 through the provider's handler and reports no
                // event.
                provider.handler.post(new AdCallbackMessage(callback, 3));
            }
            return;
        }
        String info = AdInfoHelper.extractFullScreenInfo(fullScreenVideoAd);
        adPayload = info;
        adUrl = AdInfoHelper.parseAdField(info);
        adCode = AdInfoHelper.parseJsonField(adPayload);
        checked = AdInfoHelper.isValidSuffix(adUrl);
        // The gate applies only when preloadEnabled is set and getPreloaded(slotId, 5, true)
        // holds. Then an adUrl failing the suffix test is rejected, and one passing it is rejected
        // only if that package is already installed.
        if (provider.preloadEnabled &&
            AdManager.Holder.INSTANCE.getPreloaded(provider.slotId, 5, true)) {
            if (checked) {
                if (AppUtils.isPackageInstalled(activity, adUrl)) {
                    AdProvider.notifyFailure(provider, callback, 3);
                    return;
                }
            } else {
                AdProvider.notifyFailure(provider, callback, 3);
                return;
            }
        }
        // The listener is attached before showing so that the show event reaches it.
        provider.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenVideoListener(this));
        provider.fullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
    }

    @Override
    public void onFullScreenVideoCached() {
    }
}
