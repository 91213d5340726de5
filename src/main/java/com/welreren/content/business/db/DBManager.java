/*
 * Process-wide holder of one SQLiteOpenHelper for the content database. getDatabase creates the
 * helper from the application context on its first call and returns a writable database. closeDB
 * closes the helper and clears the reference, so the next getDatabase call opens the database
 * again. Both methods are synchronized on the singleton.
 */
package com.welreren.content.business.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welreren.content.business.app.AppContextUtils;

/**
 * Owner of the content module's local database ("content.db"): opened on first use, closed at
 * logout.
 */
public class DBManager {

    private static final String DB_NAME = "content.db";
    private static final DBManager INSTANCE = new DBManager();
    private SQLiteOpenHelper mHelper;

    public static DBManager getInstance() {
        return INSTANCE;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (mHelper == null) {
            Context context = AppContextUtils.getAppContext();
            // Version 1 with empty create and upgrade hooks, so this helper creates no tables.
            mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return mHelper.getWritableDatabase();
    }

    public synchronized void closeDB() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }
}
