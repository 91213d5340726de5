/*
 * Owns one lazily created instance that opens a single encrypted greenDAO database through
 * SQLCipher, keeping the helper, raw database, wrapped Database and a static DaoSession together.
 * initDB records the context and user id and opens the database; switching to a different user id
 * closes it first and destroys the cached BaseDBMgr objects. getSession returns null until openDB
 * has run at least once. The file name is fixed, so every user id shares the same database file.
 */
package com.syvero.tskin.db;

import android.content.Context;
import android.text.TextUtils;

import com.syvero.tskin.db.entity.DaoMaster;
import com.syvero.tskin.db.entity.DaoSession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * 数据库管理类
 */
public class DBManager {

    /**
     * Managers registered under caller-chosen keys; clearCache destroys each one and empties the
     * map whenever the helper is closed.
     */
    private Map<String, BaseDBMgr> cache = new HashMap<>();
    private Context context;
    private String userId;
    private SQLiteDatabase sdb;
    private Database db;
    private ToonSQLiteOpenhelper helper;
    private static DaoSession session;
    /**
     * Schema version handed to the helper; onUpgrade does nothing, so raising it leaves the
     * existing tables as they are.
     */
    private static int version = 1;
    private static final String DATABASE_NAME = "tskin_store.db";

    public static DBManager getInstance() {
        return DBManagerHelper.mInstance;
    }

    public void initDB(Context context, String userID) {
        // A null context or empty user id leaves the current state untouched.
        if (context == null || TextUtils.isEmpty(userID)) {
            return;
        }
        // Example: opened for user A, then initDB(ctx, B) closes first and reopens; initDB(ctx, A)
        // while A is active simply gets the already open database back from openDB.
        if (!TextUtils.isEmpty(this.userId) && !this.userId.equals(userID) && isOpenDB()) {
            closeDB();//清空缓存数据
        }
        this.context = context;
        this.userId = userID;
        openDB(context);
    }


    public SQLiteDatabase openDB(Context context) {
        if (isOpenDB()) {
            return sdb;
        } else {
            String dbName = DATABASE_NAME;
            helper = new ToonSQLiteOpenhelper(context, dbName, null);
            db = helper.getEncryptedWritableDb("");
            sdb = (SQLiteDatabase) db.getRawDatabase();
            session = new DaoMaster(db).newSession();
            return sdb;
        }
    }

    /**
     * 判断db是否已经打开
     *
     * @return 是true  否false
     */
    public boolean isOpenDB() {
        // All three must be set; closeDB nulls helper and sdb but not the static session, and this
        // check still reports closed because helper is null.
        return (helper == null || sdb == null || session == null) ? false : true;
    }

    public void closeDB() {
        if (DBManager.getInstance() != null ) {
            if (helper != null) {
                helper.close();
                helper = null;
                sdb = null;
                clearCache();
            }
            // Clearing userId means the next initDB skips the user-switch check.
            if (!TextUtils.isEmpty(userId)) {
                userId = null;
            }
        }
    }

    public String getDBName() {
        return helper == null ? "" : helper.getDatabaseName();

    }

    private static class ToonSQLiteOpenhelper extends DatabaseOpenHelper {
        public ToonSQLiteOpenhelper(Context context, String name,
                android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(Database db) {
            // Plain CREATE TABLE is used; it runs only when the helper is creating a new database
            // file.
            DaoMaster.createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // do nothing
        }

    }

    public void addCache(String key, BaseDBMgr dbMgr) {
        cache.put(key, dbMgr);
    }

    public void clearCache() {
        if (cache != null) {
            // The map is cleared only after the loop, so the iterator never sees the map change
            // under it.
            Iterator<String> iterator = cache.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                BaseDBMgr dbMgr = cache.get(key);
                if (dbMgr != null) {
                    dbMgr.destroy();
                }
            }
            cache.clear();
        }
    }

    public DaoSession getSession() {
        return session;
    }

    public SQLiteDatabase getDatabase() {
        // Reopens with the context saved by the last initDB when the raw database is missing or
        // closed; before any initDB that context is null.
        return (sdb != null && sdb.isOpen()) ? sdb : openDB(context);
    }

    private static class DBManagerHelper {
        /**
         * Holder-class idiom: the instance is built when getInstance first touches this class, and
         * class initialization makes that thread-safe.
         */
        private static final DBManager mInstance = new DBManager();
    }
}
