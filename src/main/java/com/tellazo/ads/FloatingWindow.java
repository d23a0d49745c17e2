package com.tellazo.ads;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.wc.qmah.IconView;

/**
 * A view floating over the activity's window. Hidden, it shrinks to a small icon; a click on the
 * icon brings the view back.
 */
public class FloatingWindow {

    public boolean hidden;
    public final WindowManager windowManager;
    public final View overlayView;
    public final View contentView;
    public final ViewGroup.LayoutParams layoutParams;

    public FloatingWindow(Activity activity, View contentView, int gravity) {
        this.windowManager = activity.getWindowManager();
        this.contentView = contentView;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity == 0 ? Gravity.BOTTOM : gravity;
        this.layoutParams = params;
        this.overlayView = new IconView(activity);
        this.overlayView.setOnClickListener(new ToggleWindowClickListener(this));
    }

    public void show() {
        windowManager.addView(contentView, layoutParams);
        hidden = false;
    }

    public void hide() {
        if (!hidden) {
            try {
                windowManager.removeViewImmediate(contentView);
                windowManager.addView(overlayView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            hidden = true;
        }
    }
}
