/*
 * Stand-in for imsdk's TIMUserConfig (old TIM API): a client's settings for its session. The
 * relay tells the status listener when the account is forced offline, and marks what it delivers
 * as read unless auto-report is disabled.
 */
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMUserStatusListener userStatusListener;
    private boolean autoReportDisabled;
    private boolean readReceiptEnabled;

    public TIMUserConfig() {
    }

    public TIMUserConfig(TIMUserConfig other) {
        if (other != null) {
            userStatusListener = other.userStatusListener;
            autoReportDisabled = other.autoReportDisabled;
            readReceiptEnabled = other.readReceiptEnabled;
        }
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
        return this;
    }

    /** The relay answers group questions itself, so the settings change nothing. */
    public TIMUserConfig setGroupSettings(TIMGroupSettings settings) {
        return this;
    }

    public TIMUserConfig disableAutoReport(boolean disabled) {
        autoReportDisabled = disabled;
        return this;
    }

    /** Whether senders are told when their messages are read; the relay keeps read marks either way. */
    public TIMUserConfig enableReadReceipt(boolean enabled) {
        readReceiptEnabled = enabled;
        return this;
    }

    public TIMUserConfig setReadReceiptEnabled(boolean enabled) {
        return enableReadReceipt(enabled);
    }

    TIMUserStatusListener getUserStatusListener() {
        return userStatusListener;
    }

    boolean isAutoReportDisabled() {
        return autoReportDisabled;
    }
}
