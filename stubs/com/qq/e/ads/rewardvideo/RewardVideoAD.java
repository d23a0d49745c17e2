// Stand-in for Tencent GDT's reward video (com.qq.e.ads.rewardvideo.RewardVideoAD). loadAD: loaded, cached (or an
// error for a request without context or position id); showAD: shown, exposed; a click on the "Ad" view:
// clicked; then reward, video complete, closed.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import standin.StandIn;

public class RewardVideoAD {

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.load(context, posId, invalid -> listener.onError(new AdError(StandIn.REQUEST_ERROR, invalid)), () -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        StandIn.show(activity, () -> listener.onError(new AdError(StandIn.REQUEST_ERROR, "no activity")), () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick, () -> {
            HashMap<String, Object> reward = new HashMap<>();
            reward.put("transId", posId);
            listener.onReward(reward);
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
