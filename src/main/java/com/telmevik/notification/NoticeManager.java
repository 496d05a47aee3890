/*
 * Keeps one process-wide instance bound to the Context given on its first request. It hands out
 * Load objects made from that Context and cancels posted notifications through the system
 * NotificationManager, by id, by tag and id, or all at once.
 */
package com.telmevik.notification;

import android.app.NotificationManager;
import android.content.Context;

public class NoticeManager {

    private static NoticeManager instance;
    public final Context context;

    private NoticeManager(Context context) {
        this.context = context;
    }

    public static NoticeManager getInstance(Context context){
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null){
            synchronized (NoticeManager.class){
                if (instance == null){
                    // Later calls that pass a different Context still get this instance, bound to
                    // the first Context.
                    instance = new NoticeManager(context);
                }
            }
        }
        return instance;
    }

    public Load load(){
        return new Load(context);
    }

    public void cancelNotification(int id)
    {
        NotificationManager m_NotificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        m_NotificationManager.cancel(id);
    }
    /**
     * 取消带Tag的通知
     */
    public void cancelTagged(String tag, int notificationId) {
        NotificationManager m_NotificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Both the tag and the id must match those used when the notification was posted, as with
        // Builder.notifyByTag.
        m_NotificationManager.cancel(tag, notificationId);
    }

    /**
     * 取消全部通知
     */
    public void cancelAll2() {
        NotificationManager m_NotificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted.
        m_NotificationManager.cancelAll();
    }

}
