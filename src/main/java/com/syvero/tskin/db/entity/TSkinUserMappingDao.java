/*
 * Maps TSkinUserMapping objects to the skin_user_mapping table for greenDAO: five TEXT columns,
 * with USER_ID as primary key, then RES_ID and three reserved columns. The static helpers create
 * and drop the table, the two bindValues overloads write an entity into a prepared statement, and
 * readKey and the readEntity pair turn cursor columns back into values and objects. Because the
 * key is the user id, each user id has at most one row, and after an insert the user id, not the
 * SQLite row id, stays the entity's key.
 */
package com.syvero.tskin.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "skin_user_mapping".
*/
public class TSkinUserMappingDao extends AbstractDao<TSkinUserMapping, String> {

    public static final String TABLENAME = "skin_user_mapping";

    /**
     * Properties of entity TSkinUserMapping.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the column order in createTable and the cursor offsets used when
         * reading; only UserId is flagged as primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property ResId = new Property(1, String.class, "resId", false, "RES_ID");
        public final static Property Reserved1 = new Property(2, String.class, "reserved1", false, "RESERVED1");
        public final static Property Reserved2 = new Property(3, String.class, "reserved2", false, "RESERVED2");
        public final static Property Reserved3 = new Property(4, String.class, "reserved3", false, "RESERVED3");
    }


    public TSkinUserMappingDao(DaoConfig config) {
        super(config);
    }
    
    public TSkinUserMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"skin_user_mapping\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"RES_ID\" TEXT," + // 1: resId
                "\"RESERVED1\" TEXT," + // 2: reserved1
                "\"RESERVED2\" TEXT," + // 3: reserved2
                "\"RESERVED3\" TEXT);"); // 4: reserved3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: ifExists false yields DROP TABLE "skin_user_mapping", which fails if the table
        // is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"skin_user_mapping\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TSkinUserMapping entity) {
        // Cleared first because null fields are skipped below; without it a reused statement would
        // keep the previous entity's value in that slot instead of SQL NULL.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Statement indexes are 1-based, so property ordinal 0 binds at index 1.
            stmt.bindString(1, userId);
        }
 
        String resId = entity.getResId();
        if (resId != null) {
            stmt.bindString(2, resId);
        }
 
        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(3, reserved1);
        }
 
        String reserved2 = entity.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(4, reserved2);
        }
 
        String reserved3 = entity.getReserved3();
        if (reserved3 != null) {
            stmt.bindString(5, reserved3);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TSkinUserMapping entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement type;
        // both must change together when columns change.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String resId = entity.getResId();
        if (resId != null) {
            stmt.bindString(2, resId);
        }
 
        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(3, reserved1);
        }
 
        String reserved2 = entity.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(4, reserved2);
        }
 
        String reserved3 = entity.getReserved3();
        if (reserved3 != null) {
            stmt.bindString(5, reserved3);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset lets this entity's columns start anywhere in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TSkinUserMapping readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so a SQL NULL becomes a Java null.
        TSkinUserMapping entity = new TSkinUserMapping( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reserved1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reserved2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // reserved3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TSkinUserMapping entity, int offset) {
        // Overwrites all five fields of an existing object, refreshing it in place rather than
        // building a new one.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setResId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReserved1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReserved2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReserved3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TSkinUserMapping entity, long rowId) {
        // The rowId is ignored because the string user id is the key, so it is returned unchanged.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TSkinUserMapping entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TSkinUserMapping entity) {
        // Requires a non-null entity; one whose user id is still null counts as having no key.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls to write rows that already exist.
        return true;
    }
    
}
