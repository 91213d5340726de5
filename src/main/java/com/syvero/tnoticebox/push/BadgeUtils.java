/*
 * Sets the launcher icon badge count. Devices whose Build.MANUFACTURER matches "Xiaomi" (ignoring
 * case) get the count attached to a newly built notification through BadgeNumberManagerXiaoMi. All
 * other devices go through BadgeNumberManager.
 */
package com.syvero.tnoticebox.push;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.syvero.tnoticebox.push.badge.BadgeNumberManagerXiaoMi;

public class BadgeUtils {

    public static void setBadgeNumber(Context context, int number) {
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            BadgeNumberManager.from(context).setBadgeNumber(number);
        } else {
            setXiaomiBadgeNumber(context, number);
        }
    }

    private static void setXiaomiBadgeNumber(Context context, int number) {
        // The notification is built only to carry the count, with fixed title, text and ticker;
        // auto-cancel means tapping it dismisses it.
        Notification mNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("推送标题")
                .setContentText("我是推送内容")
                .setTicker("ticker")
                .setAutoCancel(true)
                .build();
        BadgeNumberManagerXiaoMi.setBadgeNumber(mNotification, number);
    }

}
