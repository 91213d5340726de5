/*
 * Lazily created singleton over the private sp_launcher preferences file, storing the welcome-page
 * data and an old version string. getInstance must run first, since it fills the static
 * preferences and editor that every save and get method uses.
 */
package com.syvero.launcher.uitls;

import android.content.SharedPreferences;

import com.syvero.launcher.basic.ToonApplication;

public class SharedPreferencesSystemUtil {

    private static final String SH_DATA_NAME       = "sp_launcher"; //数据名字
    private static final String WELCOME_PAGE_DATA       = "welcome_page_data"; //欢迎页数据键
    private static SharedPreferences saveInfo;		//存放到sharedpreferences存储中
    private static SharedPreferences.Editor saveEditor;
    private static volatile SharedPreferencesSystemUtil uniqueInstance;

    private static final String OLD_VERSION = "old_version";
    private SharedPreferencesSystemUtil() {}

    public static SharedPreferencesSystemUtil getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check stops two racing threads from both initialising.
        if (uniqueInstance == null) {
            synchronized (SharedPreferencesSystemUtil.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new SharedPreferencesSystemUtil();
                    saveInfo = ToonApplication.getInstance().getSharedPreferences(SH_DATA_NAME,
                            android.content.Context.MODE_PRIVATE);
                    // One editor is kept and shared by all saves; commit writes synchronously and
                    // returns whether the write succeeded.
                    saveEditor = saveInfo.edit();//存入数据
                    saveEditor.apply();
                }
            }
        }
        return uniqueInstance;
    }


    /**
     * 存储欢迎页
     */
    public boolean saveWelcomePageData(String welcome){
        saveEditor.putString(WELCOME_PAGE_DATA, welcome);
        return saveEditor.commit();
    }
    /**
     * 获取欢迎页
     */
    public String getWelcomePageData(){
        // Returns the empty string when nothing was saved.
        return saveInfo.getString(WELCOME_PAGE_DATA, "");
    }
    /**
     * 保存老版本
     */
    public boolean saveOldVersion(String oldVersion){
        saveEditor.putString(OLD_VERSION, oldVersion);
        return saveEditor.commit();
    }
    /**
     * 获取老版本
     */
    public String getOldVersion(){
        return saveInfo.getString(OLD_VERSION, "");
    }
}
