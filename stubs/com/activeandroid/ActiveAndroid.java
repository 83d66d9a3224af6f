// Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): opens the app's SQLite
// database; each @Table Model class gets its table (Id + its @Column fields) on first use.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static final String DB_NAME = "Application.db";
    private static SQLiteOpenHelper sHelper;
    private static final Set<String> sCreated = new HashSet<>();

    private ActiveAndroid() {
    }

    /** Opens (again) the database of this application; FansApplication calls it once at start. */
    public static synchronized void initialize(Context context) {
        if (sHelper != null) {
            sHelper.close();
        }
        sCreated.clear();
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database with the table of this model class created if it is not there yet. */
    static synchronized SQLiteDatabase open(TableInfo table) {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (sCreated.add(table.name)) {
            db.execSQL(table.createSql());
        }
        return db;
    }
}
