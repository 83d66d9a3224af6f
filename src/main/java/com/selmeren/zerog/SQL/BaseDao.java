/*
 * Wraps one SQLiteOpenHelper: insert and update write through the writable database, queryField
 * reads a single value, and the nested helper creates the CodeMst table. The database is opened
 * lazily on the first call, and that is also when onCreate or onUpgrade runs.
 */
package com.selmeren.zerog.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库 fans.db（Configuration）的基础操作；值一律以参数传入
 */
public class BaseDao<T> {

    /**
     * Built on the application context so the DAO does not keep an activity alive.
     */
    private final DbHelper helper;

    public BaseDao(Context context) {
        helper = new DbHelper(context.getApplicationContext());
    }

    /**
     * insertOrThrow raises SQLException on a failed insert instead of returning -1; on success the
     * result is the new row id.
     */
    public long insert(String table, ContentValues values) throws Exception {
        return helper.getWritableDatabase().insertOrThrow(table, null, values);
    }

    /**
     * Returns the number of rows changed; a null whereClause updates every row.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) throws Exception {
        return helper.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    /**
     * 查询第一行第一列，按 type 取值；没有行或出错时返回 null
     */
    @SuppressWarnings("unchecked")
    public <E> E queryField(Class<E> type, String table, String[] columns, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // The limit "1" asks SQLite for at most one row, and only column 0 of it is read.
            cursor = helper.getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, null, "1");
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return null;
            }
            Object value;
            // Any requested type other than these four falls through to getString, so E should be
            // String in that case.
            if (type == Integer.class) {
                value = cursor.getInt(0);
            } else if (type == Long.class) {
                value = cursor.getLong(0);
            } else if (type == Double.class) {
                value = cursor.getDouble(0);
            } else if (type == byte[].class) {
                value = cursor.getBlob(0);
            } else {
                value = cursor.getString(0);
            }
            return (E) value;
        } catch (Exception e) {
            return null;
        } finally {
            // The cursor is closed on every path, including the early null returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, Configuration.DB_NAME, null, Configuration.DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS CodeMst (code_type TEXT PRIMARY KEY, value1 TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Records the old version in Configuration before re-running onCreate, whose IF NOT
            // EXISTS leaves an existing CodeMst table and its rows in place.
            Configuration.oldVersion = oldVersion;
            onCreate(db);
        }
    }
}
