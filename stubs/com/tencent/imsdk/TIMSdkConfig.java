/*
 * Stand-in for imsdk's TIMSdkConfig (old TIM API): the app id and the SDK's logging. With log
 * printing on, the relay's traffic for the app's own client is logged under the tag "imsdk" at
 * the given level or above (Android's Log levels).
 */
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;
    private boolean logPrint = true;
    private int logLevel = android.util.Log.DEBUG;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }

    public TIMSdkConfig setLogLevel(int logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    /** Nothing is written to files: the log goes to Android's log only. */
    public TIMSdkConfig setLogPath(String logPath) {
        return this;
    }

    int getSdkAppId() {
        return sdkAppId;
    }

    boolean isLogPrint() {
        return logPrint;
    }

    int getLogLevel() {
        return logLevel;
    }
}
