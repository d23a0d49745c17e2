package com.tellazo.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

/**
 * Listener of the GDT banner that BannerAdConfigCallback loads into the manager's bannerView: puts the
 * banner in the caller's container when it arrives and reports 1 shown, 4 clicked, 2 closed, 3 failed.
 */
public class BannerLoadListener implements UnifiedBannerADListener {
    public final AdConfigManager session;
    public final Activity activity;
    public final String slotId;
    public final AdCallback callback;
    public final ViewGroup container;

    public BannerLoadListener(AdConfigManager session, Activity activity, String id, AdCallback callback, ViewGroup container) {
        this.session = session;
        this.activity = activity;
        this.slotId = id;
        this.callback = callback;
        this.container = container;
    }

    @Override
    public void onNoAD(AdError adError) {
        session.reportEvent(activity, slotId, "", ut.oooooO(new byte[]{}, new byte[]{}), 3, adError.getErrorCode() + ut.oooooO(new byte[]{}, new byte[]{}) + adError.getErrorMsg());
        if (callback != null) {
            AdConfigManager.notifyCallback(session, callback, 3);
        }
    }

    @Override
    public void onADReceive() {
        try {
            session.cancelTimeout();
            View banner = session.bannerView;
            if (banner != null && banner.getParent() == null) {
                container.addView(banner);
            }
        } catch (Throwable e) {
            session.reportEvent(activity, slotId, "", ut.oooooO(new byte[]{}, new byte[]{}), 3, e.getMessage());
            if (callback != null) {
                AdConfigManager.notifyCallback(session, callback, 3);
            }
        }
    }

    @Override
    public void onADExposure() {
        session.reportEvent(activity, slotId, "", ut.oooooO(new byte[]{}, new byte[]{}), 1, "");
        if (callback != null) {
            AdConfigManager.notifyCallback(session, callback, 1);
        }
    }

    @Override
    public void onADClicked() {
        session.reportEvent(activity, slotId, "", ut.oooooO(new byte[]{}, new byte[]{}), 4, "");
        if (callback != null) {
            AdConfigManager.notifyCallback(session, callback, 4);
        }
    }

    @Override
    public void onADClosed() {
        View banner = session.bannerView;
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        if (callback != null) {
            AdConfigManager.notifyCallback(session, callback, 2);
        }
    }

    @Override
    public void onADLeftApplication() {
    }
}
