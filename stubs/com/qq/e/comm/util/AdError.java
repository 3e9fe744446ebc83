// Stand-in for the ad SDK's error, which the ad service is not rebuilt to give.
package com.qq.e.comm.util;

public class AdError {
    /** An ad asked for without an app id or a placement id. */
    public static final int EMPTY_ID = 4001;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The error for an ad of these ids, or null when both are given. */
    public static AdError forIds(String appId, String posId) {
        if (appId == null || appId.isEmpty()) {
            return new AdError(EMPTY_ID, "app id is empty");
        }
        if (posId == null || posId.isEmpty()) {
            return new AdError(EMPTY_ID, "placement id is empty");
        }
        return null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
