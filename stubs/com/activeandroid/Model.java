// Stand-in for ActiveAndroid's Model (com.activeandroid, not served by any registry): a row of the
// class's @Table; save() inserts it or updates it by its Id, delete() removes it.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.open(table);
        if (mId == null) {
            mId = db.insertOrThrow(table.name, null, table.values(this));
        } else {
            db.update(table.name, table.values(this), TableInfo.ID + "=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo table = TableInfo.of(getClass());
        ActiveAndroid.open(table).delete(table.name, TableInfo.ID + "=?", new String[]{String.valueOf(mId)});
        mId = null;
    }
}
