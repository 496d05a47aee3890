/*
 * Stand-in for LiteAV's TXLivePushConfig (LiteAV is not served): the settings handed to TXLivePusher.setConfig.
 * Nothing is captured or encoded by the stand-in, so they are only kept.
 */
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Holds push settings in package-private fields starting at zero or false; each setter only stores
 * its argument, unchecked, and the two setPauseImg overloads fill separate fields.
 */
public class TXLivePushConfig {
    Bitmap pauseImg;
    int pauseImgTime;
    int pauseImgFps;
    int pauseFlag;
    int customModeType;
    int hardwareAcceleration;
    int videoFPS;
    int connectRetryCount;
    int videoEncodeGop;
    int videoResolution;
    boolean autoAdjustBitrate;
    int minVideoBitrate;
    int maxVideoBitrate;
    int videoBitrate;
    boolean enableAEC;
    boolean pureAudioPush;

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setPauseImg(int time, int fps) {
        pauseImgTime = time;
        pauseImgFps = fps;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setCustomModeType(int type) {
        customModeType = type;
    }

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void setVideoFPS(int fps) {
        videoFPS = fps;
    }

    public void setConnectRetryCount(int count) {
        connectRetryCount = count;
    }

    public void setVideoEncodeGop(int seconds) {
        videoEncodeGop = seconds;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setAutoAdjustBitrate(boolean autoAdjust) {
        autoAdjustBitrate = autoAdjust;
    }

    public void setMinVideoBitrate(int kbps) {
        minVideoBitrate = kbps;
    }

    public void setMaxVideoBitrate(int kbps) {
        maxVideoBitrate = kbps;
    }

    public void setVideoBitrate(int kbps) {
        videoBitrate = kbps;
    }

    public void enableAEC(boolean enable) {
        enableAEC = enable;
    }

    public void enablePureAudioPush(boolean enable) {
        pureAudioPush = enable;
    }
}
