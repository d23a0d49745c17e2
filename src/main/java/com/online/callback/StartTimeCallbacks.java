package com.online.callback;

import com.android.mi.StartActivity;
import com.tellazo.ads.OnlineDateGate;

/** The online start-date gate the launcher asks. */
public class StartTimeCallbacks {
    public static StartActivity.OnlineStartTimeCallback onlineStartTimeCallback = OnlineDateGate.instance;
}
