/*
 * Builds and posts system notifications for pushed messages and checks or opens per-app
 * notification settings. showNotification resolves the target package, uses isNotificationEnabled
 * to test the app-ops permission for it, and records -3, -2 or 0 on the message before anything is
 * shown. It then maps the message's fields and notifyType bits onto a Notification.Builder. It
 * attaches a broadcast PendingIntent carrying the whole message. On API 26 and later it creates a
 * per-package channel and group before posting under the message's notifyId.
 */
package com.syvero.tpush.notify;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.tpush.ipc.TPMessage;
import com.syvero.tpush.util.PushConstant;
import com.syvero.tpush.util.PushHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NotificationUtil {
    /**
     * Method and field names looked up by reflection on AppOpsManager, because they are not public
     * API.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Below API 19 this returns true without checking. From 19 on it is true only when the app-ops
     * mode is MODE_ALLOWED. Any reflection failure returns false, which showNotification treats as
     * notifications being switched off.
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context, ApplicationInfo appInfo) {

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        String pkg = appInfo.packageName;
        int uid = appInfo.uid;

        //兼容4.4以下，无此功能，可以直接通过
        if (Build.VERSION.SDK_INT >= 19) {
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());

                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);

                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

                // The field is static, so the object passed to get is ignored and the constant's
                // value is read.
                int value = (Integer) opPostNotificationValue.get(Integer.class);

                // Modes other than MODE_ALLOWED, such as ignored or default, all give false.
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }


    /**
     * 前往设置界面
     *
     * @param context
     */

    public static void gotoNotificationSetting(Context context) {

        // On API 26+ this uses the public settings action. API 21–25 use the string action with
        // package and uid extras. Below 21 nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            context.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        }
    }

    public static void showNotification(Context context, TPMessage message) {

        // Result codes written to the message: -3 when the package can't be resolved, -2 when its
        // notifications are blocked, and 0 once showing proceeds.
        ApplicationInfo appInfo = PushHelper.getJumpAppInfo(context, message.getPackageName());

        if (appInfo == null) {
            message.setHandleResult(-3);
            Log.e("Notification", "can't find package " + message.getPackageName());
            return;
        }
        if (!isNotificationEnabled(context, appInfo)) {
            message.setHandleResult(-2);
            Log.e("Notification", " package " + appInfo.packageName + " 's notification switch has been forbidden");
            return;
        }

        message.setHandleResult(0);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(message.getTitle())
                .setContentText(message.getDescription())
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setTicker(message.getTicker())
                .setSmallIcon(PushHelper.getSmallIcon(context, message.getPackageName()))
                .setPriority(Notification.PRIORITY_DEFAULT);

        // An empty category is replaced on the message itself by its package name. The tap
        // broadcast carries the message, so it also carries this value.
        if (Build.VERSION.SDK_INT > 20) {
            if (TextUtils.isEmpty(message.getCategory())) {
                message.setCategory(message.getPackageName());
            }
            builder.setCategory(message.getCategory());
        }

        if (!TextUtils.isEmpty(message.getSoundUri())) {
            try {
                builder.setSound(Uri.parse(message.getSoundUri()));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Notification", "invalid sound uri " + message.getSoundUri());
            }
        }
        int type = message.getNotifyType();
        // -1 asks for every default. Otherwise bits choose the defaults: 1 is sound, 2 is vibrate
        // and 4 is lights. For example, type 5 gives DEFAULT_SOUND|DEFAULT_LIGHTS. When no bit is
        // set (type 0), setDefaults is not called at all.
        if (type == -1) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            int defaultConfig = 0;
            if ((type & 1) != 0) {
                defaultConfig |= Notification.DEFAULT_SOUND;
            }
            if ((type & 2) != 0) {
                defaultConfig |= Notification.DEFAULT_VIBRATE;
            }
            if ((type & 4) != 0) {
                defaultConfig |= Notification.DEFAULT_LIGHTS;
            }
            if (defaultConfig != 0) {
                builder.setDefaults(defaultConfig);
            }
        }
        // Every tap arrives as a broadcast carrying the whole message. The request code is the
        // notifyId, so each notification keeps its own pending intent and extras.
        Intent nIntent = new Intent("com.syvero.tpush.notify");
        nIntent.putExtra(PushConstant.EXTRA_MESSAGE, message);
        // FLAG_UPDATE_CURRENT means a second message with the same notifyId overwrites the extras
        // of the earlier pending intent.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, message.getNotifyId(), nIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From API 26 a channel is required. The channel id is the package name, so all messages
        // for a package share one channel. Its importance cannot change once it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelId = message.getPackageName();

            String groupId = message.getPackageName();
            builder.setChannelId(channelId);

            // The group id is the target package, but the group's display name is this app's
            // package name.
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(groupId,context.getPackageName()));

            NotificationChannel channel = new NotificationChannel(channelId, message.getPackageName(), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(message.getDescription());
            channel.setGroup(groupId);
            // A badge is shown only when the message targets this app itself.
            channel.setShowBadge(context.getPackageName().equals(message.getPackageName()));
            // Bit 2 of notifyType controls vibration, and -1 has every bit set, so type -1 enables
            // it. After the channel exists, a repeated create call updates only its name and
            // description.
            channel.enableVibration((type & 2) != 0);
            channel.enableLights(true);
            notificationManager.createNotificationChannel(channel);
        }
        // Posting again with an existing notifyId replaces that notification rather than adding
        // one.
        notificationManager.notify(message.getNotifyId(), builder.build());
    }
}
