/*
 * Stand-in for LiteAV's TXLivePlayConfig (LiteAV is not served): the settings handed to TXLivePlayer.setConfig.
 * The stand-in player uses the reconnect count and interval; the cache and audio settings are only kept.
 */
package com.tencent.rtmp;

public class TXLivePlayConfig {
    boolean autoAdjustCacheTime;
    float minAutoAdjustCacheTime;
    float maxAutoAdjustCacheTime;
    int connectRetryCount = 3;
    /** Seconds. */
    int connectRetryInterval = 3;
    boolean enableMessage;
    boolean enableAEC;

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
        autoAdjustCacheTime = autoAdjust;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        minAutoAdjustCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        maxAutoAdjustCacheTime = seconds;
    }

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    public void setConnectRetryInterval(int seconds) {
        connectRetryInterval = seconds;
    }

    public void setEnableMessage(boolean enable) {
        enableMessage = enable;
    }

    public void enableAEC(boolean enable) {
        enableAEC = enable;
    }
}
