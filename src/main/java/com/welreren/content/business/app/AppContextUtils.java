/*
 * Static helpers shared across the app. They hold the application Context and keep a
 * weak-reference activity stack. They query ActivityManager for running services, processes and
 * tasks, and they cache the package name and PackageManager for the application-info and meta-data
 * readers. initApp must run before getAppContext, isAppAlive and isAppOnForeground, which
 * otherwise throw IllegalStateException. The meta-data getters read mContext directly and fall
 * back to their defaults when it is unset. The stack depends on callers pushing and popping in
 * lifecycle order.
 */
package com.welreren.content.business.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppContextUtils {
    /**
     * Weak entries keep no activity alive. popActivity skips cleared references, so they stay in
     * the list until finishAllActivity clears it.
     */
    private static ArrayList<WeakReference<Activity>> mActivityStack = new ArrayList<>();
    /**
     * Filled by the first getPackageName call and never reset.
     */
    private static String packageName;
    private static PackageManager manager;
    private static Context mContext;
    public static Context getAppContext(){
        if (mContext == null) {
            throw new IllegalStateException("AppContextUtils 's initApp not called!!!");
        }
        return mContext;
    };
    public static void initApp(Context app){
        // Only the application context is stored, so no activity is held through this field.
        mContext = app.getApplicationContext();
    };

    //堆栈中压入Activity
    public static void pushActivity(Activity act) {
        // There is no duplicate check. Pushing the same activity twice adds two entries, and
        // popActivity removes only the first match.
        mActivityStack.add(new WeakReference<Activity>(act));
    }

    //堆栈中推出Activity
    public static void popActivity(Activity act) {
        WeakReference<Activity> removeAct = null;
        for (WeakReference<Activity> wAct : mActivityStack) {
            // Matches by identity and skips entries whose activity was collected. With no match,
            // removeAct stays null and the list is unchanged.
            if (wAct.get() != null && wAct.get() == act) {
                removeAct = wAct;
                break;
            }
        }
        mActivityStack.remove(removeAct);
    }

    //关闭所有Activity
    public static void finishAllActivity() {
        // Finish is requested for each live activity, then every entry is dropped, including
        // cleared ones.
        for (WeakReference<Activity> wAct : mActivityStack) {
            if (wAct.get() != null) {
                wAct.get().finish();
            }
        }
        mActivityStack.clear();
    }

    //获取当前最顶层Activity
    public static Activity getCurrentActivity() {
        // The top is the last entry pushed. This returns null when that activity was collected,
        // even if older live entries remain.
        return mActivityStack.size() > 0 ? mActivityStack.get(mActivityStack.size() - 1).get() : null;
    }

    /**
     * 描述：获取服务所在的包名，找不到时返回当前包名.
     *
     * @param className 服务名字
     */
    public static String getBindPackageName(Context mContext, String className) {
        try {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // Integer.MAX_VALUE asks for every running service the system will report.
                List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
                if (serviceList != null && serviceList.size() > 0) {
                    int size = serviceList.size();
                    for (int i = 0; i < size; i++) {
                        // The first class-name match wins. With no match or any exception, the
                        // caller context's own package is returned.
                        if (serviceList.get(i).service.getClassName().equals(className)) {
                            return serviceList.get(i).service.getPackageName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mContext.getPackageName();
    }


    /**
     * 描述：判断服务是否后台运行.
     *
     * @param className 判断的服务名字
     *
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        try {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
                if (serviceList == null || serviceList.size() <= 0) {
                    return false;
                }

                int size = serviceList.size();
                for (int i = 0; i < size; i++) {
                    // Matches on class name alone, so a service in any package counts.
                    if (serviceList.get(i).service.getClassName().equals(className)) {
                        isRunning = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isRunning;
    }

    /**
     * @param className 判断的服务名字
     *
     */
    public static boolean isServiceRunningInContext(Context mContext, String className, String packageName) {
        boolean isRunning = false;
        try {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
                if (serviceList == null || serviceList.size() <= 0) {
                    return false;
                }

                int size = serviceList.size();
                for (int i = 0; i < size; i++) {
                    // packageName is compared with the service's own package.
                    if (serviceList.get(i).service.getClassName().equals(className) &&
                            TextUtils.equals(serviceList.get(i).service.getPackageName(), packageName)) {
                        isRunning = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isRunning;
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // A null process list or any exception lands in the catch, and the method returns
                // an empty string.
                Iterator<ActivityManager.RunningAppProcessInfo> iterator = activityManager.getRunningAppProcesses()
                        .iterator();
                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 描述：应用程序是否在前台运行
     */
    public static boolean isAppAlive() {
        ActivityManager activityManager = (ActivityManager)
                getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only a process named exactly the package name matches, so a process named
                // "pkg:sub" does not. It must also be at foreground importance.
                if (appProcess.processName.equals(getAppContext().getPackageName())) {
                    if (appProcess.importance ==
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //当期应用有Activity显示中
    public static boolean isAppOnForeground() {
        try {
            ActivityManager mActivityManager = (ActivityManager) getAppContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            String mPackageName = getAppContext().getPackageName();
            if (mActivityManager != null) {
                // Only the top task is fetched, and its top activity's package is compared with
                // this app's.
                List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(1);
                if (tasksInfo != null && tasksInfo.size() > 0) {
                    if (mPackageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断给定的activity是否正在显示
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // Compares the full class name of the top activity, for example "com.a.MainActivity".
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String getPackageName(Context context) {
        try {
            // The first context's package name is cached, and later contexts are ignored.
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static PackageManager getPackageManager(Context context) {
        try {
            // Cached like packageName, so the first context's PackageManager is reused.
            if (manager == null) {
                manager = context.getPackageManager();
            }
            return manager;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        try {
            PackageManager manager = getPackageManager(context);
            if (manager != null) {
                // GET_META_DATA makes metaData available. When the manifest has no meta-data
                // entries metaData is null, and the getters below catch the failure and return
                // their defaults.
                return manager.getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
            }

        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronized on the class, so concurrent calls run one at a time.
     */
    public static synchronized PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager manager = getPackageManager(context);
            if (manager != null) {
                return manager.getPackageInfo(getPackageName(context), PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean getBooleanMetaData(String name) {
        try {
            // A missing key reads as false, and any failure also returns false.
            return getApplicationInfo(mContext).metaData.getBoolean(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static String getStringMetaData(String name) {
        try {
            // A missing key returns null from the Bundle, while a failure returns an empty string.
            return getApplicationInfo(mContext).metaData.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getIntMetaData(String name) {
        return getIntMetaData(name, 0);

    }

    public static int getIntMetaData(String name, int defalutValue) {
        try {
            // Both a missing key and a failure yield defalutValue.
            return getApplicationInfo(mContext).metaData.getInt(name, defalutValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defalutValue;
    }
}
