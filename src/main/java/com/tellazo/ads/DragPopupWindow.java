package com.tellazo.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.wc.qmah.DraggableAdView;

/** A popup showing an ad view at (x, y) that moves when the view is dragged; -1 until placed. */
public class DragPopupWindow extends PopupWindow {

    public final Activity activity;
    public View contentView;
    public final DragHandler dragListener;
    public int x = -1;
    public int y = -1;

    public DragPopupWindow(Activity activity, int width, int height) {
        super(width, height);
        this.activity = activity;
        this.dragListener = new DragHandler(this);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setClippingEnabled(false);
    }

    public void close() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Throwable ignored) {
        }
    }

    /** Handed to the ad view, which moves its owner while it is dragged. */
    public static class DragHandler implements DraggableAdView.DragListener {
        public final DragPopupWindow owner;

        public DragHandler(DragPopupWindow owner) {
            this.owner = owner;
        }
    }
}
