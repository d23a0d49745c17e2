// Shared part of the Xiaomi mediation SDK's loader stand-ins (MMAdFeed, MMAdTemplate, MMAdFullScreenInterstitial,
// MMAdRewardVideo, MMAdSplash): the activity and unit id, onCreate, and a load's answer. Not part of the SDK.
package standin;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.sdk.qb;

import java.util.function.Consumer;

public abstract class MMAdLoader {

    protected final Activity activity;
    protected final String unitId;

    protected MMAdLoader(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    /** On the main thread: onError with what the request lacks, else the config gets the unit id and onLoaded runs. */
    protected void answer(final MMAdConfig config, final Consumer<MMAdError> onError, final Runnable onLoaded) {
        final MMAdError error = qb.invalidRequest(activity, unitId);
        StandIn.post(() -> {
            if (error != null) {
                onError.accept(error);
                return;
            }
            config.adPositionId = unitId;
            onLoaded.run();
        });
    }
}
