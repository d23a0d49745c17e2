package com.tellazo.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Manager of the banner, splash and template ads; the banner sits at the bottom of the activity. */
public class AdManager2 {
    /** Config key of its unit ("" asks the server's default). */
    public static String posId = "";

    public static volatile AdManager2 instance;

    public static AdManager2 getInstance() {
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) instance = new AdManager2();
            }
        }
        return instance;
    }

    public final AdProvider.LoadState sessionState = new AdProvider.LoadState();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View bannerView;

    /** Whether the server config leaves this ad type on (AdConfigManager's type switches). */
    public boolean isAdTypeEnabled(int type) {
        return !AdConfigManager.Holder.INSTANCE.isAdTypeDisabled(type);
    }

    public void loadAd(Activity activity, String unitId, Gs.ConfigCallback callback) {
        AdProvider.getInstance().loadAd(activity, unitId, callback);
    }

    public void loadConfig(Activity activity, String unitId, Gs.ConfigCallback callback) {
        loadAd(activity, unitId, callback);
    }

    /** Shows the banner view at the bottom of its activity. */
    public void showBanner(View view) {
        if (view.getParent() == null && view.getContext() instanceof Activity) {
            AdProvider.attach((Activity) view.getContext(), view, null, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        sessionState.showing = true;
    }

    /** Takes the banner away when it is closed. */
    public void onAdClosed() {
        AdProvider.detach(bannerView);
        bannerView = null;
        sessionState.showing = false;
    }

    /** Posts the code to the callback on the main thread (null callback allowed). */
    public static void postCallback(AdManager2 manager, AdCallback callback, int code) {
        if (callback != null) {
            manager.handler.post(new AdCallbackMessage(callback, code));
        }
    }
}
