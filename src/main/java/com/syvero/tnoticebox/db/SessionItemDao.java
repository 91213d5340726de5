/*
 * greenDAO mapping between SessionItem and the SESSION_ITEM table. Properties fixes the column
 * indexes, with APP_ID at 0 through UN_READ_COUNT at 6. bindValues writes an entity into a
 * statement using slots one higher than those indexes, and readEntity and readKey rebuild values
 * from a cursor in the same order. Because the key column is an INTEGER PRIMARY KEY,
 * updateKeyAfterInsert copies the row id SQLite chose back into the entity.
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
 * DAO for table "SESSION_ITEM".
 */
public class SessionItemDao extends AbstractDao<SessionItem, Long> {

    public static final String TABLENAME = "SESSION_ITEM";

    /**
     * Properties of entity SessionItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks APP_ID as the primary key. The index 0 is the cursor offset used by
         * readKey and readEntity, and bind slot 1 is that index plus one.
         */
        public final static Property AppId = new Property(0, Long.class, "appId", true, "APP_ID");
        public final static Property AppIcon = new Property(1, String.class, "appIcon", false, "APP_ICON");
        public final static Property AppTitle = new Property(2, String.class, "appTitle", false, "APP_TITLE");
        public final static Property LastIndexNo = new Property(3, int.class, "lastIndexNo", false, "LAST_INDEX_NO");
        public final static Property LastNoticeTitle = new Property(4, String.class, "lastNoticeTitle", false, "LAST_NOTICE_TITLE");
        public final static Property LastSendTime = new Property(5, long.class, "lastSendTime", false, "LAST_SEND_TIME");
        public final static Property UnReadCount = new Property(6, int.class, "unReadCount", false, "UN_READ_COUNT");
    }


    public SessionItemDao(DaoConfig config) {
        super(config);
    }

    public SessionItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists turns the statement into CREATE TABLE IF NOT EXISTS, so reopening an
        // existing file is harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // APP_ID as INTEGER PRIMARY KEY stands for the SQLite rowid, so a null appId gets a new
        // value on insert. The int and long columns are NOT NULL because their fields are
        // primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_ITEM\" (" + //
                "\"APP_ID\" INTEGER PRIMARY KEY ," + // 0: appId
                "\"APP_ICON\" TEXT," + // 1: appIcon
                "\"APP_TITLE\" TEXT," + // 2: appTitle
                "\"LAST_INDEX_NO\" INTEGER NOT NULL ," + // 3: lastIndexNo
                "\"LAST_NOTICE_TITLE\" TEXT," + // 4: lastNoticeTitle
                "\"LAST_SEND_TIME\" INTEGER NOT NULL ," + // 5: lastSendTime
                "\"UN_READ_COUNT\" INTEGER NOT NULL );"); // 6: unReadCount

    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when asked, so dropping a missing table otherwise fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Wrapper-statement overload; it must bind exactly as the SQLiteStatement overload below does.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionItem entity) {
        // Nullable fields are skipped rather than bound, so clearing first keeps an earlier
        // entity's values out of those slots.
        stmt.clearBindings();

        Long appId = entity.getAppId();
        if (appId != null) {
            stmt.bindLong(1, appId);
        }

        String appIcon = entity.getAppIcon();
        if (appIcon != null) {
            stmt.bindString(2, appIcon);
        }

        String appTitle = entity.getAppTitle();
        if (appTitle != null) {
            stmt.bindString(3, appTitle);
        }
        // The primitive fields lastIndexNo, lastSendTime and unReadCount are always bound; an
        // unset one writes 0.
        stmt.bindLong(4, entity.getLastIndexNo());

        String lastNoticeTitle = entity.getLastNoticeTitle();
        if (lastNoticeTitle != null) {
            stmt.bindString(5, lastNoticeTitle);
        }
        stmt.bindLong(6, entity.getLastSendTime());
        stmt.bindLong(7, entity.getUnReadCount());
    }

    /**
     * Same slot layout for a raw SQLiteStatement: appId in slot 1 through unReadCount in slot 7.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionItem entity) {
        stmt.clearBindings();

        Long appId = entity.getAppId();
        if (appId != null) {
            stmt.bindLong(1, appId);
        }

        String appIcon = entity.getAppIcon();
        if (appIcon != null) {
            stmt.bindString(2, appIcon);
        }

        String appTitle = entity.getAppTitle();
        if (appTitle != null) {
            stmt.bindString(3, appTitle);
        }
        stmt.bindLong(4, entity.getLastIndexNo());

        String lastNoticeTitle = entity.getLastNoticeTitle();
        if (lastNoticeTitle != null) {
            stmt.bindString(5, lastNoticeTitle);
        }
        stmt.bindLong(6, entity.getLastSendTime());
        stmt.bindLong(7, entity.getUnReadCount());
    }

    /**
     * The key is read with getLong from column 0 relative to offset, or as null when that column
     * is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SessionItem readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull. The primitive columns are read directly
        // because the schema forbids NULL there; lastIndexNo and unReadCount use getInt and
        // lastSendTime uses getLong.
        SessionItem entity = new SessionItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // appId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appIcon
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appTitle
                cursor.getInt(offset + 3), // lastIndexNo
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastNoticeTitle
                cursor.getLong(offset + 5), // lastSendTime
                cursor.getInt(offset + 6) // unReadCount
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SessionItem entity, int offset) {
        // Refreshes an existing instance field by field in the same column order as the
        // constructor form.
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastIndexNo(cursor.getInt(offset + 3));
        entity.setLastNoticeTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastSendTime(cursor.getLong(offset + 5));
        entity.setUnReadCount(cursor.getInt(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(SessionItem entity, long rowId) {
        // The rowid SQLite used becomes the appId; inserting an item with a null appId that lands
        // as row 7 leaves appId set to 7. When appId is supplied, the rowId equals it.
        entity.setAppId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SessionItem entity) {
        // Null-safe: a null entity yields a null key.
        return entity != null ? entity.getAppId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(SessionItem entity) {
        // Expects a non-null entity; a null appId means the row has not been inserted yet.
        return entity.getAppId() != null;
    }

    /**
     * Allows greenDAO to refresh existing SessionItem instances in place from the database.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
