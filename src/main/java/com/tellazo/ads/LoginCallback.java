/*
 * Login callbacks: one starts a login, the other reports its outcome.
 */
package com.tellazo.ads;

/**
 * 登录回调
 */
public interface LoginCallback {

    void loginMi();

    void callback(boolean isOversea, boolean agreed, String userId, String serviceNum, String photoPath, String area);
}
