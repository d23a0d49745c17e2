/*
 * Shows one view in a transparent, non-focusable popup anchored to an activity's decor view at the
 * given gravity. showView attaches the view, shows the window, registers application lifecycle
 * callbacks and, when the timeout is positive, schedules dismissTask on the main-thread handler.
 * The public dismiss() does nothing, so the window closes only through dismissInternal: on
 * timeout, when the host activity is destroyed, or via dismissCurrent. dismissInternal closes the
 * window, then cancels the pending task and unregisters the callbacks.
 */
package com.tellazo.ads;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class ActivityPopup extends PopupWindow {

    /**
     * Only read and cleared in this class, by dismissCurrent.
     */
    public static ActivityPopup current;
    public Activity activity;
    public Handler handler = new Handler(Looper.getMainLooper());
    public FrameLayout contentLayout;
    public int gravity = Gravity.BOTTOM;
    public long timeoutMillis = 10000L;

    /**
     * The view must have no parent, or addView fails; a timeout of zero or less keeps the popup up
     * until the activity is destroyed or dismissCurrent runs.
     */
    public void showView(View view) {
        contentLayout.addView(view);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        if (timeoutMillis > 0) {
            handler.postDelayed(dismissTask, timeoutMillis);
        }
    }
    public ActivityPopup(Activity activity, int gravity, long timeoutMillis) {
        super(activity);
        this.activity = activity;
        this.gravity = gravity;
        this.timeoutMillis = timeoutMillis;
        // Not focusable, so the activity underneath keeps input focus.
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With clipping off the window may extend past the screen edges instead of being pushed
        // inside them.
        setClippingEnabled(false);
        contentLayout = new FrameLayout(activity);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        contentLayout.setLayoutParams(layoutParams);
        setContentView(contentLayout);
    }

    public static void dismissCurrent() {
        if (current != null) {
            current.dismissInternal();
            current = null;
        }
    }
    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismissInternal();
        }
    };

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only destruction of the activity this popup was built with closes it.
            if (activity != null && activity.equals(ActivityPopup.this.activity)) {
                dismissInternal();
            }
        }
    };

    /**
     * Empty so outside calls to dismiss() leave the popup shown; dismissInternal is the real
     * close.
     */
    @Override
    public void dismiss() {
    }

    public void dismissInternal() {
        super.dismiss();
        // Any failure here is swallowed, after the window is already dismissed.
        try {
            handler.removeCallbacks(dismissTask);
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (Throwable e) {
        }
    }
}
