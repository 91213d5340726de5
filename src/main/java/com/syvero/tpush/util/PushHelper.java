/*
 * Turns push data into Android objects. It finds the app's own broadcast receiver for a push
 * action, looks up application info, builds the intent opened when a notification is tapped, and
 * picks the notification's small icon. getPushReceiver and getReceiverName run the same manifest
 * query, but the first also creates an instance of the class it finds. All methods are static and
 * keep no state; most failures are logged, and the method then returns null or a fallback value.
 */
package com.syvero.tpush.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.push.third.R;
import com.syvero.tpush.TPushReceiver;
import com.syvero.tpush.ipc.TPMessage;

import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

public class PushHelper {
    private static final String SMALL_ICON_NAME = "tpush_icon";
    private static final String LARGE_ICON_NAME = "push";
    private final static String TAG = PushHelper.class.getSimpleName();

    /**
     * 获取设置好的TPushReceiver
     *
     * @param receiver_action 参考{@link PushConstant#ACTION_REGISTER}和{@link PushConstant#ACTION_MESSAGE}
     */
    public static TPushReceiver getPushReceiver(Context context, String receiver_action) {
        TPushReceiver receiver = null;
        // Limiting the intent to this package means the query matches only receivers declared in
        // this app's manifest for the action.
        Intent receiver_intent = new Intent(receiver_action);
        receiver_intent.setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        try {
            List<ResolveInfo> resolves = packageManager.queryBroadcastReceivers(receiver_intent, PackageManager.GET_RESOLVED_FILTER);

            ResolveInfo minfo = null;
            if (resolves != null) {
                for (ResolveInfo info : resolves) {
                    // The first match from this package wins. If none matches, minfo stays null
                    // and the method returns null.
                    if (info.activityInfo != null && info.activityInfo.packageName.equals(context.getPackageName())) {
                        minfo = info;
                        break;
                    }
                }
            }
            if (minfo != null) {
                String receiver_name = minfo.activityInfo.name;
                // Loads the receiver class by reflection. It must have a public no-arg constructor
                // and be a TPushReceiver, or the exception is caught below.
                Class receiverClass = Class.forName(receiver_name);
                receiver = (TPushReceiver) receiverClass.newInstance();
            }

        } catch (Exception e) {
            // Any failure, such as a missing class, a failed constructor or a bad cast, is only
            // logged, so callers must handle a null receiver.
            Log.e(TAG, e.toString());

        }
        return receiver;
    }

    /**
     * 获取配置在AndroidManifests的TPushReceiver的类名
     *
     * @param receiver_action 参考{@link PushConstant#ACTION_REGISTER}和{@link PushConstant#ACTION_MESSAGE}
     */
    public static String getReceiverName(Context context, String receiver_action) {
        String receiver_name = null;
        Intent receiver_intent = new Intent(receiver_action);
        receiver_intent.setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        try {
            // This is the same query and first-match rule as getPushReceiver, but only the class
            // name is returned and nothing is created.
            List<ResolveInfo> resolves = packageManager.queryBroadcastReceivers(receiver_intent, PackageManager.GET_RESOLVED_FILTER);

            ResolveInfo minfo = null;
            if (resolves != null) {
                for (ResolveInfo info : resolves) {
                    if (info.activityInfo != null && info.activityInfo.packageName.equals(context.getPackageName())) {
                        minfo = info;
                        break;
                    }
                }
            }
            if (minfo != null) {
                receiver_name = minfo.activityInfo.name;
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());

        }
        return receiver_name;
    }

    public static ApplicationInfo getJumpAppInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // An empty or null package name means the calling app, whose info is returned with no
            // lookup.
            if (TextUtils.isEmpty(packageName)) {
                applicationInfo = context.getApplicationInfo();
            } else {
                // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept
                // their data; an unknown name is caught and gives null.
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if (null != packageInfo) {
                    applicationInfo = packageInfo.applicationInfo;
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo;
    }

    public static Intent getJumpIntent(Context context, TPMessage message) {
        Intent intent = null;
        // The jump type selects the target: 1 opens the package's launch activity, 2 parses an
        // intent URI, and 3 opens a web URL.
        switch (message.getNotifyJump()) {
            // The default case has no break, so an unknown jump type, for example 0, is logged and
            // then handled as type 1.
            default:
                Log.e(TAG, "notify_effect value is not right,just open lanucher");
            case 1:
                PackageManager pm = context.getPackageManager();
                // This returns null if the package has no launcher activity, and then no extras
                // are added below.
                intent = pm.getLaunchIntentForPackage(message
                        .getPackageName());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case 2:
                String intent_uri = message.getIntentUrl();
                if (TextUtils.isEmpty(intent_uri)) {
                    Log.e(TAG, "intent_uri is empty,cant't jump");
                    return null;
                }
                try {
                    // If parsing fails, the exception is only printed, intent stays null and the
                    // method returns null.
                    intent = Intent.parseUri(intent_uri,
                            Intent.URI_INTENT_SCHEME);
                    // Clearing the component and selector leaves the parsed intent to be resolved
                    // through its action and data only.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Removes any URI grant flags carried in the URI, so the opened activity gets
                    // no read or write access to URIs through this intent.
                    intent.setFlags(intent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If a package name is given, resolution is limited to that package.
                    if (!TextUtils.isEmpty(message.getPackageName())) {
                        intent.setPackage(message.getPackageName());
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                String web_uri = message.getWebUrl();
                if (TextUtils.isEmpty(web_uri)) {
                    Log.e(TAG, "web_uri is empty,cant't jump");
                    return null;
                }
                Uri uri = Uri.parse(web_uri);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;
        }
        // Each attach entry becomes an extra under the same key; for example, attach {"id": "7"}
        // adds extra "id" with value "7". This is skipped when no intent was built.
        if (intent != null && message.getAttach() != null
                && message.getAttach().size() > 0) {
            Iterator<String> keys = message.getAttach().keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                intent.putExtra(key, message.getAttach().get(key));
            }
        }
        return intent;
    }

    public static int getSmallIcon(Context context, String package_name) {
        int push_smallIcon = 0;
        try {
            Resources res = context.getResources();
            if (res != null) {
                // Looks up a drawable named tpush_icon in the given package through this context's
                // resources; getIdentifier returns 0 when there is no such drawable.
                push_smallIcon = res.getIdentifier(SMALL_ICON_NAME,
                        "drawable", package_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero means the lookup failed or threw, so the icon bundled with this library is used and
        // the result is never 0.
        if (push_smallIcon == 0) {
            //没找到消息栏图标,采用默认的
            push_smallIcon = R.drawable.push_small;
        }
        return push_smallIcon;
    }

}
