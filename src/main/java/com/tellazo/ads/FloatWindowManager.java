package com.tellazo.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows ads in a floating window over the activity, at a gravity; one window at a time. */
public class FloatWindowManager {

    public static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens a float window at the gravity and returns the container inside it, or the given
     * container when no window can be shown for the activity.
     */
    public ViewGroup showFloatView(Activity activity, int gravity, ViewGroup container) {
        if (activity == null || activity.isFinishing()) {
            return container;
        }
        try {
            ActivityPopup.dismissCurrent();
            ActivityPopup popup = new ActivityPopup(activity, gravity, 0L);
            FrameLayout floatContainer = new FrameLayout(activity);
            popup.showView(floatContainer);
            ActivityPopup.current = popup;
            return floatContainer;
        } catch (Throwable e) {
            return container;
        }
    }
}
