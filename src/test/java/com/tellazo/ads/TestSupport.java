package com.tellazo.ads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;

import configserver.ConfigServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Helpers the test classes share: driving the main looper while worker threads answer, the config server, views. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Records the result codes in order. */
    public static final class Codes extends AdCallback {
        public final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());

        @Override
        public void result(int code) {
            codes.add(code);
        }

        public boolean has(int code) {
            return codes.contains(code);
        }

        public int count(int code) {
            return Collections.frequency(new ArrayList<>(codes), code);
        }
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for millis of its time, in 100 ms steps, giving worker threads (HTTP) 20 ms a step. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds or millis (wall clock) are up; whether it holds. */
    public static boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(100);
        }
        return true;
    }

    /** Runs the main looper for millis of wall clock. */
    public static void run(long millis) {
        until(() -> false, millis);
    }

    /** Stops the previous server (if any), starts one with the config and points the app at it. */
    public static ConfigServer serve(ConfigServer previous, String json) throws Exception {
        if (previous != null) {
            previous.stop();
        }
        ConfigServer server = ConfigServer.start(json, 0);
        ut.serverUrl = server.getUrl();
        return server;
    }

    /** Reports of the result code that reached the server. */
    public static int reported(ConfigServer server, int code) {
        int n = 0;
        for (ConfigServer.Request r : server.getReports()) {
            if (r.payload.contains("\\\"code\\\":" + code + ",")) {
                n++;
            }
        }
        return n;
    }

    /** The gates, backoffs and used sources a show leaves in statics, cleared. */
    public static void resetGates() {
        AdConfigParser.usedSources.clear();
        AdPopupController.lastShowTime = 0L;
        AdPopupController.commonBackoffUntil = 0L;
        AdPopupController.openBackoffUntil = 0L;
        AdPopupController.rewardBackoffUntil = 0L;
        AdPopupController.popupBackoffUntil = 0L;
        TimeThrottle.lastRunTimes.clear();
    }

    /** The views of the type under root (root included, depth first) that pass the test. */
    public static <V extends View> List<V> views(View root, Class<V> type, Predicate<V> test) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root) && test.test(type.cast(root))) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type, test));
            }
        }
        return found;
    }

    /** The TextViews under root that show the text (the stand-ins' "Ad" views, "Close" buttons). */
    public static List<TextView> texts(View root, String text) {
        return views(root, TextView.class, v -> text.contentEquals(v.getText()));
    }
}
