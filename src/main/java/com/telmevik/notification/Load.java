/*
 * Gathers notification settings through chained setters, then turns them into a
 * NotificationCompat.Builder when simple() or progress() is called. That builder goes, with the id
 * and tag, into the chosen wrapper. Each call makes the channel if needed and builds a new builder
 * from the current fields, so settings changed afterwards affect only later calls. Unset text and
 * click intent stay off the notification.
 */
package com.telmevik.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telmevik.notification.notification.Progress;
import com.telmevik.notification.notification.Simple;

/**
 * Collects the content of one notification and hands it to a {@link Simple} or {@link Progress}
 * builder; building that one posts the notification. Setters return this Load for chaining.
 * Without a small icon the app's icon is used, and on Android 8 and later the channel is created
 * on first use.
 */
public class Load {

    private static final String DEFAULT_CHANNEL_ID = "notice";
    private static final String DEFAULT_CHANNEL_NAME = "通知";

    private final Context context;
    /**
     * Defaults to 0 when identifier is never called, so such notifications share one id and
     * replace each other.
     */
    private int notificationId;
    /**
     * Null posts the notification without a tag.
     */
    private String tag;
    /**
     * Used unless channel is called; on Android 8 and later this channel is created with the
     * default name.
     */
    private String channelId = DEFAULT_CHANNEL_ID;
    private String channelName = DEFAULT_CHANNEL_NAME;
    /**
     * 0 means unset and is replaced by the app's icon when the builder is made.
     */
    private int smallIcon;
    private CharSequence title;
    private CharSequence content;
    private PendingIntent contentIntent;
    /**
     * True unless set otherwise, so a tap dismisses the notification.
     */
    private boolean autoCancel = true;
    private boolean ongoing;

    public Load(Context context) {
        this.context = context;
    }

    /**
     * The id the notification is posted and later cancelled under.
     */
    public Load identifier(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    /**
     * Posts under tag and id together; cancel it with NoticeManager.cancelTagged.
     */
    public Load tag(String tag) {
        this.tag = tag;
        return this;
    }

    public Load channel(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
        return this;
    }

    public Load smallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public Load title(CharSequence title) {
        this.title = title;
        return this;
    }

    public Load message(CharSequence content) {
        this.content = content;
        return this;
    }

    /**
     * What a tap on the notification opens.
     */
    public Load click(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    /**
     * Whether a tap removes the notification; true unless set otherwise.
     */
    public Load autoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    /**
     * An ongoing notification cannot be swiped away.
     */
    public Load ongoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public Simple simple() {
        // Each call builds a new builder, so several wrappers from one Load do not share a
        // builder.
        return new Simple(context, createBuilder(), notificationId, tag);
    }

    public Progress progress() {
        return new Progress(context, createBuilder(), notificationId, tag);
    }

    private NotificationCompat.Builder createBuilder() {
        createChannel();
        // The channel id is passed on every version; NotificationCompat ignores it below Android
        // 8.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon != 0 ? smallIcon : context.getApplicationInfo().icon)
                .setAutoCancel(autoCancel)
                .setOngoing(ongoing);
        // Null fields are left off, so the builder keeps its defaults for them.
        if (title != null) {
            builder.setContentTitle(title);
        }
        if (content != null) {
            builder.setContentText(content);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        return builder;
    }

    private void createChannel() {
        // Notification channels exist only from Android 8.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Created only when missing, so a later name passed to channel does not rename a channel
        // that already exists; IMPORTANCE_DEFAULT lets it make sound without a heads-up popup.
        if (manager != null && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
