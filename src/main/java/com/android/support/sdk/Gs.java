/*
 * Sends config request bodies to the server on one background thread and hands each reply to its
 * callback on the main thread, with "" standing for a failed or null reply. Both config entry
 * points drop their key and go through request, so they differ only by name. customController is a
 * static slot that setGsCustomController fills.
 */
package com.android.support.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tellazo.ads.AdRequester;
import com.tellazo.ads.ConfigResultRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Config server client: posts on a worker thread, replies ("" on failure) on the main thread. */
public class Gs {

    public interface ConfigCallback {
        void onResult(String result);
    }

    public interface GsCustomController {
        String getDevOaid();

        boolean isAppOnForeground();
    }

    public static GsCustomController customController;

    /**
     * There is one worker thread, so requests run one at a time in the order they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setGsCustomController(GsCustomController controller) {
        customController = controller;
    }

    public static void getBaseConfigSync(Context context, String key, String body, ConfigCallback callback) {
        request(context, body, callback);
    }

    public static void getOtherConfigSync(Context context, String key, String body, ConfigCallback callback) {
        request(context, body, callback);
    }

    public static void request(Context context, final String body, final ConfigCallback callback) {
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = AdRequester.requestDecryptedData(appContext, body, false);
                } catch (Throwable e) {
                    result = "";
                }
                mainHandler.post(new ConfigResultRunnable(callback, result == null ? "" : result));
            }
        });
    }
}
