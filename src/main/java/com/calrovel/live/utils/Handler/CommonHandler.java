/*
 * Delivers messages on the main thread to an owner that implements CommonDoHandler, holding that
 * owner only through a weak reference.
 */
package com.calrovel.live.utils.Handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that forwards each message to its owner's doHandler. The owner is held
 * weakly, so pending messages do not keep a finished activity or fragment alive; messages that
 * arrive after the owner is gone are dropped.
 */
public class CommonHandler<T extends CommonDoHandler> extends Handler {

    private final WeakReference<T> owner;

    public CommonHandler(T owner) {
        // Binding to the main looper means messages are handled on the UI thread even when the
        // handler is built on a worker thread.
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        // The reference is read once into a local, so the owner cannot be collected between the
        // null check and the call.
        T target = owner.get();
        if (target != null) {
            target.doHandler(msg);
        }
    }
}
