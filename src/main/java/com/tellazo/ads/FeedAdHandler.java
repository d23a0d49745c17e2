/*
 * Handles the result of a feed-ad load: on success it shows the first returned ad in a draggable
 * popup over the activity, then passes show, click, error and close events both to the caller's
 * AdCallback and to the AdManager's reporting. The ad, its view and the popup are kept on the
 * shared AdManager (feedAd, feedView, popupWindow), so dismissAd can tear down whatever an earlier
 * load left before a new popup is placed. x and y may be set before the load finishes to choose
 * the popup's top-left corner; otherwise a default spot is computed. A load error, an empty result
 * or an expired ad is reported as type 3.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;
import com.wc.qmah.DraggableAdView;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

public class FeedAdHandler extends FeedLoadListener {
    public final AdManager controller;
    public final AdCallback callback;
    public final Activity activity;
    public final String slotId;
    public final int position;
    public final int width;
    public final int height;

    /**
     * On a successful load this is replaced by adCode, or by the ad's configured position id when
     * the manager asks for that; every event reported below uses it.
     */
    public String positionId;
    public String mediaId;
    public String title;
    public boolean isInstalled = false;
    // Place of the popup asked by the caller (the floating ad); -1: the default place
    public int x = -1;
    /**
     * Used only when both x and y are zero or more; if either is negative, the popup falls back to
     * the default place.
     */
    public int y = -1;

    public FeedAdHandler(AdManager controller, String positionId, AdCallback callback, Activity activity, String slotId, int position, int width, int height) {
        this.controller = controller;
        this.callback = callback;
        this.activity = activity;
        this.slotId = slotId;
        this.position = position;
        this.width = width;
        this.height = height;
        this.positionId = positionId;
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        String errorCode = mmAdError.externalErrorCode;
        AdManager.reportError(controller, callback, 3, errorCode);
        // The caller's callback and the manager's failure report both get type 3, the same code
        // used for the empty or expired case below.
        controller.reportFailure(activity, adCode, ut.oooooO(new byte[]{}, new byte[]{}), slotId, 3, UiHelper.concatError(mmAdError, ""));
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        MMFeedAd feedAd = null;
        // Only the first ad is used; a null or empty list falls through to the failure branch.
        if (list != null && list.size() > 0) {
            feedAd = list.get(0);
        }

        // An expired ad is rejected only when the manager's checkExpired flag is set.
        if (feedAd != null && (!controller.checkExpired || !feedAd.isExpired())) {
            this.positionId = adCode;
            if (controller.useConfigPosition && feedAd.getConfig() != null) {
                this.positionId = feedAd.getConfig().adPositionId;
            }

            Object adObject = AdInfoUtil.getAdObject(feedAd);
            if (adObject != null) {
                this.title = AdInfoUtil.getTitle(adObject);
                this.mediaId = AdInfoUtil.getMediaId(adObject);
                // Install state of the ad's app, looked up by mediaId; it later suppresses the
                // delayed click report and is appended to the shown report.
                this.isInstalled = AppUtils.isPackageInstalled(activity, this.mediaId);
                if (controller.isNativeMode() && controller.supportsFeature(9)) {
                    AdManager.bindAdView(controller, adObject);
                }
            }

            String info = feedAd.getDspName() + ut.oooooO(new byte[]{}, new byte[]{}) + feedAd.getWeight();
            int interactionType = feedAd.getInteractionType();
            // Falls back to the feed ad's own title when the wrapped object gave none or no object
            // was found.
            if (TextUtils.isEmpty(this.title)) {
                this.title = feedAd.getTitle();
            }

            // Clears any popup, view and ad left by an earlier load before the new view is built,
            // so the manager's references point only at this new ad.
            dismissAd(true);
            DraggableAdView adView = new DraggableAdView(this.activity);
            adView.bind(feedAd, new FeedAdForwarder(new MMFeedAd.FeedAdInteractionListener() {
                // These per-listener flags make each click report, show report, prompt and delayed
                // report fire at most once for this ad, even if the SDK repeats the event.
                public boolean isClicked = false;
                public boolean isShown = false;
                public boolean isPrompted = false;
                public boolean delayReported = false;

                @Override
                public void onAdClicked(MMFeedAd ad) {
                    // The caller's callback gets type 4 on every click, but the manager's report
                    // and the follow-up work below run only on the first click.
                    AdManager.reportCallback(controller, callback, 4);
                    if (!this.isClicked) {
                        this.isClicked = true;
                        controller.reportEvent(activity, positionId, UiHelper.newStringBuilder("").append(position).toString(), mediaId, ut.oooooO(new byte[]{}, new byte[]{}), slotId, 4, mediaId);
                        if (!this.isPrompted && controller.isNativeMode()) {
                            int delay = controller.promptDelay;
                            // A prompt is scheduled only for delays above 2000: a delay of 3000
                            // schedules one, while 2000 does not.
                            if (delay > 2000) {
                                this.isPrompted = true;
                                controller.schedulePrompt(activity, delay);
                            }
                        }

                        // The delayed report (delay 10000) is sent at most once, only in native
                        // mode and only when the ad's app is not already installed.
                        if (this.delayReported ||
                                isInstalled ||
                                !controller.isNativeMode()) {
                        } else {
                            this.delayReported = true;
                            controller.reportEventDelayed(activity, positionId, ut.oooooO(new byte[]{}, new byte[]{}), mediaId, title, slotId, 10000);
                        }

                        AdReporter.StatsHolderBinder.holder.record(FeedAdHandler.this.activity, 9, 4);
                    }

                    // Each click removes the popup and view but keeps the ad object alive, because
                    // false skips destroy.
                    dismissAd(false);
                }

                @Override
                public void onAdError(MMFeedAd ad, MMAdError error) {
                    String errorCode = error != null ? error.externalErrorCode : "";
                    AdManager.reportError(controller, callback, 3, errorCode);
                    controller.reportEvent(activity, positionId, title, mediaId, ut.oooooO(new byte[]{}, new byte[]{}), slotId, 3, UiHelper.concatError(error, ""));
                }

                @Override
                public void onAdShown(MMFeedAd ad) {
                    if (!this.isShown) {
                        this.isShown = true;
                        AdManager.reportCallback(controller, callback, 1);
                        controller.reportEvent(activity, positionId, title, mediaId, ut.oooooO(new byte[]{}, new byte[]{}), slotId, 1, info + ut.oooooO(new byte[]{}, new byte[]{}) + interactionType + ut.oooooO(new byte[]{}, new byte[]{}) + isInstalled);
                    }

                }

                @Override
                public void onAdClosed(MMFeedAd ad) {
                    AdManager.reportCallback(controller, callback, 2);
                }
            }), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button destroys the ad and reports type 2, the same code as the
                    // SDK's own close event.
                    dismissAd(true);
                    AdManager.reportCallback(controller, callback, 2);
                }
            });
            // Kept on the manager so that a later dismissAd, from this handler or any other
            // sharing the manager, can find and release them.
            controller.feedAd = feedAd;
            controller.popupWindow = new DragPopupWindow(activity, width, height);
            DragPopupWindow popupWindow = controller.popupWindow;
            if (x >= 0 && y >= 0) {
                popupWindow.x = x;
                popupWindow.y = y;
            }
            popupWindow.contentView = adView;
            adView.setDragListener(popupWindow.dragListener);
            popupWindow.setContentView(popupWindow.contentView);
            if (popupWindow.x < 0 || popupWindow.y < 0) {
                // Default position: near the right edge, a quarter down the visible frame
                Rect rect = new Rect();
                popupWindow.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int frameWidth = rect.width();
                int frameHeight = rect.height();
                DisplayMetrics metrics = new DisplayMetrics();
                popupWindow.activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                // Falls back to the real display size when the visible frame reports zero.
                // Example: a 1080 by 2000 frame gives y = 500 and x = 1080 minus 79dp converted to
                // pixels.
                int screenWidth = frameWidth <= 0 ? metrics.widthPixels : frameWidth;
                popupWindow.y = (frameHeight <= 0 ? metrics.heightPixels : frameHeight) / 4;
                popupWindow.x = screenWidth - ut.dpToPx(popupWindow.activity, 14.0F) - ut.dpToPx(popupWindow.activity, 65.0F);
            }
            // Top-left gravity makes x and y absolute offsets from the decor view's top-left
            // corner.
            popupWindow.showAtLocation(popupWindow.activity.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT, popupWindow.x, popupWindow.y);
            controller.feedView = adView;
        } else {
            AdManager.reportCallback(controller, callback, 3);
            controller.reportEvent(activity, adCode, title, mediaId, ut.oooooO(new byte[]{}, new byte[]{}), slotId, 3, "");
        }
    }

    /**
     * Closes and forgets the popup and detaches the view; with destroyAd set, it also destroys the
     * SDK ad. Destroying the ad sits in its own try, so an exception while closing the window or
     * detaching the view does not skip it. Each reference is nulled only after its cleanup call
     * returns without throwing.
     */
    public final void dismissAd(boolean destroyAd) {
        try {
            DragPopupWindow popupWindow = controller.popupWindow;
            if (popupWindow != null) {
                popupWindow.close();
                controller.popupWindow = null;
            }
            View feedView = controller.feedView;
            if (feedView != null) {
                controller.detachView(feedView);
                controller.feedView = null;
            }
        } catch (Throwable ignored) {
        }
        if (destroyAd) {
            try {
                MMFeedAd feedAd = controller.feedAd;
                if (feedAd != null) {
                    feedAd.destroy();
                    controller.feedAd = null;
                }
            } catch (Throwable ignored) {
            }
        }

    }
}
