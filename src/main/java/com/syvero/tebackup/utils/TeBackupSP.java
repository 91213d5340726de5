/*
 * Persists one string, the cloud-disk data source, holding the SharedPreferences and a single
 * shared Editor in static fields.
 */
package com.syvero.tebackup.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvero.tutils.TAppManager;

/**
 * Singleton over the private preferences file "garlatro_tebackup". The first getInstance call needs
 * TAppManager's context to be available.
 */
public class TeBackupSP {
    private static final String SH_DATA_NAME = "garlatro_tebackup";
    private static volatile TeBackupSP uniqueInstance;
    private static SharedPreferences saveInfo;
    private static SharedPreferences.Editor saveEditor;
    private static final String CP_DATA_SOURCE = "cp_data_source";// 云盘sp存储数据来源

    private TeBackupSP() {

    }

    /**
     * Double-checked locking on the class: the volatile field lets later calls skip the lock, and
     * the inner check stops two threads from each creating an instance.
     */
    public static TeBackupSP getInstance() {
        if (uniqueInstance == null) {
            synchronized (TeBackupSP.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new TeBackupSP();
                    saveInfo = TAppManager.getContext().getSharedPreferences(SH_DATA_NAME, Context.MODE_PRIVATE);
                    saveEditor = saveInfo.edit();
                    saveEditor.apply();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * 保存云盘数据来源
     */
    public void saveCPDataSource(String source) {
        synchronized (TeBackupSP.class) {
            // Writes go through the shared editor under the class lock and commit synchronously,
            // so the value is stored when this returns.
            saveEditor.putString(CP_DATA_SOURCE, source);
            saveEditor.commit();
        }
    }

    /**
     * 获取云盘数据来源
     */
    public String getCPDataSource() {
        synchronized (TeBackupSP.class) {
            // Returns an empty string when nothing has been saved.
            return saveInfo.getString(CP_DATA_SOURCE, "");
        }
    }

}
