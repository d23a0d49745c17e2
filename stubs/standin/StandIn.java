// Shared plumbing of the ad SDK stand-ins (Xiaomi mediation, Pangle, GDT): main-thread callbacks,
// the request check, and the plain "Ad" views. Not part of any SDK.
package standin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class StandIn {

    /** Error code the stand-ins give a request that lacks what the SDK needs. */
    public static final int REQUEST_ERROR = -100;

    /** How long a full-screen or splash stand-in stays up before it finishes by itself. */
    public static long showMillis = 2000L;

    private static Handler main;

    private static int loaded;

    private StandIn() {
    }

    public static synchronized Handler main() {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    public static void post(Runnable r) {
        main().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        main().postDelayed(r, delayMillis);
    }

    /** Sequence number of a loaded ad (1, 2, 3 …): the stand-ins' weight. */
    public static synchronized int nextLoaded() {
        return ++loaded;
    }

    /** null for a well formed request, else what it lacks. */
    public static String invalid(Object activityOrContext, String unitId) {
        if (activityOrContext == null) {
            return "no activity or context";
        }
        if (TextUtils.isEmpty(unitId)) {
            return "no ad unit id";
        }
        return null;
    }

    /** A load's answer on the main thread: onInvalid with what the request lacks, else onLoaded. */
    public static void load(Object activityOrContext, String unitId, final Consumer<String> onInvalid, final Runnable onLoaded) {
        final String invalid = invalid(activityOrContext, unitId);
        post(() -> {
            if (invalid != null) {
                onInvalid.accept(invalid);
            } else {
                onLoaded.run();
            }
        });
    }

    /** count loaded ads (at least one). */
    public static <T> List<T> ads(int count, Supplier<T> make) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            ads.add(make.get());
        }
        return ads;
    }

    /** The ad's view: a TextView with the word "Ad"; a click on it runs onClick on the main thread. */
    public static TextView adView(Context context, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        return view;
    }

    /** Adds an "Ad" view and a "Close" button to the container; the button removes both and runs onClose. */
    public static View[] showInContainer(final ViewGroup container, Runnable onClick, final Runnable onClose) {
        final TextView ad = adView(container.getContext(), onClick);
        final Button close = new Button(container.getContext());
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(ad);
                container.removeView(close);
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
        container.addView(ad);
        container.addView(close);
        return new View[]{ad, close};
    }

    /**
     * A full-screen ad: puts an "Ad" view over the activity and runs onShown; a click on the view runs
     * onClick; after showMillis the view goes away and onFinish runs (reward, video complete, closed).
     */
    public static void showFullScreen(final Activity activity, final Runnable onShown, Runnable onClick, final Runnable onFinish) {
        post(new Runnable() {
            @Override
            public void run() {
                final ViewGroup content = activity.getWindow() == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
                final TextView view = adView(activity, onClick);
                if (content != null) {
                    content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                onShown.run();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (content != null) {
                            content.removeView(view);
                        }
                        onFinish.run();
                    }
                }, showMillis);
            }
        });
    }

    /** showFullScreen, or onNoActivity (on the main thread) without an activity; true if shown. */
    public static boolean show(Activity activity, Runnable onNoActivity, Runnable onShown, Runnable onClick, Runnable onFinish) {
        if (activity == null) {
            post(onNoActivity);
            return false;
        }
        showFullScreen(activity, onShown, onClick, onFinish);
        return true;
    }
}
