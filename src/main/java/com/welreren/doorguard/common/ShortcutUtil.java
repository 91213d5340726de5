/*
 * The four setters fill shared singleton state that addShortCut reads, so name, intent and icon
 * must be set before the call. The id is also needed on O and later, and all four stay in place
 * for later calls.
 */
package com.welreren.doorguard.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;

/**
 * Adds a home-screen shortcut: before Android O by the launcher's INSTALL_SHORTCUT broadcast,
 * from O on by a pinned shortcut whose result comes back as the broadcast
 * com.syswin.action.install_shortcut (or ..._not_enable when the launcher cannot pin).
 */
public class ShortcutUtil {
    public static final String ACTION_INSTALL = "com.syswin.action.install_shortcut";
    public static final String ACTION_NOT_ENABLE = "com.syswin.action.install_shortcut_not_enable";

    private static ShortcutUtil instance;
    private String shortcutId;
    private String shortcutName;
    private Intent actionIntent;
    private Bitmap shortcutIcon;

    public static synchronized ShortcutUtil getInstance() {
        if (instance == null) {
            instance = new ShortcutUtil();
        }
        return instance;
    }

    public void setShortcutId(String shortcutId) {
        this.shortcutId = shortcutId;
    }

    public void setShortcutName(String shortcutName) {
        this.shortcutName = shortcutName;
    }

    public void setActionIntent(Intent actionIntent) {
        this.actionIntent = actionIntent;
    }

    public void setShortcutIcon(Bitmap shortcutIcon) {
        this.shortcutIcon = shortcutIcon;
    }

    public void addShortCut(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            // When pinning is unsupported or there is no manager, a broadcast limited to this
            // app's own package reports it, and nothing is added.
            if (manager == null || !manager.isRequestPinShortcutSupported()) {
                context.sendBroadcast(new Intent(ACTION_NOT_ENABLE).setPackage(context.getPackageName()));
                return;
            }
            // The caller's intent is copied so it keeps its own action. ShortcutInfo requires an
            // intent that has an action, hence ACTION_VIEW.
            Intent launch = new Intent(actionIntent);
            launch.setAction(Intent.ACTION_VIEW);
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, shortcutId)
                    .setShortLabel(shortcutName)
                    .setIntent(launch);
            if (shortcutIcon != null) {
                builder.setIcon(Icon.createWithBitmap(shortcutIcon));
            }
            Intent callback = new Intent(ACTION_INSTALL).setPackage(context.getPackageName());
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every request.
            // The system sends it only once the shortcut is actually pinned.
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, callback,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            manager.requestPinShortcut(builder.build(), pending.getIntentSender());
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // Asks the launcher not to add a second shortcut of the same name; whether it honours
            // this is up to the launcher.
            install.putExtra("duplicate", false);
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortcutIcon);
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, actionIntent);
            context.sendBroadcast(install);
        }
    }
}
