/*
 * Wraps a scheduled thread pool so callers can run one-off delayed, fixed-delay and fixed-rate
 * tasks, passing the task as the last argument. The pool size is set once in the constructor, one
 * thread by default, and the factory names the threads. Overloads without an initial delay start
 * at once. The futures the executor returns are not passed back to the caller.
 */
package com.quararen.ut.helper;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Timer {
    private ScheduledExecutorService executor = null;

    public Timer() {
        this(1);
    }

    public Timer(int max) {
        executor = new ScheduledThreadPoolExecutor(max, new TimerThreadFactory());
    }

    private static class TimerThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public TimerThreadFactory() {
            // poolNumber is static, so each factory gets the next pool index: the first timer's
            // threads are named timerTask-1-thread-1, timerTask-1-thread-2, and the second timer's
            // start with timerTask-2.
            namePrefix = "timerTask-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, namePrefix + threadNumber.getAndIncrement());
        }
    }

    public void schedule(long delay, TimeUnit unit, Runnable command) {
        executor.schedule(command, delay, unit);
    }

    public <V> void schedule(long delay, TimeUnit unit, Callable<V> command) {
        executor.schedule(command, delay, unit);
    }

    public void scheduleWithFixedDelay(long initialDelay, long delay, TimeUnit unit, Runnable command) {
        // Fixed delay counts from the end of one run to the start of the next, while fixed rate
        // counts between start times.
        executor.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    public void scheduleWithFixedDelay(long delay, TimeUnit unit, Runnable command) {
        executor.scheduleWithFixedDelay(command, 0, delay, unit);
    }

    public void scheduleAtFixedRate(long initialDelay, long period, TimeUnit unit, Runnable command) {
        executor.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    public void scheduleAtFixedRate(long period, TimeUnit unit, Runnable command) {
        executor.scheduleAtFixedRate(command, 0, period, unit);
    }

    public void shutdown() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
