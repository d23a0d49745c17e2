// Stand-in for the Xiaomi ad SDK's reward video activity (com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNewPE).
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivityNewPE extends Activity {
}
