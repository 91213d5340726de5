/*
 * Static helpers, plus one instance method, that read device state: available and total RAM, the
 * app's version code and name, external storage size, and a domain value. getAvailMemory,
 * isMemoryAvail and checkMemory all take the free-memory figure from ActivityManager.MemoryInfo.
 * isMemoryAvail and checkMemory show a long toast with the same no-save string when memory falls
 * under their own thresholds.
 */
package com.syvero.toongine.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.syvero.adapter.R;
import com.syvero.toongine.common.utils.ToonMetaData;
import com.syvero.toongine.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * systemUtils
 */
public class SystemUtils {

    private static final String TAG = SystemUtils.class.getSimpleName();

    // 最低可用内存，单位Byte
    private static final int MEM_MIN = 400 * 1024;

    /**
     * Returns availMem formatted by Formatter.formatFileSize into a readable size string, or null
     * when the activity service is unavailable.
     */
    public static String getAvailMemory(final Activity context) {
        String result = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            LogUtils.e(TAG, "系统剩余内存：%d", mi.availMem);

            // 将获取的内存大小规格化
            result = Formatter.formatFileSize(context.getBaseContext(), mi.availMem);
        }
        return result;
    }

    /**
     * If the service is null, the fresh MemoryInfo keeps its default availMem of 0, so callers see
     * no free memory and their checks fail.
     */
    public static long getAvailSystemMemory(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo ();
        if (am != null) {
            am.getMemoryInfo(mi);
        }
        return mi.availMem;
    }

    public static boolean isMemoryAvail(final Activity context){
        boolean available = true;
        // This threshold is 4,000,000 bytes, nearly ten times the MEM_MIN used by checkMemory;
        // 3,500,000 free bytes fails here but passes checkMemory.
        if (getAvailSystemMemory(context) < 4000000L) {
            ToastUtils.makeText(context, context.getString(R.string.toongine_os_no_save), Toast.LENGTH_LONG).show();
            available = false;
        }
        return available;
    }

    /**
     * 获取android总内存大小
     */
    public String getTotalMemory(final Activity context) {
        // The first line of /proc/meminfo has the form "MemTotal: <n> kB", so the total is the
        // second whitespace-separated token.
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        long initial_memory = 0;
        BufferedReader localBufferedReader = null;

        try {
            FileReader localFileReader = new FileReader(memInfoPath);
            localBufferedReader = new BufferedReader(localFileReader, 8192);
            String firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            if (firstLine != null) {
                String[] arrayOfString = firstLine.split("\\s+");
                for (String num : arrayOfString) {
                    Log.i(firstLine, num + "\t");
                }

                // For "MemTotal:  3881024 kB", the split gives "3881024" at index 1, and
                // multiplying by 1024 gives 3,974,168,576 bytes.
                initial_memory = Long.valueOf(arrayOfString[1]).longValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            }
            localBufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 将获取的内存大小规格化
        Context baseContext = context.getBaseContext();
        // If the file cannot be read, initial_memory stays 0 and the result is the formatted size
        // of zero bytes.
        return Formatter.formatFileSize(baseContext, initial_memory);
    }

    /**
     * 获取软件VersionCode
     */
    public static String getVersionCode(Context context) {
        // Returns null when the package manager or package info is missing, or when the app's own
        // package name is not found.
        String version = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    version = String.valueOf(packageInfo.versionCode);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "%s", e.getMessage());
        }
        return version;
    }

    /**
     * 获取软件VersionName
     */
    public static String getVersionName(Context context) {
        String version = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    // versionName is passed to String.valueOf(Object), so a null name comes back
                    // as the text "null" rather than a null reference.
                    version = String.valueOf(packageInfo.versionName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "%s", e.getMessage());
        }
        return version;
    }

    public static boolean checkMemory(final Activity activity) {
        try {
            // MEM_MIN is 400 × 1024 = 409,600 bytes. Any exception returns false without showing a
            // toast.
            boolean result = getAvailSystemMemory(activity) >= MEM_MIN;
            if (!result) {
                ToastUtils.makeText(activity, activity.getString(R.string.toongine_os_no_save), Toast.LENGTH_LONG).show();
            }
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取手机SD卡的总容量。
     *
     * @param context 读取SD卡总容量需要上下文环境。
     * @return SD卡总容量。
     */
    public static long getSDTotalSize(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Capacity is block size times block count, so 4096-byte blocks × 1,000,000 blocks gives
        // 4,096,000,000 bytes. The context is used only to format the log line.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long sdTotal = blockSize * totalBlocks;
        LogUtils.d(TAG, Formatter.formatFileSize(context, sdTotal));
        return sdTotal;
    }

    /**
     * 获取手机SD卡的剩余容量。
     *
     * @param context 读取SD卡容量需要上下文环境。
     * @return SD卡剩余容量。
     */
    public static long getSDAvailableSize(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Uses the blocks available to applications rather than all free blocks, then multiplies
        // by block size as in getSDTotalSize.
        long availableBlocks = stat.getAvailableBlocks();
        long sdAvail = blockSize * availableBlocks;
        LogUtils.d(TAG, Formatter.formatFileSize(context, sdAvail));
        return sdAvail;
    }

    public static  String getToonDomain(){
        // Passes through the domain constant held in ToonMetaData.
        return ToonMetaData.TOON_DOMAIN;
    }

}
