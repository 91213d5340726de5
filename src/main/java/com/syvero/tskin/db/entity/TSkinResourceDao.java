/*
 * Maps TSkinResource objects to rows of TSKIN_RESOURCE and back for greenDAO. Each Properties
 * ordinal is the column position: bindValues fills statement parameter ordinal plus one, and
 * readEntity reads cursor column offset plus ordinal. The property list, the CREATE TABLE column
 * order, both bindValues and both readEntity must therefore keep the same order. The key is the
 * text resId, so inserts do not depend on SQLite row ids.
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
 * DAO for table "TSKIN_RESOURCE" (greenDAO): one row per skin, keyed by resId.
 */
public class TSkinResourceDao extends AbstractDao<TSkinResource, String> {

    /**
     * Must equal the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TSKIN_RESOURCE";

    /**
     * Properties of entity TSkinResource.
     */
    public static class Properties {
        /**
         * The only key property (fourth argument true), column RES_ID at ordinal 0.
         */
        public final static Property ResId = new Property(0, String.class, "resId", true, "RES_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ContextURL = new Property(3, String.class, "contextURL", false, "CONTEXT_URL");
        public final static Property Sequence = new Property(4, String.class, "sequence", false, "SEQUENCE");
        public final static Property ColourScheme = new Property(5, String.class, "colourScheme", false, "COLOUR_SCHEME");
        public final static Property ThumbnailURL = new Property(6, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        public final static Property PreviewImage = new Property(7, String.class, "previewImage", false, "PREVIEW_IMAGE");
        public final static Property Status = new Property(8, String.class, "status", false, "STATUS");
        /**
         * The one non-text property; it is stored as INTEGER 1 or 0.
         */
        public final static Property IsUpdate = new Property(9, boolean.class, "isUpdate", false, "IS_UPDATE");
        public final static Property LocalPath = new Property(10, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * Reserved columns are mapped like any other text column and can be null.
         */
        public final static Property Reserved1 = new Property(11, String.class, "reserved1", false, "RESERVED1");
        public final static Property Reserved2 = new Property(12, String.class, "reserved2", false, "RESERVED2");
        public final static Property Reserved3 = new Property(13, String.class, "reserved3", false, "RESERVED3");
    }

    /**
     * Used when the DAO runs without a session.
     */
    public TSkinResourceDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used by DaoSession, giving the DAO access to its session.
     */
    public TSkinResourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement is skipped on an existing table instead of failing,
        // giving CREATE TABLE IF NOT EXISTS "TSKIN_RESOURCE".
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // RES_ID is TEXT PRIMARY KEY NOT NULL, so inserting an entity with a null resId or with a
        // resId already stored fails.
        db.execSQL("CREATE TABLE " + constraint + "\"TSKIN_RESOURCE\" (" + //
                "\"RES_ID\" TEXT PRIMARY KEY NOT NULL," + //
                "\"NAME\" TEXT," + //
                "\"TITLE\" TEXT," + //
                "\"CONTEXT_URL\" TEXT," + //
                "\"SEQUENCE\" TEXT," + //
                "\"COLOUR_SCHEME\" TEXT," + //
                "\"THUMBNAIL_URL\" TEXT," + //
                "\"PREVIEW_IMAGE\" TEXT," + //
                "\"STATUS\" TEXT," + //
                "\"IS_UPDATE\" INTEGER NOT NULL," + //
                "\"LOCAL_PATH\" TEXT," + //
                "\"RESERVED1\" TEXT," + //
                "\"RESERVED2\" TEXT," + //
                "\"RESERVED3\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TSKIN_RESOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TSkinResource entity) {
        // Clearing first leaves every parameter NULL, so a null field skipped below is written as
        // SQL NULL rather than as the previous row's value.
        stmt.clearBindings();
        String resId = entity.getResId();
        if (resId != null) {
            // Parameters are 1-based: resId goes to 1, and reserved3 goes to 14, one above its
            // ordinal 13.
            stmt.bindString(1, resId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String contextURL = entity.getContextURL();
        if (contextURL != null) {
            stmt.bindString(4, contextURL);
        }
        String sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindString(5, sequence);
        }
        String colourScheme = entity.getColourScheme();
        if (colourScheme != null) {
            stmt.bindString(6, colourScheme);
        }
        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(7, thumbnailURL);
        }
        String previewImage = entity.getPreviewImage();
        if (previewImage != null) {
            stmt.bindString(8, previewImage);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
        // Always bound because IS_UPDATE is NOT NULL; true becomes 1 and false becomes 0.
        stmt.bindLong(10, entity.getIsUpdate() ? 1L : 0L);
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(11, localPath);
        }
        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(12, reserved1);
        }
        String reserved2 = entity.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(13, reserved2);
        }
        String reserved3 = entity.getReserved3();
        if (reserved3 != null) {
            stmt.bindString(14, reserved3);
        }
    }

    /**
     * Same binding as the DatabaseStatement version above, for a raw SQLiteStatement; a column
     * change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TSkinResource entity) {
        // Same reason as above: without clearing, a null field would keep the last bound value.
        stmt.clearBindings();
        String resId = entity.getResId();
        if (resId != null) {
            stmt.bindString(1, resId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String contextURL = entity.getContextURL();
        if (contextURL != null) {
            stmt.bindString(4, contextURL);
        }
        String sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindString(5, sequence);
        }
        String colourScheme = entity.getColourScheme();
        if (colourScheme != null) {
            stmt.bindString(6, colourScheme);
        }
        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(7, thumbnailURL);
        }
        String previewImage = entity.getPreviewImage();
        if (previewImage != null) {
            stmt.bindString(8, previewImage);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
        // Same NOT NULL rule as in the other bindValues.
        stmt.bindLong(10, entity.getIsUpdate() ? 1L : 0L);
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(11, localPath);
        }
        String reserved1 = entity.getReserved1();
        if (reserved1 != null) {
            stmt.bindString(12, reserved1);
        }
        String reserved2 = entity.getReserved2();
        if (reserved2 != null) {
            stmt.bindString(13, reserved2);
        }
        String reserved3 = entity.getReserved3();
        if (reserved3 != null) {
            stmt.bindString(14, reserved3);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at offset; a NULL key reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from the row that starts at offset in the cursor; with offset 0 the
     * local path comes from column 10, and with offset 14 from column 24.
     */
    @Override
    public TSkinResource readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, and since most are Strings, a reordered
        // constructor would still compile but swap fields.
        return new TSkinResource(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getShort(offset + 9) != 0,
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * Refills an existing entity from the row instead of creating one, using the same column
     * offsets as the other readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, TSkinResource entity, int offset) {
        entity.setResId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContextURL(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSequence(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColourScheme(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbnailURL(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPreviewImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        entity.setIsUpdate(cursor.getShort(offset + 9) != 0);
        entity.setLocalPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReserved1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReserved2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReserved3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    /**
     * The row id SQLite returns is ignored because the key is the text resId the entity already
     * carries.
     */
    @Override
    protected final String updateKeyAfterInsert(TSkinResource entity, long rowId) {
        return entity.getResId();
    }

    @Override
    public String getKey(TSkinResource entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getResId() : null;
    }

    @Override
    public boolean hasKey(TSkinResource entity) {
        // True when the entity carries a resId; the entity itself must not be null.
        return entity.getResId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows of this table can be updated in place by key.
        return true;
    }
}
