/*
 * Receives the result of a self-rendered native ad load and shows the first returned ad inside the
 * given container. On success it stores the ad and a bound NativeAdView in the shared
 * AdConfigManager session. It wires exposure, click and error events to session.reportEvent and
 * the caller's callback, then binds and renders the ad. Load errors and any throwable while
 * binding report code 3; the view's own click listener reports 2, exposure 1 and ad click 4.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.wc.qmah.NativeAdView;

import java.util.List;

public class NativeBannerLoadListener implements NativeUnifiedAdHolder.NativeUnifiedLoadListener {

    public final AdConfigManager session;

    public final String slotId;

    public final AdCallback callback;

    public final ViewGroup container;

    public final Activity activity;

    /**
     * Set once the ad is bound and read by the click and exposure events; it stays null before
     * that.
     */
    public String adTitle;

    public NativeBannerLoadListener(AdConfigManager session, Activity activity, String id, AdCallback callback, ViewGroup container) {
        this.session = session;
        this.activity = activity;
        this.slotId = id;
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void onError(int code, String msg) {
        // The load has ended, so the session's pending timeout is cancelled before anything is
        // reported.
        session.cancelTimeout();
        // The detail text is the error code and the message joined by a separator string.
        session.reportEvent(activity, slotId, "", ut.oooooO(new byte[]{}, new byte[]{}), 3, code + ut.oooooO(new byte[]{}, new byte[]{}) + msg);
        if (callback != null) {
            AdConfigManager.notifyCallback(session, callback, 3);
        }
    }

    @Override
    public void onAdLoaded(String adId, NativeUnifiedAdHolder holder) {
        try {
            session.cancelTimeout();
            List<NativeUnifiedADData> list = holder.ads;
            // Only the first ad is used; a null or empty list leaves session.nativeAd as it was,
            // so an ad from an earlier load may still be bound below.
            if (list != null && list.size() > 0) {
                session.nativeAd = list.get(0);
            }
            if (session.nativeAd != null) {
                NativeAdView nativeAdView = new NativeAdView(activity);
                // This listener is the view's own click action and reports code 2; the ad's click
                // arrives separately through onADClicked below.
                nativeAdView.bind(session.nativeAd, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        session.cancelTimeout();
                        if (callback != null) {
                            AdConfigManager.notifyCallback(session, callback, 2);
                        }
                    }
                });
                container.addView(nativeAdView);
                // The new view is already in the container and session.adView still holds the old
                // one while the previous view is handled.
                AdConfigManager.removePreviousAdView(session, activity, nativeAdView);
                session.adView = nativeAdView;
                adTitle = session.nativeAd.getTitle();
                // Exposure and click report with the ad id and title; errors report code 3 with an
                // empty title.
                session.nativeAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADClicked() {
                        session.reportEvent(activity, adId, adTitle, ut.oooooO(new byte[]{}, new byte[]{}), 4, "");
                        if (callback != null) {
                            AdConfigManager.notifyCallback(session, callback, 4);
                        }
                        // listenerHolder hears of the click after the caller's callback, with the
                        // same title.
                        session.listenerHolder.onAdClicked(adTitle);
                    }

                    @Override
                    public void onADStatusChanged() {
                    }

                    @Override
                    public void onADError(AdError adError) {
                        session.reportEvent(activity, adId, "", ut.oooooO(new byte[]{}, new byte[]{}), 3, adError.getErrorCode() + ut.oooooO(new byte[]{}, new byte[]{}) + adError.getErrorMsg());
                        if (callback != null) {
                            AdConfigManager.notifyCallback(session, callback, 3);
                        }
                    }

                    @Override
                    public void onADExposed() {
                        session.reportEvent(activity, adId, adTitle, ut.oooooO(new byte[]{}, new byte[]{}), 1, "");
                        if (callback != null) {
                            AdConfigManager.notifyCallback(session, callback, 1);
                        }
                    }
                });
                // The view's clickable children are bound to the ad, and render() runs last, once
                // data and events are attached.
                List<View> clickableViews = nativeAdView.getClickableViews();
                session.nativeAd.bindAdToView(activity, nativeAdView, null, clickableViews);
                nativeAdView.render();
            }
        } catch (Throwable e) {
            // Any throwable from the list access, view creation or SDK binding ends here and is
            // reported as code 3 with its message, so it does not propagate out of onAdLoaded.
            session.reportEvent(activity, slotId, "", ut.oooooO(new byte[]{}, new byte[]{}), 3, e.getMessage());
            if (callback != null) {
                AdConfigManager.notifyCallback(session, callback, 3);
            }
        }
    }
}
