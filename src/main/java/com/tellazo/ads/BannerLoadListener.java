/*
 * Receives GDT unified banner events for one slot. When an ad arrives, it cancels the session's
 * timeout and adds session.bannerView to the container only if the view has no parent, so the view
 * is never attached twice. Exposure, click and load failure are reported through
 * session.reportEvent as codes 1, 4 and 3 and then delivered to the callback. Closing detaches the
 * view and delivers code 2 without reporting it.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

/** GDT banner listener: adds the banner to the caller's container and reports its events. */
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
        // Joins the error code and the error message with a separator string to make one report
        // message.
        result(3, adError.getErrorCode() + ut.oooooO(new byte[]{}, new byte[]{}) + adError.getErrorMsg());
    }

    @Override
    public void onADReceive() {
        try {
            session.cancelTimeout();
            View banner = session.bannerView;
            if (banner != null && banner.getParent() == null) {
                // A throw here, for example from a null container, reports code 3 with the
                // exception's message.
                container.addView(banner);
            }
        } catch (Throwable e) {
            result(3, e.getMessage());
        }
    }

    @Override
    public void onADExposure() {
        result(1, "");
    }

    @Override
    public void onADClicked() {
        result(4, "");
    }

    @Override
    public void onADClosed() {
        View banner = session.bannerView;
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        deliver(2);
    }

    @Override
    public void onADLeftApplication() {
    }

    // Reports the code with the message, then passes it on
    private void result(int code, String msg) {
        session.reportEvent(activity, slotId, "", ut.oooooO(new byte[]{}, new byte[]{}), code, msg);
        deliver(code);
    }

    /**
     * A null callback turns delivery into a no-op, but the report made in result still happens.
     */
    private void deliver(int code) {
        if (callback != null) {
            AdConfigManager.notifyCallback(session, callback, code);
        }
    }
}
