// Stand-in for the Xiaomi ad SDK's reward video activity (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityMiniGame).
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivityMiniGame extends Activity {
}
