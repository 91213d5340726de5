package com.syvero.tnoticebox.push.badge;

import android.app.Notification;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Xiaomi launchers take the badge count from the notification itself (its extraNotification's
 * message count); elsewhere the notification has no such field and nothing changes.
 */
public class BadgeNumberManagerXiaoMi {

    public static void setBadgeNumber(Notification notification, int number) {
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, number);
        } catch (Exception e) {
            // not a Xiaomi system
        }
    }
}
