/*
 * Turns the system's close-dialogs broadcast into home-key and recent-apps callbacks. startWatch
 * registers the inner receiver on the weakly held context and stores the listener; stopWatch
 * unregisters it and drops the listener. The receiver reads the broadcast's reason extra and picks
 * the listener method to call.
 */
package com.quararen.ut.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

public class HomeWatcher {
    static final String TAG = "HomeWatcher";
    /**
     * Held weakly so the watcher does not keep the context alive by itself.
     */
    private WeakReference<Context> context;
    private InnerRecevier receiver;
    private IntentFilter filter;
    private OnHomePressedListener listener;

    public HomeWatcher(Context context){
        this.context = new WeakReference<>(context);
        receiver = new InnerRecevier();
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void startWatch(OnHomePressedListener listener){
        if(receiver!=null){
            context.get().registerReceiver(receiver, filter);
        }
        this.listener = listener;
    }

    public void stopWatch(){
        if(receiver!=null){
            context.get().unregisterReceiver(receiver);
        }
        if(listener!=null){
            listener = null;
        }
    }

    class InnerRecevier extends BroadcastReceiver {
        final String reasonExtra = "reason";
        final String homeKeyValue = "homekey";
        final String recentAppsValue = "recentapps";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the close-system-dialogs action is handled; a missing reason, a reason other
            // than the two known values, or no listener set leads to no callback.
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra(reasonExtra);
                if(reason!=null && listener!=null){
                    if(reason.equals(homeKeyValue)){
                        listener.onHomePressed();
                    }else if(reason.equals(recentAppsValue)){
                        listener.onRecentAppsPressed();
                    }
                }
            }
        }
    }

    public interface OnHomePressedListener{
        public void onHomePressed();
        public void onRecentAppsPressed();
    }
}
