/*
 * Posts and clears message notifications through the system NotificationManager, using the
 * application context from IMContextUtils so callers need not hold one. showChatNotify picks a
 * channel by type, creates that channel on API 26 and later if it is missing, and wraps the
 * caller's intent in a PendingIntent. It then posts under notifyId. The class is one shared
 * instance with no state of its own.
 */
package com.calsatec.module.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.email.t.message.R;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.MsgConstants;

/**
 * Message notifications: one per notify id (a newer one replaces it), opening the given intent.
 */
public class NotificationUtils {

    private static final NotificationUtils sInstance = new NotificationUtils();

    private NotificationUtils() {
    }

    public static NotificationUtils getInstance() {
        return sInstance;
    }

    /**
     * Looked up on every call rather than cached; the result may be null, and both callers check
     * for that.
     */
    private NotificationManager manager() {
        return (NotificationManager) IMContextUtils.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void cancelAll() {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancelAll();
        }
    }

    public boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Shows a notification. type 3 is a chat message (private channel), 2 a notice (public
     * channel), others go to the subscription channel; count is shown as the number.
     */
    public void showChatNotify(int type, String title, String avatarId, String text, Intent intent, int notifyId, int count) {
        Context context = IMContextUtils.getAppContext();
        NotificationManager manager = manager();
        // Without a context or a manager nothing can be posted, so the call returns silently.
        if (context == null || manager == null) {
            return;
        }
        String channel = type == 3 ? MsgConstants.NOTIFICATION_CHANNEL_PRIVATE
                : type == 2 ? MsgConstants.NOTIFICATION_CHANNEL_PUBLIC : MsgConstants.NOTIFICATION_CHANNEL_TOPIC;
        // Channels exist only from API 26. A missing channel is created with high importance, and
        // its channel id doubles as the name shown to the user.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channel) == null) {
            manager.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_HIGH));
        }
        // FLAG_UPDATE_CURRENT puts the new intent's extras into an existing PendingIntent with the
        // same request code. FLAG_IMMUTABLE is added only from API 23, where it exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        // The activity is started from the application context, which needs the new-task flag.
        // This line changes the caller's Intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // notifyId is also the request code, so ids 5 and 6 keep separate PendingIntents and each
        // opens its own target instead of both sharing the latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, flags);
        Notification notification = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.push_small)
                .setContentTitle(title)
                .setContentText(text)
                .setNumber(count)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .build();
        // Posting under an id that is already shown replaces that notification, and auto-cancel
        // removes it when tapped.
        manager.notify(notifyId, notification);
    }
}
