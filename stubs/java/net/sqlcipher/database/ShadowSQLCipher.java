/*
 * Stand-in for SQLCipher's native library (libsqlcipher.so, built for Android only): Robolectric
 * shadows giving the native methods of net.sqlcipher's SQLiteDatabase, SQLiteCompiledSql,
 * SQLiteProgram, SQLiteStatement, SQLiteQuery and CursorWindow Java bodies, on top of the SQLite
 * engine Robolectric runs for android.database.sqlite. The library's Java code (greenDAO's
 * encrypted helper, SQLiteOpenHelper, cursors) runs unchanged. Keys are accepted but nothing is
 * encrypted. Use: shadows = the nested classes, instrumentedPackages = "net.sqlcipher".
 */
package net.sqlcipher.database;

import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native handles (mNativeHandle, nStatement, nWindow) are set to 1 only as markers, and no SQL is
 * prepared until a statement or query actually runs. Each execute, simple query, window fill or
 * column lookup compiles the stored SQL anew on the Android database, then replays the bindings
 * kept in the program's map.
 */
public final class ShadowSQLCipher {
    private ShadowSQLCipher() {
    }

    /** The nested shadows, for @Config(shadows = ...). */
    public static final Class<?>[] ALL = {ShadowDatabase.class, ShadowCompiledSql.class, ShadowProgram.class,
            ShadowStatement.class, ShadowQuery.class, ShadowWindow.class};

    @Implements(value = SQLiteDatabase.class, isInAndroidSdk = false)
    public static class ShadowDatabase {
        @RealObject
        SQLiteDatabase real;
        android.database.sqlite.SQLiteDatabase db;

        @Implementation
        protected static void setICURoot(String path) {
        }

        @Implementation
        protected static int releaseMemory() {
            return 0;
        }

        @Implementation
        protected void dbopen(String path, int flags) {
            // Only read-only without CREATE_IF_NECESSARY opens read-only. Every other flag set,
            // including plain read-write, opens with CREATE_IF_NECESSARY, so a missing file is
            // created here, unlike the native library, which opens without creating when that flag
            // is absent.
            db = android.database.sqlite.SQLiteDatabase.openDatabase(path, null,
                    (flags & SQLiteDatabase.OPEN_READONLY) != 0 && (flags & SQLiteDatabase.CREATE_IF_NECESSARY) == 0
                            ? android.database.sqlite.SQLiteDatabase.OPEN_READONLY
                            : android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY);
            ReflectionHelpers.setField(real, "mNativeHandle", 1L);
        }

        @Implementation
        protected void dbclose() {
            if (db != null) {
                db.close();
                db = null;
            }
            ReflectionHelpers.setField(real, "mNativeHandle", 0L);
        }

        @Implementation
        protected void native_execSQL(String sql) {
            exec(sql);
        }

        @Implementation
        protected void native_rawExecSQL(String sql) {
            exec(sql);
        }

        private void exec(String sql) {
            String head = sql.trim().toUpperCase();
            if (head.startsWith("SELECT") || (head.startsWith("PRAGMA") && !head.contains("="))) {
                Cursor c = db.rawQuery(sql, null);
                c.moveToFirst();
                c.close();
            } else {
                db.execSQL(sql);
            }
        }

        @Implementation
        protected long lastInsertRow() {
            return android.database.DatabaseUtils.longForQuery(db, "SELECT last_insert_rowid()", null);
        }

        @Implementation
        protected int lastChangeCount() {
            return (int) android.database.DatabaseUtils.longForQuery(db, "SELECT changes()", null);
        }

        @Implementation
        protected void native_setLocale(String locale, int flags) {
        }

        @Implementation
        protected void enableSqlTracing(String path) {
        }

        @Implementation
        protected void enableSqlProfiling(String path) {
        }

        @Implementation
        protected int native_getDbLookaside() {
            return 0;
        }

        @Implementation
        protected int native_status(int operation, boolean reset) {
            return 0;
        }

        @Implementation
        protected void native_key(char[] key) {
        }

        @Implementation
        protected void native_rekey(String key) {
        }

        @Implementation
        protected void key(byte[] key) {
        }

        @Implementation
        protected void key_mutf8(char[] key) {
        }

        @Implementation
        protected void rekey(byte[] key) {
        }
    }

    @Implements(className = "net.sqlcipher.database.SQLiteCompiledSql", isInAndroidSdk = false)
    public static class ShadowCompiledSql {
        @RealObject
        Object real;

        @Implementation
        protected void native_compile(String sql) {
            ReflectionHelpers.setField(real, "nStatement", 1L);
        }

        @Implementation
        protected void native_finalize() {
        }
    }

