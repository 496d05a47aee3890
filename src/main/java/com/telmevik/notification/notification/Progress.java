package com.telmevik.notification.notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * 进度条通知
 */

public class Progress extends Builder {
    public Progress(Context context, NotificationCompat.Builder builder, int notificationId, String tag) {
        super(context, builder, notificationId, tag);
    }

    @Override
    public void buildNotification() {
        super.buildNotification();
        // Building also posts immediately, so each call both rebuilds and reposts.
        super.show();
    }


    /**
     * 更新通知进度,此方法是创建一个新的notification来更新进度，适用于设置无指定进度条样式时
     *
     * @param id            通知的标识
     * @param progressCur   进度当前进度
     * @param progressMax   进度最大数
     * @param indeterminate true时是取消带进度的样式进行更新进度
     */
    public Progress updateProgress(int id, int progressCur, int progressMax, boolean indeterminate) {
        // The fresh builder carries none of the original content apart from its channel and small icon,
        // so the posted notification shows only the progress bar. The id argument is used, not notificationId.
        Notification base = builder.build();
        NotificationCompat.Builder bd = new NotificationCompat.Builder(this.context, NotificationCompat.getChannelId(base));
        bd.setSmallIcon(base.icon);
        // The platform order is max then current, the reverse of this method's parameters.
        bd.setProgress(progressMax, progressCur, indeterminate);
        notification = bd.build();
        notifyById(id);
        return this;
    }

    /**
     * 更新通知进度,使用复用builder的方式更新通知，
     * 使用于设置进度条样式
     *
     * @param progressCur   进度当前进度
     * @param progressMax   进度最大数
     * @param indeterminate true时是取消带进度的样式进行更新进度
     */
    public Progress setProgress(int progressCur, int progressMax, boolean indeterminate) {
        // Only the builder changes. Call buildNotification() again for the new progress to appear.
        builder.setProgress(progressMax, progressCur, indeterminate);
        return this;
    }
}
