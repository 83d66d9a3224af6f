// Stand-in for ActiveAndroid's From clause (com.activeandroid.query): the table and WHERE of a Select or
// Delete; values go to SQLite as bound parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {
    private final TableInfo mTable;
    private final boolean mDelete;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<>();

    From(Class<? extends Model> table, boolean delete) {
        mTable = TableInfo.of(table);
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = mWhere == null ? clause : "(" + mWhere + ") AND (" + clause + ")";
        if (args != null) {
            mArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    /** Select: the matching rows (empty list if none). Delete: removes them and returns an empty list. */
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = mTable.db();
        List<T> rows = new ArrayList<>();
        if (mDelete) {
            db.execSQL("DELETE FROM " + mTable.name + (mWhere == null ? "" : " WHERE " + mWhere), mArgs.toArray());
            return rows;
        }
        query(db, "", rows);
        return rows;
    }

    /** Select: the first matching row, or null. */
    public <T extends Model> T executeSingle() {
        if (mDelete) {
            execute();
            return null;
        }
        List<T> rows = new ArrayList<>();
        query(mTable.db(), " LIMIT 1", rows);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T extends Model> void query(SQLiteDatabase db, String limit, List<T> out) {
        String[] args = new String[mArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object o = mArgs.get(i);
            if (o == null) {
                return; // "column = NULL" matches no row in SQL
            }
            args[i] = o instanceof Boolean ? ((Boolean) o ? "1" : "0") : o.toString();
        }
        Cursor c = db.rawQuery("SELECT * FROM " + mTable.name + (mWhere == null ? "" : " WHERE " + mWhere) + limit, args);
        try {
            while (c.moveToNext()) {
                out.add(mTable.<T>load(c));
            }
        } finally {
            c.close();
        }
    }
}