    @Implements(value = SQLiteProgram.class, isInAndroidSdk = false)
    public static class ShadowProgram {
        @RealObject
        SQLiteProgram program;
        final Map<Integer, Object> binds = new HashMap<>();

        android.database.sqlite.SQLiteDatabase db() {
            SQLiteDatabase database = ReflectionHelpers.getField(program, "mDatabase");
            return ((ShadowDatabase) Shadow.extract(database)).db;
        }

        String sql() {
            return ReflectionHelpers.getField(program, "mSql");
        }

        void bindTo(android.database.sqlite.SQLiteProgram target) {
            for (Map.Entry<Integer, Object> e : binds.entrySet()) {
                Object v = e.getValue();
                if (v == null) {
                    target.bindNull(e.getKey());
                } else if (v instanceof Long) {
                    target.bindLong(e.getKey(), (Long) v);
                } else if (v instanceof Double) {
                    target.bindDouble(e.getKey(), (Double) v);
                } else if (v instanceof byte[]) {
                    target.bindBlob(e.getKey(), (byte[]) v);
                } else {
                    target.bindString(e.getKey(), v.toString());
                }
            }
        }

        Cursor query() {
            return db().rawQueryWithFactory(new android.database.sqlite.SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(android.database.sqlite.SQLiteDatabase db, SQLiteCursorDriver driver,
                                        String editTable, android.database.sqlite.SQLiteQuery query) {
                    bindTo(query);
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql(), null, null);
        }

        /**
         * Unlike the native library, which prepares the SQL here and throws on a syntax error,
         * this stub only marks the statement as compiled, so a bad statement fails later, when it
         * is run.
         */
        @Implementation
        protected void native_compile(String sql) {
            ReflectionHelpers.setField(program, "nStatement", 1L);
        }

        @Implementation
        protected void native_finalize() {
        }

        @Implementation
        protected void native_bind_null(int index) {
            binds.put(index, null);
        }

        @Implementation
        protected void native_bind_long(int index, long value) {
            binds.put(index, value);
        }

        @Implementation
        protected void native_bind_double(int index, double value) {
            binds.put(index, value);
        }

        @Implementation
        protected void native_bind_string(int index, String value) {
            binds.put(index, value);
        }

        @Implementation
        protected void native_bind_blob(int index, byte[] value) {
            binds.put(index, value);
        }

        @Implementation
        protected void native_clear_bindings() {
            binds.clear();
        }
    }

    @Implements(value = SQLiteStatement.class, isInAndroidSdk = false)
    public static class ShadowStatement extends ShadowProgram {
        private android.database.sqlite.SQLiteStatement compile() {
            android.database.sqlite.SQLiteStatement statement = db().compileStatement(sql());
            bindTo(statement);
            return statement;
        }

        @Implementation
        protected void native_execute() {
            try (android.database.sqlite.SQLiteStatement s = compile()) {
                s.execute();
            }
        }

        @Implementation
        protected long native_1x1_long() {
            try (android.database.sqlite.SQLiteStatement s = compile()) {
                return s.simpleQueryForLong();
            }
        }

        @Implementation
        protected String native_1x1_string() {
            try (android.database.sqlite.SQLiteStatement s = compile()) {
                return s.simpleQueryForString();
            }
        }
    }

    @Implements(value = SQLiteQuery.class, isInAndroidSdk = false)
    public static class ShadowQuery extends ShadowProgram {
        /** Puts the rows from startPos on into the window; returns the number of rows of the result. */
        @Implementation
        protected int native_fill_window(net.sqlcipher.CursorWindow window, int startPos, int offset, int maxRead,
                                         int lastPos) {
            // The stub ignores offset, maxRead and lastPos. It reruns the whole query on every
            // call and appends every row from startPos onward without any window size limit, where
            // the native library stops once the window is full.
            ShadowWindow rows = Shadow.extract(window);
            try (Cursor c = query()) {
                int columns = c.getColumnCount();
                rows.numColumns = columns;
                for (int i = startPos; c.moveToPosition(i); i++) {
                    Object[] row = new Object[columns];
                    for (int col = 0; col < columns; col++) {
                        switch (c.getType(col)) {
                            case Cursor.FIELD_TYPE_INTEGER:
                                row[col] = c.getLong(col);
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                row[col] = c.getDouble(col);
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                row[col] = c.getBlob(col);
                                break;
                            case Cursor.FIELD_TYPE_STRING:
                                row[col] = c.getString(col);
                                break;
                            default:
                                row[col] = null;
                        }
                    }
                    rows.rows.add(row);
                }
                return c.getCount();
            }
        }

        @Implementation
        protected int native_column_count() {
            try (Cursor c = query()) {
                return c.getColumnCount();
            }
        }

