package com.game.BallBlast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.game.privacy.PrivacyDialog;
import com.tellazo.ads.ViewIds;
import com.unity3d.player.UnityPlayer;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The README's start example: does the host's part and no more. It starts the config server stand-in
 * with the file given as -Dconfig (default src/test/resources/config.json), starts the manifest's
 * launcher, agrees to the privacy dialog, opens the game activity it starts in Android's order (the
 * launcher paused, the game resumed, the launcher stopped), asks for a reward video
 * as the game would, runs the main looper for -Dseconds, and prints what Unity was sent and what the
 * server received.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunExample {

    @Test
    public void run() throws Exception {
        ConfigServer server = ConfigServer.start(new File(System.getProperty("config", "src/test/resources/config.json")), 0);
        System.setProperty("config.server.url", server.getUrl());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            System.out.println("launcher: " + launcher.activityInfo.name);
            ActivityController<? extends Activity> launcherController = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup();
            Activity start = launcherController.get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("dialog: " + dialog.getClass().getSimpleName() + " showing=" + dialog.isShowing());
            if (dialog instanceof PrivacyDialog) {
                dialog.findViewById(ViewIds.btn_enter).performClick();
            }
            Intent next = shadowOf(start).getNextStartedActivity();
            System.out.println("started: " + (next == null ? null : next.getComponent().getClassName()));
            // Android's order: the launcher paused, the game created and resumed, the launcher stopped
            launcherController.pause();
            GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
            launcherController.stop();
            run(2);
            game.ShowRewardAd();
            run(Long.getLong("seconds", 5));
            for (String[] m : UnityPlayer.sentMessages) {
                System.out.println("unity was sent: " + String.join(" | ", m));
            }
            System.out.println("reward result: " + com.math.test.Helper.adResult);
            for (ConfigServer.Request r : server.getRequests()) {
                System.out.println("server received: " + r);
            }
        } finally {
            server.stop();
        }
    }

    private static void run(long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
