/*
 * Base for notification kinds that wraps a prepared NotificationCompat.Builder together with an id
 * and an optional tag. buildNotification must run before setBigContentView or show, because both
 * read the notification field it fills. show then posts that notification through
 * NotificationManagerCompat, taking the tagged route when a tag is set.
 */
package com.telmevik.notification.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * 通知管理类
 *
 */
public abstract class Builder {

    private static final String TAG = "Builder";
    protected NotificationCompat.Builder builder;
    protected int notificationId;
    protected String tag;
    /**
     * Stays null until buildNotification runs.
     */
    protected Notification notification;
    protected Context context;

    public Builder(Context context, NotificationCompat.Builder builder, int notificationId, String tag) {
        this.context = context;
        this.builder = builder;
        this.notificationId = notificationId;
        this.tag = tag;
    }

    /**
     * 构建一个通知
     */
    public void buildNotification() {
        notification = builder.build();
    }

    /**
     * 高于等于Jelly_Bean时 设置展开状态下显示的 notification
     */
    public void setBigContentView(RemoteViews bigContentView) {
        // On older platforms the call does nothing.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            // Changes the built Notification object in place, so a copy that was already posted is
            // not updated until it is posted again.
            notification.bigContentView = bigContentView;
        }
    }
    /**
     * 通过系统管理器显示通知
     */
    protected Notification show() {
        // For example, tag "x" with id 5 posts through notify("x", 5, ...), while a null tag with
        // id 5 posts through notify(5, ...).
        if (tag != null) {
            return notifyByTag(tag, notificationId);
        } else {
            return notifyById(notificationId);
        }
    }

    protected Notification notifyById(int notificationId) {
        // Posting again with an id that is already showing replaces that notification.
        NotificationManagerCompat.from(context).notify(notificationId, notification);
        return notification;
    }

    /**
     * Show a notification with an assigned tag and notificationId.
     * To dismiss the notification,please call NoticeManager.getInstance(context).cancelTagged(tag, notificationId)
     */
    protected Notification notifyByTag(String tag, int notificationId) {
        NotificationManagerCompat.from(context).notify(tag, notificationId, notification);
        return notification;
    }

}
