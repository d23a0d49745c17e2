package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;

import org.json.JSONObject;

public class AdConfigCallback implements Gs.ConfigCallback {
    public final AdProvider manager;
    public final AdCallback callback;
    public final String defaultUrl;
    public final Activity activity;

    public AdConfigCallback(AdProvider manager, AdCallback callback, String defaultUrl, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.defaultUrl = defaultUrl;
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        try {

            if (TextUtils.isEmpty(data)) {
                if (callback != null) {
                    callback.result(3);
                }
                return;

            }

            JSONObject object = new JSONObject("" + data);
            int enable = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            int weight = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            int loadInterval = object.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            String resource = object.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            String url = object.optString(ut.oooooO(new byte[]{}, new byte[]{}));

            if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(defaultUrl) && defaultUrl.contains(ut.oooooO(new byte[]{}, new byte[]{}))) {
                url = defaultUrl;
            }
            String resolved = AdProvider.resolveAdId(manager, ut.Μ, url);

            if (!TextUtils.isEmpty(resolved)) {
                resource = resolved;
            }

            if (TextUtils.isEmpty(resource)) {
                resource = defaultUrl;
            }

            if (!TextUtils.isEmpty(resource)) {
                manager.slotConfig.update(resource, "");
            }

            AdSlotConfig.AdConfigItem item = manager.slotConfig.nextItem();

            if (enable == 0 || item == null) {
                if (callback != null) {
                    callback.result(3);

                }
                return;
            }
            
            AdCallback tempCallback = new AdCallback() {
                @Override
                public void result(int result) {
                    if (callback != null) {
                        callback.result(result);
                        if (1 == result) {
                            callback.result(6);
                        }
                    }
                }
            };

            AdCallback tempCallback2 = new AdCallback() {
                @Override
                public void result(int result) {
                    if (callback != null) {
                        callback.result(result);
                        if (4 == result || 5 == result) {
                            callback.result(6);
                        }
                    }
                }
            };

            manager.prepare();
            int adType = item.type;

            if (adType == 3) {
                manager.loadRewardVideo(activity, item.unitId, resource, item.mode, tempCallback, item.style);

            } else if (adType == 8) {
                manager.loadRewardVideo(activity, item.unitId, resource, item.mode, callback, item.style);

            } else if (adType == 2) {
                manager.loadInterstitial(activity, item.unitId, resource, tempCallback);

            } else if (adType == 4) {
                ut.oooooO(new byte[]{}, new byte[]{});
                manager.loadFullScreen(activity, item.unitId, resource, tempCallback2);

            } else if (adType == 5) {
                manager.loadCustom(activity, item.unitId, resource, callback);

            }

        } catch (Throwable ignored) {

        }

    }

}
