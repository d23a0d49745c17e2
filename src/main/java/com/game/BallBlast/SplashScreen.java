/*
 * Reports splash start and end to a single listener held by the singleton. attach() reads a
 * UnityPlayer field from the activity's direct superclass, then a view field from that player, and
 * maps that view's attach to onSplashShow and its detach to onSplashHide. If either field is
 * missing, not accessible, or the view is null, it calls onSplashShow at once and onSplashHide
 * 3000 ms later. Events read the listener at the moment they fire, so only events after
 * setSplashListener reach it.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.gameld.tpyc.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Objects;

public class SplashScreen {

    private static final Object LOCKER = new Object();
    private static SplashScreen instance;
    private SplashListener splashListener;

    public static SplashScreen attach(final Activity activity) {
        try {
            // Looks only one level up from the activity's class, not through the whole class
            // chain.
            Field unityPlayerField = activity.getClass().getSuperclass()
                    .getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            unityPlayerField.setAccessible(true);
            UnityPlayer unityPlayer = (UnityPlayer) unityPlayerField.get(activity);
            Field playerView = unityPlayer.getClass()
                    .getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            playerView.setAccessible(true);

            View view = (View) playerView.get(unityPlayer);
            // A null view is turned into IllegalAccessException so that it takes the same timed
            // fallback as a failed lookup.
            if (view == null) {
                throw new IllegalAccessException();
            }
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    onShow();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    onHide();
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            onShow();
            // 3 秒后自动关闭
            new Handler(UnityPlayer.currentActivity.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onHide();
                }
            }, 3000);
        }
        return getInstance();
    }

    public static SplashScreen getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new SplashScreen();
                }
            }
        }
        return instance;
    }

    /**
     * Silently does nothing while no listener is registered.
     */
    private static void onShow() {
        SplashScreen.SplashListener listener = getInstance().splashListener;
        if (listener != null) {
            listener.onSplashShow();
        }
    }

    private static void onHide() {
        SplashScreen.SplashListener listener = getInstance().splashListener;
        if (listener != null) {
            listener.onSplashHide();
        }
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    /**
     * Only onSplashHide must be implemented; onSplashShow defaults to a no-op.
     */
    public interface SplashListener {

        default void onSplashShow() {
        }

        void onSplashHide();
    }
}
