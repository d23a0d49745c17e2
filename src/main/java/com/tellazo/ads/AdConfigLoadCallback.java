/*
 * Handles the config server's reply for one ad request. It parses the JSON, stores the server key
 * and request mode on the AdManager, then takes the selected item from the manager's slot config
 * and dispatches on its type: type 3 goes to requestAd or loadFromSource, type 6 to
 * loadFromSource, and type 8 either to a multi-ad path that builds fresh layouts on the window's
 * decor view or to showBannerAd. Every failure path, including any thrown Throwable, reports code
 * 3 through AdManager.reportFailure, and some of them also send reportError. The four fields are
 * fixed at construction and shared by all branches.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.gs.mi.AdCallback;
import com.android.support.sdk.Gs;
import com.bytedance.adsdk.p.p.p.ut;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigLoadCallback implements Gs.ConfigCallback {
    /**
     * 当前Activity
     */
    public final Activity activity;
    /**
     * 广告加载回调
     */
    public final AdCallback callback;
    /**
     * 广告容器
     */
    public final ViewGroup container;
    /**
     * 广告管理器
     */
    public final AdManager manager;

    /**
     * 构造广告配置加载回调
     *
     * @param manager     广告管理器
     * @param callback    广告加载回调
     * @param activity    当前Activity
     * @param timeout     未使用
     * @param adContainer 广告容器
     */
    public AdConfigLoadCallback(AdManager manager, AdCallback callback, Activity activity,
                                long timeout, ViewGroup adContainer) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
        this.container = adContainer;
    }

    /**
     * 结果
     *
     * @param response 响应
     */
    @Override
    public void onResult(String response) {
        try {
            // A null or empty response fails with code 3 before any parsing, so the outer catch
            // never sees this case.
            if (TextUtils.isEmpty(response)) {
                AdManager.reportFailure(manager, callback, 3);
                manager.reportError(activity, "", ut.oooooO(new byte[]{}, new byte[]{}), "", 3,
                        ut.oooooO(new byte[]{}, new byte[]{}) + response);
                return;
            }
            // A malformed body throws JSONException here, and the outer catch turns it into code
            // 3.
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 for a missing key, so an absent flag counts as disabled in the
            // check below.
            int enabled = jsonObject.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            int requestMode = jsonObject.optInt(ut.oooooO(new byte[]{}, new byte[]{}));
            String sources = jsonObject.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            String message = jsonObject.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            String adKey = jsonObject.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            // The server key and request mode are stored before the enabled check, so they are
            // updated even when this request then fails.
            AdManager.setServerKey(manager, adKey);
            String overrides = jsonObject.optString(ut.oooooO(new byte[]{}, new byte[]{}));
            AdManager.setRequestMode(manager, requestMode);
            // The selected item comes from the manager's existing slot config, not from this
            // response.
            AdSlotConfig config = AdManager.getSlotConfig(manager);
            AdSlotConfig.AdConfigItem selectedItem = config.getSelectedItem();
            // A zero flag and a missing item both fail with code 3, but reportError is sent only
            // when the flag is nonzero, that is, when the missing item is the cause.
            if (enabled == 0 || selectedItem == null) {
                AdManager.reportFailure(manager, callback, 3);
                if (enabled != 0) {
                    manager.reportError(activity, "", ut.oooooO(new byte[]{}, new byte[]{}), message, 3, ut.oooooO(new byte[]{}, new byte[]{}));
                }
                return;
            }
            final boolean keepAdContainer = AppUtils.keepsAdContainer();
            final String slotId = config.getSlotId();
            if (selectedItem.type == 3) {
                // A single-slot manager, or any limit other than -1, uses requestAd, and only
                // multi-slot with limit -1 reaches loadFromSource. For example, multi-slot with
                // limit 2 still calls requestAd.
                if (!manager.isMultiSlot() || selectedItem.limit != -1) {
                    manager.requestAd(activity, selectedItem.id, slotId, callback, message, selectedItem.index, -1, ut.oooooO(new byte[]{}, new byte[]{}));
                    return;
                }
                manager.loadFromSource(activity, selectedItem.id, slotId, callback, message, selectedItem.index, -1, ut.oooooO(new byte[]{}, new byte[]{}));
                return;
            }
            if (selectedItem.type == 6) {
                manager.loadFromSource(activity, selectedItem.id, slotId, callback, message, selectedItem.index, -1, ut.oooooO(new byte[]{}, new byte[]{}));
                return;
            }
            // This path needs multi-slot mode, a count above 1 and type 8 together. A type 8 item
            // with count 1, or one in single-slot mode, falls through to showBannerAd with the
            // constructor's container.
            if (manager.isMultiSlot() && selectedItem.count > 1 && selectedItem.type == 8) {
                // 清理之前的广告
                try {
                    // Earlier template ads are destroyed and their list emptied before new layouts
                    // are added. Any exception here is swallowed so cleanup can never stop the new
                    // ads from showing.
                    AdManager.setAdList(manager, AdManager.getFeedAdList(manager));
                    AdManager.setAdList(manager, AdManager.getNativeAdList(manager));
                    List<MMTemplateAd> ads = AdManager.getTemplateAds(manager);
                    for (MMTemplateAd ad : ads) {
                        ad.destroy();
                    }
                    AdManager.getTemplateAds(manager).clear();
                } catch (Throwable t) {
                    //ignored
                }
                //顶层
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                FrameLayout containerLayout = new FrameLayout(activity);
                ViewGroup adContainer = containerLayout;
                // addView appends the ad container above the decor view's existing children, while
                // the float layout is inserted at index 0, beneath them. Both layouts are stored
                // on the manager.
                decorView.addView(adContainer);
                AdManager.setContainerLayout(manager, containerLayout);

                FrameLayout floatLayout = new FrameLayout(activity);
                ViewGroup floatContainer = floatLayout;
                decorView.addView(floatContainer, 0);
                AdManager.setFloatLayout(manager, floatLayout);
                ViewGroup floatView = FloatWindowManager.getInstance().showFloatView(activity,
                        Gravity.BOTTOM,
                        adContainer);
                // This branch already requires multi-slot, so both swaps depend only on
                // keepAdContainer. When it is false, the view returned by showFloatView replaces
                // both targets.
                if (manager.isMultiSlot() && !keepAdContainer) {
                    adContainer = floatView;
                }
                if (manager.isMultiSlot() && !keepAdContainer) {
                    floatContainer = floatView;
                }
                // 显示广告
                for (int i = 0; i < selectedItem.count; i++) {
                    manager.showAd(
                            activity,
                            adContainer,
                            floatContainer,
                            i,
                            selectedItem.id,
                            slotId,
                            callback,
                            message,
                            selectedItem, false, -1, ut.oooooO(new byte[]{}, new byte[]{}));
                }
            } else {
                if (selectedItem.type == 8) {
                    // 显示广告
                    manager.showBannerAd(activity, selectedItem.id, container, slotId, callback, message, selectedItem.index, false, -1, ut.oooooO(new byte[]{}, new byte[]{}));
                } else {
                    // Any type other than 3, 6 or 8 is unsupported here and fails with code 3.
                    AdManager.reportFailure(manager, callback, 3);
                }
            }
        } catch (Throwable t) {
            // The catch covers JSON errors and anything thrown by the manager calls or view
            // operations. Failure is reported to the callback before the error report.
            AdManager.reportFailure(manager, callback, 3);
            String stack = "";
            // Outside debug mode the error report carries an empty string. In debug mode it
            // carries the stack trace, or the raw response for a JSON parse error.
            if (manager.isDebugMode()) {
                stack = AppUtils.stackTraceToString(t);
                if (t instanceof JSONException) {
                    stack = response;
                }
            }
            manager.reportError(activity, "", ut.oooooO(new byte[]{}, new byte[]{}), "", 3, stack);
        }
    }
}
