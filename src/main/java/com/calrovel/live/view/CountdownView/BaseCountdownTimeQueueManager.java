/*
 * Base for a manager that keeps a list of countdowns and advances them from a java.util.Timer. A
 * subclass must create the timer, task and list in startTimer before obtainTime hands out
 * countdowns by key and tickAll steps them.
 */
package com.calrovel.live.view.CountdownView;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时队列管理类
 */
public abstract class BaseCountdownTimeQueueManager {
    protected Timer timer;
    protected ArrayList<CountdownTime> countdownTimes;
    protected TimerTask timerTask;

    abstract void startTimer();

    public abstract CountdownTime obtainTime(long time, String name, CountdownTime.OnCountdownTimeListener listener);

    /**
     *  将成员变量 countdownTimes 中的所有倒计时器实例进行减1操作
     */
    abstract void tickAll();

    /**
     * Matches entries by key with TextUtils.equals, so two null keys also match. Does nothing
     * before startTimer has created the list.
     */
    public void removeTime(CountdownTime countdownTime) {
        if (countdownTimes != null) {
            for (int i = 0; i < countdownTimes.size(); i++) {
                if (TextUtils.equals(countdownTime.getKey(), countdownTimes.get(i).getKey())) {
                    countdownTimes.remove(i);
                }
            }
        }
    }
}
