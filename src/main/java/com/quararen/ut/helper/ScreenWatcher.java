/*
 * Reports screen on, screen off and user-present events to a single listener. startWatch stores
 * the listener, registers a receiver for the three system broadcasts on the weakly held context,
 * and then reports the current screen state at once, so the listener does not wait for the next
 * change. stopWatch unregisters the receiver but keeps the listener.
 */
package com.quararen.ut.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

public class ScreenWatcher {

    private OnScreenStateListener listener;
    private WeakReference<Context> context;
    private ScreenBroadcastReceiver receiver;

    public ScreenWatcher(Context context) {
        this.context = new WeakReference<>(context);
        receiver = new ScreenBroadcastReceiver();
    }

    private void dispatchScreenState() {
        PowerManager manager = (PowerManager) context.get().getSystemService(Context.POWER_SERVICE);
        // isScreenOn decides which of the two callbacks the initial report uses; onUserPresent is
        // never sent from here, only from the receiver.
        if (manager.isScreenOn()) {
            if (listener != null) {
                listener.onScreenOn();
            }
        } else {
            if (listener != null) {
                listener.onScreenOff();
            }
        }
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // User-present arrives when the device is unlocked, separately from screen on.
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.get().registerReceiver(receiver, filter);
    }

    public void startWatch(OnScreenStateListener listener) {
        this.listener = listener;
        registerScreenReceiver();
        dispatchScreenState();
    }

    public void stopWatch() {
        context.get().unregisterReceiver(receiver);
    }

    public interface OnScreenStateListener {
        public void onScreenOn();

        public void onUserPresent();

        public void onScreenOff();
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast action maps to one listener callback; other actions are ignored.
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            }
        }
    }
}
