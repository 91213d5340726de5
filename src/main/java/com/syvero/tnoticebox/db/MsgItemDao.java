/*
 * greenDAO mapping between MsgItem and the MSG_ITEM table. Properties gives each field its column
 * index and name. createTable and dropTable issue the schema SQL. The two bindValues overloads
 * write an entity into an insert or update statement, and the readEntity and readKey methods
 * rebuild values from a cursor row. Every method relies on the same column order, id through
 * sendTime at indexes 0 to 5.
 */
package com.syvero.tnoticebox.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_ITEM".
 */
public class MsgItemDao extends AbstractDao<MsgItem, String> {

    public static final String TABLENAME = "MSG_ITEM";

    /**
     * Properties of entity MsgItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index that readEntity adds to the cursor offset, and
         * bind slots are that index plus one. The true flag marks _ID as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_ID");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property IndexNo = new Property(2, Long.class, "indexNo", false, "INDEX_NO");
        public final static Property AppId = new Property(3, Long.class, "appId", false, "APP_ID");
        public final static Property NoticeInfo = new Property(4, String.class, "noticeInfo", false, "NOTICE_INFO");
        public final static Property SendTime = new Property(5, long.class, "sendTime", false, "SEND_TIME");
    }


    public MsgItemDao(DaoConfig config) {
        super(config);
    }

    public MsgItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which is
        // harmless on an existing database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _ID is TEXT PRIMARY KEY NOT NULL, so duplicate or null ids are rejected. SEND_TIME is
        // NOT NULL because the field is a primitive.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_ITEM\" (" + //
                "\"_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msgId
                "\"INDEX_NO\" INTEGER," + // 2: indexNo
                "\"APP_ID\" INTEGER," + // 3: appId
                "\"NOTICE_INFO\" TEXT," + // 4: noticeInfo
                "\"SEND_TIME\" INTEGER NOT NULL );"); // 5: sendTime

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that does not exist does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Used with greenDAO's Database wrapper; it mirrors the SQLiteStatement overload below and
     * must be kept in step with it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgItem entity) {
        // Null fields are skipped rather than bound, so clearing first keeps a previous entity's
        // value from staying in the slot; a skipped slot then binds as SQL NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }

        Long indexNo = entity.getIndexNo();
        if (indexNo != null) {
            stmt.bindLong(3, indexNo);
        }

        Long appId = entity.getAppId();
        if (appId != null) {
            stmt.bindLong(4, appId);
        }

        String noticeInfo = entity.getNoticeInfo();
        if (noticeInfo != null) {
            stmt.bindString(5, noticeInfo);
        }
        // Always bound, because the primitive has no null case.
        stmt.bindLong(6, entity.getSendTime());
    }

    /**
     * Same binding for a raw Android SQLiteStatement; slots 1 to 6 follow column indexes 0 to 5.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgItem entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }

        Long indexNo = entity.getIndexNo();
        if (indexNo != null) {
            stmt.bindLong(3, indexNo);
        }

        Long appId = entity.getAppId();
        if (appId != null) {
            stmt.bindLong(4, appId);
        }

        String noticeInfo = entity.getNoticeInfo();
        if (noticeInfo != null) {
            stmt.bindString(5, noticeInfo);
        }
        stmt.bindLong(6, entity.getSendTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset and is returned as null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MsgItem readEntity(Cursor cursor, int offset) {
        // offset lets a row whose entity columns start later be read; with offset 3, id comes from
        // cursor column 3 and sendTime from column 8.
        MsgItem entity = new MsgItem( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // indexNo
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // appId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // noticeInfo
                cursor.getLong(offset + 5) // sendTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MsgItem entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same null checks
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndexNo(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAppId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setNoticeInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendTime(cursor.getLong(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(MsgItem entity, long rowId) {
        // The key is the string id supplied by the application, so the SQLite rowId is ignored and
        // the entity is left unchanged.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(MsgItem entity) {
        // Null-safe: a null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(MsgItem entity) {
        // Expects a non-null entity; an entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO write values back into existing instances, such as through
     * readEntity with an entity argument.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
