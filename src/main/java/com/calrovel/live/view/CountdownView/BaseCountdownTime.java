/*
 * Subclasses must share this package, since formatTime is package-private, and they fill the three
 * fields there.
 */
package com.calrovel.live.view.CountdownView;

/**
 * 倒计时实体基类
 */
public abstract class BaseCountdownTime {
    /**
     * 剩余时间拆分后的时、分、秒，由 formatTime 计算填写
     */
    protected long hours;
    protected long minutes;
    protected long seconds;

    /**
     * 将剩余时间格式化为显示用的文字
     */
    abstract String formatTime();
}
