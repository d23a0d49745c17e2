/*
 * Shows a full-screen splash image over the Unity player view at startup, with a spinner below the
 * centre, and removes both after a fixed delay. onCreate takes the player view from the activity,
 * calls onShowSplash to add the image and SetProgressBar to add the spinner, then posts a
 * three-second main-thread task that runs the caller's callback and then onHideSplash. The image
 * and spinner live in shared fields; the spinner is added only when the image exists, and hiding
 * clears both so a later show can add them again.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gameld.tpyc.mi.StringFog;
import com.unity3d.player.UnityPlayer;

public class UnitySplashSDK {
    public ImageView bgView = null;
    public UnityPlayer mUnityPlayer = null;
    public ProgressBar progressBar;
    public static UnitySplashSDK mInstance;

    /**
     * The null check is repeated inside the class lock so two threads racing on the first call
     * still create only one instance.
     */
    public static UnitySplashSDK getInstance() {
        if (mInstance == null) {
            synchronized (UnitySplashSDK.class) {
                if (mInstance == null) {
                    mInstance = new UnitySplashSDK();
                }
            }
        }
        return mInstance;
    }

    public interface ICreateCallback {
        void created();
    }

    /**
     * Returns early when no splash image is showing, so it only adds a spinner after onShowSplash
     * succeeded, and it relies on mUnityPlayer already being set.
     */
    public void SetProgressBar(Activity activity) {
        if (bgView == null) {
            return;
        }
        StringFog.decrypt(new byte[]{},
                new byte[]{});
        StringFog.decrypt(new byte[]{},
                new byte[]{});
        activity.getLocalClassName();
        progressBar = new ProgressBar(UnityPlayer.currentActivity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(false);
        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(dpToPx(40), dpToPx(40));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        DisplayMetrics display = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        // A negative bottom margin on a vertically centred child moves it down by that much; in
        // portrait at density 2.0, 200dp gives 400px, so the spinner sits 400px below centre.
        int bottomMargin = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? dpToPx(120) : dpToPx(200);
        layoutParams.bottomMargin = -bottomMargin;
        progressBar.setLayoutParams(layoutParams);
        mUnityPlayer.addView(progressBar);
        // Brought to front so it draws above the splash image, which was added to the same parent
        // earlier.
        mUnityPlayer.bringChildToFront(progressBar);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 40dp at density 2.625 gives 105
     * + 0.5, cast to 105.
     */
    private int dpToPx(int dp) {
        float density = UnityPlayer.currentActivity.getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);
        return px;
    }

    /**
     * The activity must be a UnityPlayerActivity or the cast throws; the player view is assigned
     * first because both onShowSplash and SetProgressBar add views to it.
     */
    public void onCreate(final Activity activity, final ICreateCallback callback) {

        mUnityPlayer = ((UnityPlayerActivity) activity).mUnityPlayer;

        onShowSplash();
        SetProgressBar(activity);
        this.callback = callback;

        // The delayed task uses the callback parameter, not the field, and swallows any exception
        // from it so onHideSplash still runs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.created();
                    }
                } catch (Exception e) {
                }
                onHideSplash();
            }
        }, 3000);
    }

    public ICreateCallback callback;

    /**
     * Does nothing when no image is showing; otherwise the view removal is posted to the UI
     * thread, and the spinner is removed only if one was added.
     */
    public void onHideSplash() {
        try {
            if (bgView == null) {
                return;
            }
            StringFog.decrypt(new byte[]{},
                    new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    bgView.setVisibility(View.GONE);
                    UnitySplashSDK.this.mUnityPlayer.removeView(bgView);
                    // Clearing the field lets a later onShowSplash pass its guard and add a fresh
                    // image.
                    UnitySplashSDK.this.bgView = null;
                    if (UnitySplashSDK.this.progressBar != null) {
                        UnitySplashSDK.this.progressBar.setVisibility(View.GONE);
                        UnitySplashSDK.this.mUnityPlayer.removeView(UnitySplashSDK.this.progressBar);
                        UnitySplashSDK.this.progressBar = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示App开始动画
    public void onShowSplash() {
        // Prevents stacking a second splash image while one is already shown.
        if (bgView != null) {
            return;
        }
        try {
            Resources res = UnityPlayer.currentActivity.getResources();
            int bgResId;

            bgResId = res.getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}),
                    StringFog.decrypt(new byte[]{},
                    new byte[]{}), UnityPlayer.currentActivity.getPackageName());
            // getIdentifier returns 0 when no resource of that name exists, in which case no image
            // is added and SetProgressBar will also skip the spinner.
            if (bgResId == 0) {
                return;
            }
            StringFog.decrypt(new byte[]{},
                    new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});

            bgView = new ImageView(UnityPlayer.currentActivity);
            bgView.setBackgroundColor(Color.parseColor(StringFog.decrypt(new byte[]{},
                    new byte[]{})));
            bgView.setBackgroundResource(bgResId);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // MATCH_PARENT makes the image fill the player view, and bringing it to front keeps it
            // above the Unity content until hidden.
            mUnityPlayer.addView(bgView, params);
            mUnityPlayer.bringChildToFront(bgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
