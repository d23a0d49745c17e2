// Stand-in for the Xiaomi mediation SDK's error (com.xiaomi.ad.mediation.MMAdError).
package com.xiaomi.ad.mediation;

public class MMAdError {

    /** The request lacks what the SDK needs (activity, ad unit id). */
    public static final int LOAD_REQUEST_ERROR = -100;

    /** The ad cannot be shown (no activity or container). */
    public static final int SHOW_ERROR = -200;

    public int errorCode;
    public String errorMessage;
    public String externalErrorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public MMAdError(int errorCode, String externalErrorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = externalErrorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", externalErrorCode=" + externalErrorCode + "}";
    }
}
