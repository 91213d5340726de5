/*
 * Entry point to the notice-box SQLite schema at version 1. It registers the DAO classes for the
 * MSG_ITEM and SESSION_ITEM tables. Each newSession builds a DaoSession over the same database and
 * the DAO configuration collected at construction. createAllTables and dropAllTables act on both
 * tables in a fixed order, and OpenHelper wires table creation into the first open of a database
 * file.
 */
package com.syvero.tnoticebox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the notice-box schema (greenDAO): creates the MSG_ITEM and SESSION_ITEM tables and
 * hands out sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to OpenHelper, so the schema and the helper agree on
     * the version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        MsgItemDao.createTable(db, ifNotExists);
        SessionItemDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MsgItemDao.dropTable(db, ifExists);
        SessionItemDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MsgItemDao.class);
        registerDaoClass(SessionItemDao.class);
    }

    public DaoSession newSession() {
        // Session scope means an entity loaded twice through the same session comes back as the
        // same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only on a database file that has no
            // tables yet.
            createAllTables(db, false);
        }
    }
}
