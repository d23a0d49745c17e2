/*
 * Shows a full-window overlay over the Unity player, made of a spinner and a localized label, and
 * pauses the player while it is up. The constructor finds the activity's UnityPlayer field by
 * reflection. If that fails, show() does nothing. show() builds the overlay on the UI thread and,
 * on first display, arms a 5000 ms timeout. hide(), the timeout and the first child added to the
 * decor view after observe() all end in hideLoadingView, which removes the overlay and can resume
 * the player. One shared instance comes from getInstance().
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gameld.tpyc.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Objects;

public class Loading {
    private static final Object LOCKER = new Object();
    @SuppressLint("StaticFieldLeak")
    private static Loading instance;

    /**
     * Builds the single instance on first call, taking LOCKER only while instance is still null.
     * UnityPlayer.currentActivity must already be set, because the constructor reads it.
     */
    public static Loading getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new Loading();
                }
            }
        }
        return instance;
    }

    private UnityPlayer mUnityPlayer;
    private FrameLayout loadingView;

    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread whichever thread armed
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Timeout action: removes the overlay and resumes the player.
     */
    private final Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            hideLoadingView(true);
        }
    };

    public Loading() {
        // Starts at the activity's runtime class and climbs superclasses until one has the
        // looked-up name. Reaching null means no class in the chain matched, so mUnityPlayer stays
        // null.
        Class clazz = UnityPlayer.currentActivity.getClass();
        try {
            while (clazz != null && !clazz.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                clazz = clazz.getSuperclass();
            }
            if (clazz == null) return;
            // Reads the declared field from the matched class, made accessible first. Any lookup
            // or access exception is swallowed, which leaves mUnityPlayer null.
            Field field = clazz.getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            mUnityPlayer = (UnityPlayer) field.get(UnityPlayer.currentActivity);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * @param delay milliseconds
     */
    public Loading timeout(int delay) {
        // Removing first keeps at most one pending hide. For example, timeout(5000) followed by
        // timeout(2000) hides 2000 ms after the second call.
        handler.removeCallbacks(delayTask);
        handler.postDelayed(delayTask, delay);
        return this;
    }

    public Loading show() {
        // Without a player there is nothing to pause or resume, so no overlay is ever built.
        if (mUnityPlayer == null) {
            return this;
        }
        // An overlay is already shown: it is replaced on the UI thread without resuming the
        // player, and the new one pauses it again. No new timeout is armed here, so any pending
        // one keeps running.
        if (loadingView != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView(false);
                    createLoadingView();
                }
            });
            return this;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createLoadingView();
            }
        });
        // Posted right away from the calling thread, so the 5000 ms count may start before the UI
        // thread has built the view.
        timeout(5000);
        return this;
    }

    public boolean observe() {
        // Returns false only when the window has no decor view; otherwise the hook below is
        // installed.
        final android.view.ViewGroup rootView = (android.view.ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
        if (rootView == null) {
            return false;
        }
        // Replaces any existing hierarchy listener on the decor view. The first child added clears
        // it and calls hide(true), so it fires at most once per observe() call.
        rootView.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                String s = StringFog.decrypt(new byte[]{}, new byte[]{}) + child.getClass();
                rootView.setOnHierarchyChangeListener(null);
                hide(true);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
                String s = StringFog.decrypt(new byte[]{}, new byte[]{}) + child.getClass();
            }
        });
        return true;
    }

    public void hide() {
        hide(true);
    }

    /**
     * Does nothing when no overlay exists. Cancelling the pending timeout first stops it from
     * firing later against an overlay created after this one.
     */
    public void hide(boolean isResume) {
        if (loadingView == null) {
            return;
        }
        handler.removeCallbacks(delayTask);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView(isResume);
            }
        });
    }

    /**
     * Must run on the UI thread. show() has already checked that mUnityPlayer is non-null, so
     * pausing cannot fail on null.
     */
    private void createLoadingView() {
        mUnityPlayer.pause();
        loadingView = new FrameLayout(UnityPlayer.currentActivity);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView.setBackgroundColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.transparent));

        ProgressBar progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        // Resolves a drawable by name in the app package. getIdentifier returns 0 when nothing
        // matches, and the platform's default spinner is then kept.
        @SuppressLint("DiscouragedApi")
        int drawableId = UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
        if (drawableId > 0) {
            progressBar.setIndeterminateDrawable(UnityPlayer.currentActivity.getResources().getDrawable(drawableId));
        }
        FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBarLayoutParams.gravity = android.view.Gravity.CENTER;
        progressBar.setLayoutParams(progressBarLayoutParams);
        loadingView.addView(progressBar);

        TextView textView = new TextView(UnityPlayer.currentActivity);
        UnityPlayer.currentActivity.getResources().getConfiguration();
        textView.setText(i18n(StringFog.decrypt(new byte[]{}, new byte[]{})));
        textView.setTextColor(UnityPlayer.currentActivity.getResources().getColor(android.R.color.white));
        textView.setTextSize(18.0f);
        FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.gravity = android.view.Gravity.CENTER;
        // An 80 px top margin pushes the centered label below the centered spinner.
        textViewLayoutParams.setMargins(0, 80, 0, 0);
        textView.setLayoutParams(textViewLayoutParams);
        loadingView.addView(textView);

        // A clickable overlay consumes touches, so taps do not reach the views underneath while
        // loading.
        loadingView.setClickable(true);

        // Added to the decor view so it covers the whole window, including the Unity player.
        decorView().addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The null check makes repeat calls harmless, for example the timeout arriving after hide().
     * With isResume false the player stays paused; show() relies on this when it swaps overlays.
     * If mUnityPlayer is null, the view is only set to GONE and is not removed.
     */
    private synchronized void hideLoadingView(boolean isResume) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (mUnityPlayer != null) {
            if (isResume) {
                mUnityPlayer.resume();
            }
            decorView().removeView(loadingView);
        }
        loadingView = null;
    }

    private ViewGroup decorView() {
        return (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
    }

    @SuppressLint("DiscouragedApi")
    public String i18n(String key) {
        Resources resources = UnityPlayer.currentActivity.getResources();
        int resourceId = resources.getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}) + key.toLowerCase().replace(" ", StringFog.decrypt(new byte[]{}, new byte[]{})), StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
        String localizedString = key;
        if (resourceId > 0) {
            localizedString = resources.getString(resourceId);
        }
        return localizedString;
    }
}
