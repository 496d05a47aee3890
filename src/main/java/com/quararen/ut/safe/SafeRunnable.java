/*
 * Runnable base class whose run() calls runSafely and stores any thrown Exception, for later
 * getError() reads, instead of propagating it.
 */
package com.quararen.ut.safe;

/**
 * 封装 可能会有捕获异常的Runnable
 */
public abstract class SafeRunnable implements Runnable {

    private Exception error;

    public Exception getError(){
        return error;
    }

    @Override
    public void run() {
        try {
            runSafely();
        } catch (Exception e) {
            error = e;
        }
    }

    public abstract void runSafely();

}
