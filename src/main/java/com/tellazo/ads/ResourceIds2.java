/*
 * Holds int constants named after string entries.
 */
package com.tellazo.ads;

public final class ResourceIds2 {

    public static final int app_name = 0x7f0f0055;
    public static final int ppp_confirmed = 0x7f0f00be;
    public static final int ppp_opt_privacy = 0x7f0f00bf;
    public static final int ppp_opt_terms = 0x7f0f00c0;
    public static final int ppp_privacy_agree = 0x7f0f00c1;
    public static final int ppp_privacy_exit = 0x7f0f00c2;
    /**
     * These three blank finals get their values in the static block, so unlike the other fields
     * they are not compile-time constants. Other classes read them at run time instead of inlining
     * the value, and they cannot be used as switch case labels.
     */
    public static final int ppp_privacy_tips;
    public static final int ppp_privacy_tips_key1;
    public static final int ppp_privacy_tips_key2;
    public static final int ppp_privacy_tips_text = 0x7f0f00c6;
    public static final int ppp_recommend_tips = 0x7f0f00c7;
    public static final int ppp_recommend_tips_bottom = 0x7f0f00c8;
    public static final int ppp_recommend_tips_bottom2 = 0x7f0f00c9;
    public static final int ppp_recommend_tips_title = 0x7f0f00ca;
    public static final int ppp_users_note = 0x7f0f00cb;
    public static final int status_bar_notification_info_overflow = 0x7f0f00d3;

    static {
        ppp_privacy_tips = 0x7f0f00c3;
        ppp_privacy_tips_key1 = 0x7f0f00c4;
        ppp_privacy_tips_key2 = 0x7f0f00c5;
    }

}
