/*
 * Lazily created singleton that ticks every registered CountdownTime once a second on a background
 * Timer thread, so listener callbacks arrive off the UI thread. Countdowns are shared by key:
 * asking again for an existing key returns the same instance, rebound to the new listener.
 */
package com.calrovel.live.view.CountdownView;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimeQueueManager extends BaseCountdownTimeQueueManager {
    private static CountdownTimeQueueManager INSTANCE;

    public static CountdownTimeQueueManager getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new CountdownTimeQueueManager();
            INSTANCE.startTimer();
        }
        return INSTANCE;
    }

    private CountdownTimeQueueManager() {

    }

    @Override
    void startTimer() {
        countdownTimes = new ArrayList<>();
        // A daemon thread, so the timer does not keep the process alive.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                tickAll();
            }
        };
        // The first tick comes one second after creation, then one every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * The time argument is used only when no countdown has this key; an existing one keeps its
     * remaining seconds.
     */
    @Override
    public CountdownTime obtainTime(long time, String name, CountdownTime.OnCountdownTimeListener listener) {
        if (countdownTimes.size() > 0) {
            for (int i = 0; i < countdownTimes.size(); i++) {
                CountdownTime countdownTime = countdownTimes.get(i);
                if (TextUtils.equals(countdownTime.getKey(), name)) {
                    // 已存在同key的倒计时，更新监听
                    countdownTime.setListener(listener);
                    return countdownTime;
                }
            }
        }
        CountdownTime countdownTime = new CountdownTime(time, name, listener);
        countdownTimes.add(countdownTime);
        return countdownTime;
    }

    /**
     * A tick that returns true has removed the current entry from this list. The next entry then
     * shifts to index i, and the i-- makes the loop visit it.
     */
    @Override
    synchronized void tickAll() {
        if (null != countdownTimes && countdownTimes.size() > 0) {
            for (int i = 0; i < countdownTimes.size(); i++) {
                CountdownTime countdownTime = countdownTimes.get(i);
                if (countdownTime.tick()) {
                    i--;
                }
            }
        }
    }
}
