// Stand-in for Unity's exported com.unity3d.player.UnityPlayer (unity-classes.jar): a plain FrameLayout
// that records what the activity forwards to it (lifecycle, input) and the messages sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    /** Every UnitySendMessage call, as {gameObject, method, arg}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    public final IUnityPlayerLifecycleEvents lifecycleEvents;

    public boolean paused;

    public boolean destroyed;

    public boolean windowFocused;

    public final List<Object> injectedEvents = new ArrayList<>();

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    /**
     * Records and logs the message here, while Unity calls the named method on the named
     * GameObject in the game.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        synchronized (sentMessages) {
            sentMessages.add(new String[]{gameObject, method, arg});
        }
        Log.i(TAG, "UnitySendMessage(" + gameObject + ", " + method + ", " + arg + ")");
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        if (lifecycleEvents != null) {
            lifecycleEvents.onUnityPlayerQuitted();
        }
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
    }

    /**
     * This stub only stores input and reports it handled; Unity hands it to the running game.
     */
    public boolean injectEvent(KeyEvent event) {
        injectedEvents.add(event);
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        injectedEvents.add(event);
        return true;
    }
}