        @Implementation
        protected String native_column_name(int index) {
            try (Cursor c = query()) {
                return c.getColumnName(index);
            }
        }
    }

    @Implements(value = net.sqlcipher.CursorWindow.class, isInAndroidSdk = false)
    public static class ShadowWindow extends org.robolectric.shadows.ShadowCursorWindow {
        @RealObject
        net.sqlcipher.CursorWindow real;
        final List<Object[]> rows = new ArrayList<>();
        int numColumns;

        private Object at(int row, int col) {
            return row >= 0 && row < rows.size() && col >= 0 && col < numColumns ? rows.get(row)[col] : null;
        }

        private boolean put(Object value, int row, int col) {
            if (row < 0 || row >= rows.size() || col < 0 || col >= numColumns) {
                return false;
            }
            rows.get(row)[col] = value;
            return true;
        }

        @Implementation
        protected void native_init(boolean localOnly) {
            ReflectionHelpers.setField(real, "nWindow", 1L);
        }

        @Implementation
        protected void native_init(IBinder binder) {
        }

        /**
         * Remote windows are not supported: no binder is returned here, and the binder passed to
         * native_init is ignored.
         */
        @Implementation
        protected IBinder native_getBinder() {
            return null;
        }

        @Implementation
        protected int getNumRows_native() {
            return rows.size();
        }

        @Implementation
        protected boolean setNumColumns_native(int columns) {
            numColumns = columns;
            return true;
        }

        @Implementation
        protected boolean allocRow_native() {
            rows.add(new Object[numColumns]);
            return true;
        }

        @Implementation
        protected void freeLastRow_native() {
            if (!rows.isEmpty()) {
                rows.remove(rows.size() - 1);
            }
        }

        @Implementation
        protected boolean putBlob_native(byte[] value, int row, int col) {
            return put(value, row, col);
        }

        @Implementation
        protected boolean putString_native(String value, int row, int col) {
            return put(value, row, col);
        }

        @Implementation
        protected boolean putLong_native(long value, int row, int col) {
            return put(value, row, col);
        }

        @Implementation
        protected boolean putDouble_native(double value, int row, int col) {
            return put(value, row, col);
        }

        @Implementation
        protected boolean putNull_native(int row, int col) {
            return put(null, row, col);
        }

        @Implementation
        protected int getType_native(int row, int col) {
            Object v = at(row, col);
            if (v == null) {
                return Cursor.FIELD_TYPE_NULL;
            }
            if (v instanceof Long) {
                return Cursor.FIELD_TYPE_INTEGER;
            }
            if (v instanceof Double) {
                return Cursor.FIELD_TYPE_FLOAT;
            }
            return v instanceof byte[] ? Cursor.FIELD_TYPE_BLOB : Cursor.FIELD_TYPE_STRING;
        }

        @Implementation
        protected boolean isNull_native(int row, int col) {
            return at(row, col) == null;
        }

        @Implementation
        protected boolean isBlob_native(int row, int col) {
            Object v = at(row, col);
            return v == null || v instanceof byte[];
        }

        @Implementation
        protected boolean isString_native(int row, int col) {
            Object v = at(row, col);
            return v == null || v instanceof String;
        }

        @Implementation
        protected boolean isInteger_native(int row, int col) {
            return at(row, col) instanceof Long;
        }

        @Implementation
        protected boolean isFloat_native(int row, int col) {
            return at(row, col) instanceof Double;
        }

        @Implementation
        protected byte[] getBlob_native(int row, int col) {
            Object v = at(row, col);
            return v == null || v instanceof byte[] ? (byte[]) v : v.toString().getBytes();
        }

        @Implementation
        protected String getString_native(int row, int col) {
            Object v = at(row, col);
            return v == null ? null : v instanceof byte[] ? new String((byte[]) v) : v.toString();
        }

        @Implementation
        protected char[] copyStringToBuffer_native(int row, int col, int size, CharArrayBuffer buffer) {
            String s = getString_native(row, col);
            return s == null ? new char[0] : s.toCharArray();
        }

        @Implementation
        protected long getLong_native(int row, int col) {
            Object v = at(row, col);
            if (v instanceof Number) {
                return ((Number) v).longValue();
            }
            try {
                return v == null ? 0 : Long.parseLong(v.toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Implementation
        protected double getDouble_native(int row, int col) {
            Object v = at(row, col);
            if (v instanceof Number) {
                return ((Number) v).doubleValue();
            }
            try {
                return v == null ? 0 : Double.parseDouble(v.toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Implementation
        protected void native_clear() {
            rows.clear();
        }

        @Implementation
        protected void close_native() {
            rows.clear();
        }
    }
}
