/*
 * Wraps another AdCallback, passing on each result with its error code, then rewrites
 * AdPopupController.rewardBackoffUntil based on that outcome.
 */
package com.tellazo.ads;

import com.android.gs.mi.AdCallback;
import com.bytedance.adsdk.p.p.p.ut;

/**
 * 包装AdCallback: 转发结果与错误码, 并按错误码更新退避时长.
 */
public class ErrorCodeAdCallback extends AdCallback {
    public final AdCallback delegate;

    public ErrorCodeAdCallback(AdCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void result(int code) {
        if (delegate != null) {
            // Copied first so the delegate can read the error code inside its own result call.
            delegate.mErrorCode = mErrorCode;
            delegate.result(code);
        }

        // 特定错误码: 已在退避中则再延长5秒, 否则退避30秒; 其余情况清零
        long delay = 0;
        if (3 == code && ut.oooooO(new byte[]{}, new byte[]{}).equals(mErrorCode)) {
            // Repeated matches grow the value: 0 becomes 30000, then 35000, then 40000.
            delay = AdPopupController.rewardBackoffUntil > 0 ? (AdPopupController.rewardBackoffUntil + 5 * 1000) : 30 * 1000L;
        }
        AdPopupController.rewardBackoffUntil = delay;
    }
}
