/*
 * Builds a full-screen layer in its constructor: a dimmed background, the given ad view centred at
 * its own wrap size, and a close button at the top right whose ViewRemover listener is given this
 * overlay.
 */
package com.wc.qmah;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellazo.ads.ViewRemover;

/** Full-screen overlay showing an ad view centred on a dimmed background, with a close button. */
public class OverlayView extends FrameLayout {

    public final CloseButtonView closeButton;

    public OverlayView(Context context, View adView) {
        super(context);
        // Black at alpha 160 of 255 dims the screen beneath.
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Clickable so touches on the dimmed area are taken here and do not reach the views
        // underneath.
        setClickable(true);
        // With a null ad view, the overlay shows only the dim layer and the close button.
        if (adView != null) {
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(adView, adParams);
        }
        int margin = dipToPx(10);
        // A 24 dp square with 6 dp padding leaves a 12 dp cross, placed 10 dp from the top-right
        // corner.
        int size = dipToPx(24);
        closeButton = new CloseButtonView(context);
        int padding = dipToPx(6);
        closeButton.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);
        closeParams.topMargin = closeParams.rightMargin = margin;
        closeButton.setOnClickListener(new ViewRemover(this));
        // Added after the ad view, so it is drawn above it.
        addView(closeButton, closeParams);
    }

    public int dipToPx(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getContext().getResources().getDisplayMetrics());
    }
}
