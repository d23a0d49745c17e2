package com.wc.qmah;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellazo.ads.ActionCallback;
import com.tellazo.ads.ActionClickListener;
import com.tellazo.ads.AdWebViewClient;

/**
 * Shows an HTML ad: a WebView with the ad's markup, an action button and a close button. Links in
 * the page and the action button report onAction; the other events go to actionCallback too.
 */
public class NativeAdLoader {

    public ActionCallback actionCallback;
    public final Activity activity;
    public FrameLayout adLayout;
    public WebView webView;

    public NativeAdLoader(Activity activity, ActionCallback actionCallback) {
        this.activity = activity;
        this.actionCallback = actionCallback;
    }

    public int dipToPx(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, activity.getResources().getDisplayMetrics());
    }

    /** Builds the ad from its HTML and the action button's text; onAdFailed when there is nothing to show. */
    public void load(String html, String actionText) {
        if (activity == null || TextUtils.isEmpty(html)) {
            if (actionCallback != null) {
                actionCallback.onAdFailed("empty ad");
            }
            return;
        }
        try {
            adLayout = new FrameLayout(activity);
            adLayout.setBackgroundColor(Color.WHITE);
            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(false);
            webView.setWebViewClient(new AdWebViewClient(webView, actionCallback));
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            adLayout.addView(webView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (!TextUtils.isEmpty(actionText)) {
                TextView actionButton = new TextView(activity);
                actionButton.setText(actionText);
                actionButton.setTextColor(Color.WHITE);
                actionButton.setBackgroundColor(0xffff9933);
                actionButton.setGravity(Gravity.CENTER);
                int padding = dipToPx(10);
                actionButton.setPadding(padding, padding, padding, padding);
                actionButton.setOnClickListener(new ActionClickListener(this));
                FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                adLayout.addView(actionButton, actionParams);
            }

            CloseButtonView closeButton = new CloseButtonView(activity);
            int margin = dipToPx(4);
            closeButton.setPadding(margin, margin, margin, margin);
            int size = dipToPx(20);
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);
            closeParams.topMargin = closeParams.rightMargin = dipToPx(6);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            adLayout.addView(closeButton, closeParams);
        } catch (Throwable e) {
            adLayout = null;
            webView = null;
            if (actionCallback != null) {
                actionCallback.onAdFailed(String.valueOf(e.getMessage()));
            }
            return;
        }
        if (actionCallback != null) {
            actionCallback.onAdLoaded();
        }
    }

    /** Adds the loaded ad to the container, or over the activity when there is none. */
    public void show(ViewGroup container) {
        if (adLayout == null) {
            return;
        }
        if (container != null) {
            container.addView(adLayout);
        } else {
            activity.addContentView(adLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (actionCallback != null) {
            actionCallback.onAdShow();
        }
    }

    public void close() {
        if (adLayout == null) {
            return;
        }
        ViewParent parent = adLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adLayout);
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        adLayout = null;
        if (actionCallback != null) {
            actionCallback.onAdClosed();
        }
    }
}
