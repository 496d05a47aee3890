/*
 * The plainest notification kind: building it also posts it at once, by the tag or id route that
 * Builder.show chooses.
 */
package com.telmevik.notification.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * 简单通知
 *
 */

public class Simple extends Builder {
    public Simple(Context context, NotificationCompat.Builder builder, int notificationId, String tag) {
        super(context, builder, notificationId, tag);
    }

    @Override
    public void buildNotification() {
        super.buildNotification();
        super.show();
    }
}
