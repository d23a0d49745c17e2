// Stand-in for the Xiaomi ad SDK's landing-page activity (com.miui.zeus.landingpage.sdk.activity.WebViewActivity).
package com.miui.zeus.landingpage.sdk.activity;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
