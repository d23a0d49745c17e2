/*
 * Attaches to a WebView so that image loading is switched on when a page finishes. Link
 * navigations passed to shouldOverrideUrlLoading are sent to an outside activity instead of
 * loading in the view. The listener's onAction runs only after that activity starts.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.adsdk.p.p.p.ut;

public class AdWebViewClient extends WebViewClient {
    public final WebView webView;
    public final ActionCallback listener;

    public AdWebViewClient(WebView webView, ActionCallback listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // If images were off while the page loaded, turning them on here lets them load once the
        // document is done. The check skips resetting a setting that is already on.
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        ut.oooooO(new byte[] {}, new byte[] {});
        new StringBuilder()
                .append(ut.oooooO(new byte[] {}, new byte[] {}))
                .append(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(
                ut.oooooO(new byte[] {}, new byte[] {}),
                Uri.parse(url));
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(view.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, the URL is still treated as handled, so the view
            // does not load it and the listener is not told.
            return true;
        }
        if (listener != null) {
            listener.onAction();
        }
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }
}
