/*
 * Defines the greenDAO mapping between the AssistantMessage entity and the ASSISTANT_MESSAGE
 * SQLite table. createTable and dropTable run the DDL. The bindValues overloads write entity
 * fields into insert and update statements, and the readEntity and readKey methods read cursor
 * columns back. updateKeyAfterInsert writes the row id assigned by SQLite back into the entity.
 * Column order is the same in the Properties ordinals, the CREATE TABLE statement, the bind
 * indices 1 to 5 and the cursor offsets 0 to 4, and all of them must change together.
 */
package com.syvero.assistant.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syvero.assistant.db.entity.AssistantMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "ASSISTANT_MESSAGE" (greenDAO style).
 */
public class AssistantMessageDao extends AbstractDao<AssistantMessage, Long> {

    /**
     * The same table name is hard-coded in the SQL strings of createTable and dropTable.
     */
    public static final String TABLENAME = "ASSISTANT_MESSAGE";

    /** Columns of the table. */
    public static class Properties {
        /**
         * The key is a boxed Long, so null means the entity has no row id yet; it maps to the
         * "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property MsgTo = new Property(2, String.class, "msgTo", false, "MSG_TO");
        /**
         * A primitive long backed by a NOT NULL column, so it is always bound and read without a
         * null check.
         */
        public final static Property SendTime = new Property(3, long.class, "sendTime", false, "SEND_TIME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
    }

    public AssistantMessageDao(DaoConfig config) {
        super(config);
    }

    public AssistantMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, creating a table that already exists fails in SQLite.
        // AUTOINCREMENT makes SQLite assign an increasing id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSISTANT_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MSG_ID\" TEXT," +
                "\"MSG_TO\" TEXT," +
                "\"SEND_TIME\" INTEGER NOT NULL ," +
                "\"CONTENT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSISTANT_MESSAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssistantMessage entity) {
        // The statement is reused across entities, so clearing it first makes every skipped null
        // field bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // The id is bound only when it is set; with no id, SQLite assigns one on insert.
            stmt.bindLong(1, id);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
        String msgTo = entity.getMsgTo();
        if (msgTo != null) {
            stmt.bindString(3, msgTo);
        }
        stmt.bindLong(4, entity.getSendTime());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AssistantMessage entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
        String msgTo = entity.getMsgTo();
        if (msgTo != null) {
            stmt.bindString(3, msgTo);
        }
        stmt.bindLong(4, entity.getSendTime());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; the key is the first of them.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AssistantMessage readEntity(Cursor cursor, int offset) {
        return new AssistantMessage(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, AssistantMessage entity, int offset) {
        // Refills an existing instance instead of creating one, column by column in Properties
        // order.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgTo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendTime(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(AssistantMessage entity, long rowId) {
        // Writes the SQLite row id into the entity, so later updates and deletes of the same
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AssistantMessage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AssistantMessage entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table in place.
        return true;
    }
}
