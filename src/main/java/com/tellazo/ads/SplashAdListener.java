package com.tellazo.ads;

import android.content.Context;

import com.bytedance.adsdk.p.p.p.ut;
import com.mi.mobilead.activity.SplashHorActivity;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashAdListener implements MMAdSplash.SplashAdInteractionListener {
    // 实现开屏广告监听器的接口，处理开屏广告的各个回调事件
    public final SplashHorActivity activity;
    public boolean clicked;

    public SplashAdListener(SplashHorActivity splash) {
        this.activity = splash;
        this.clicked = false;
    }

    @Override
    public void onAdClicked() {
        // 开屏广告被点击时的回调，点击只上报一次
        if (!this.clicked) {
            this.clicked = true;
            String tag = AdManager.tag;
            AdManager manager = AdManager.instance.manager;
            Context applicationContext = this.activity.getApplicationContext();
            int activityFlag = SplashHorActivity.oO0Ooo0O;
            manager.report(applicationContext, "", "", "", ut.oooooO(new byte[0], new byte[0]), "", 4, "");
        }
        int activityFlag = SplashHorActivity.oO0Ooo0O;
    }

    @Override
    public void onAdDismissed() {
        // 开屏广告关闭时的回调，处理广告展示完成后的逻辑
        if (this.activity.oo0oOO0O) {
            this.activity.oo0oOO0O();
        } else {
            SplashHorActivity.oo0oOO0O(this.activity, true);
        }
        int activityFlag = SplashHorActivity.oO0Ooo0O;
    }

    @Override
    public void onAdShow() {
        // 开屏广告展示成功时的回调，上报展示
        String tag = AdManager.tag;
        AdManager manager = AdManager.instance.manager;
        Context applicationContext = this.activity.getApplicationContext();
        int activityFlag = SplashHorActivity.oO0Ooo0O;
        manager.report(applicationContext, "", "", "", ut.oooooO(new byte[0], new byte[0]), "", 1, "");
    }

    @Override
    public void onAdSkip() {
        // 开屏广告跳过时的回调，处理用户跳过广告的逻辑
        if (this.activity.oo0oOO0O) {
            this.activity.oo0oOO0O();
        } else {
            SplashHorActivity.oo0oOO0O(this.activity, true);
        }
    }

    @Override
    public void onError(MMAdError error) {
        // 开屏广告加载失败时的回调，处理广告加载错误
        SplashHorActivity splashHorActivity = this.activity;
        int activityFlag = SplashHorActivity.oO0Ooo0O;
        splashHorActivity.oo0oOO0O();
        String tag = AdManager.tag;
        AdManager.instance.manager.report(this.activity.getApplicationContext(), "", "", "", ut.oooooO(new byte[0], new byte[0]), "", 3, UiHelper.concatError(error, ""));
    }
}
