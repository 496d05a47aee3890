package com.quararen.renovace2.thread;

/**
 * The thread a service call is subscribed or observed on.
 */
public enum ThreadStrategy {
    /**
     * Android's main thread.
     */
    MAIN,
    /**
     * RxJava's io pool.
     */
    IO
}
