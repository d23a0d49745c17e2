/*
 * Click listener that detaches the stored OverlayView from its parent ViewGroup, whichever view
 * was clicked; a missing parent or any failure during removal is ignored.
 */
package com.tellazo.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.wc.qmah.OverlayView;

public class ViewRemover implements View.OnClickListener {
    public final OverlayView view;

    public ViewRemover(OverlayView overlayView) {
        this.view = overlayView;
    }

    @Override
    public void onClick(View view) {
        View overlayView = this.view;
        try {
            ViewParent parent = overlayView.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(overlayView);
            }
        } catch (Throwable th) {
        }
    }
}
