/*
 * Holds one countdown's remaining seconds and key, counts it down by one on each manager tick, and
 * tells its own listener on every tick. It also renders the remaining time as text. At zero or
 * below it removes itself from the singleton CountdownTimeQueueManager, and only an exact arrival
 * at zero also fires the static overListener.
 */
package com.calrovel.live.view.CountdownView;

/**
 * 倒计时实体类
 */
public class CountdownTime extends BaseCountdownTime {
    private long remainingSeconds;
    private OnCountdownTimeListener listener;
    /**
     * Static, so one listener is shared by all countdowns and is called whenever any of them
     * reaches exactly zero.
     */
    public static OnTimeCountdownOverListener overListener;
    private String key;

    public CountdownTime(long remainingSeconds, String key, OnCountdownTimeListener listener) {
        this.remainingSeconds = remainingSeconds;
        this.key = key;
        this.listener = listener;
    }

    /**
     * 每一秒操作 剩余时间 --本质的请求倒计时逻辑
     */
    public boolean tick() {
        // Returns true when this countdown has removed itself from the manager's list, which lets
        // tickAll step its index back. Example: at 1 the decrement gives 0, so overListener fires,
        // the entry is removed, and the listener still gets a last tick.
        remainingSeconds--;
        if (remainingSeconds == 0) {
            if (null != overListener) {
                overListener.onCountdownOver();
            }
            // 倒计时结束，从队列中移除
            CountdownTimeQueueManager.getInstance().removeTime(this);
            listener.onCountdownTick(this);
            return true;
        } else if (remainingSeconds < 0){
            CountdownTimeQueueManager.getInstance().removeTime(this);
            listener.onCountdownTick(this);
            return true;
        } else {
            listener.onCountdownTick(this);
        }
        return false;
    }

    public void setListener(OnCountdownTimeListener listener) {
        this.listener = listener;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public String getKey() {
        return key;
    }

    public long getRemainingSeconds() {
        return remainingSeconds;
    }

    interface OnCountdownTimeListener {
        // 每一秒的监听回调
        void onCountdownTick(CountdownTime countdownTime);
    }

    /**
     * Fills the inherited hours, minutes and seconds fields and returns mm:ss below one hour.
     * Example: 125 gives 0, 2, 5 and "02:05". Exactly 3600 takes the else branch and gives
     * "60:00". 3725 gives "1:2:5", because the hour form has no zero padding.
     */
    @Override
    String formatTime() {
        // 特殊处理的非法的值
        if (remainingSeconds < 0) {
            return "00:00";
        }
        //需要考虑分钟超过1小时的情况
        if (remainingSeconds > 3600) {
            hours = remainingSeconds / 3600;
            if ((remainingSeconds / 3600) > 0) {
                minutes = (remainingSeconds % 3600) / 60;
                seconds = (remainingSeconds % 3600) % 60;
            } else {
                minutes = 0;
                remainingSeconds = remainingSeconds % 3600;
            }
        } else {
            hours = 0;
            minutes = remainingSeconds / 60;
            seconds = remainingSeconds % 60;
        }

        if (hours == 0) {
            String minuteStr = "";
            String miaoStr = "";
            if (minutes < 10) {
                minuteStr = "0" + minutes;
                if (seconds < 10) {
                    miaoStr = ":0" + seconds;
                } else {
                    miaoStr = ":" + seconds;
                }
            } else {
                minuteStr = "" + minutes;
                if (seconds < 10) {
                    miaoStr = ":0" + seconds;
                } else {
                    miaoStr = ":" + seconds;
                }
            }
            return minuteStr + miaoStr;
        }
        return hours+":"+ minutes + ":" + seconds;
    }

    public interface OnTimeCountdownOverListener {
        void onCountdownOver();
    }
}
