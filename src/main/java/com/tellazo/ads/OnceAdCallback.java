/*
 * Wraps an AdCallback and forwards each status code to it, but lets 6 reach the delegate at most
 * once and adds 8 at most once. A 4 or 5 is followed by a 6 if none has been sent, and a 2, 3 or 7
 * by an 8 unless a 6 or an 8 has already gone out. For example, 2 and then 4 give 2, 8, 4, 6, and
 * a later 6 is dropped.
 */
package com.tellazo.ads;

import com.android.gs.mi.AdCallback;

public class OnceAdCallback extends AdCallback
{
    public boolean finished;
    public boolean failureReported;
    public final AdCallback delegate;

    public OnceAdCallback(AdCallback callback) {
        super();
        this.finished = false;
        this.failureReported = false;
        this.delegate = callback;
    }

    @Override
    public void result(int statusCode) {
        // 原始回调为空，直接返回
        if (this.delegate == null) return;

        if (6 == statusCode) {
            // 状态码 6 只转发一次
            if (this.finished) return;

            this.finished = true;
            this.failureReported = true;
            this.delegate.result(statusCode);
            return;
        }

        // 转发其他状态码
        this.delegate.result(statusCode);

        // 收到 4、5 且尚未转发过 6 时，补发一次 6
        if ((4 == statusCode || 5 == statusCode) && !this.finished) {
            this.finished = true;
            this.failureReported = true;
            this.delegate.result(6);
            return;
        }

        // 收到 2、3、7 且尚未补发过时，补发一次 8
        if ((3 == statusCode || 2 == statusCode || 7 == statusCode) && !this.failureReported) {
            this.failureReported = true;
            this.delegate.result(8);
        }
    }
}
