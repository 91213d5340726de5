/*
 * Sets up the assistant database schema at version 1 with one DAO and one table, and creates or
 * drops that table. Each newSession builds a DaoSession from the shared config map. OpenHelper
 * creates the table when the database file is new, and DevOpenHelper handles a version change by
 * dropping the table and creating it again.
 */
package com.syvero.assistant.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the assistant database schema (greenDAO style).
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this number makes DevOpenHelper drop the table and create it again, which loses
     * every cached message.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AssistantMessageDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AssistantMessageDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration puts a DaoConfig for the DAO into daoConfigMap, and each DaoSession clones
        // its config from that map.
        registerDaoClass(AssistantMessageDao.class);
    }

    public DaoSession newSession() {
        // Session scope: within one session, loading the same row twice returns the same entity
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a new database file, so the tables cannot exist yet and no IF
            // NOT EXISTS is needed.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates the tables on a schema upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Drops with IF EXISTS, so this works even if a table is missing, then recreates empty
            // tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
