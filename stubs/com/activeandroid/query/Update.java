// Stand-in for ActiveAndroid's Update query (com.activeandroid.query): new Update(X.class).set(...).where(...).execute().
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Update {
    private final TableInfo mTable;

    public Update(Class<? extends Model> table) {
        mTable = TableInfo.of(table);
    }

    public Set set(String set, Object... args) {
        return new Set(set, args);
    }

    /** SET and WHERE of an Update; values go to SQLite as bound parameters. */
    public final class Set {
        private final String mSet;
        private String mWhere;
        private final List<Object> mArgs = new ArrayList<>();

        Set(String set, Object[] args) {
            mSet = set;
            if (args != null) {
                mArgs.addAll(Arrays.asList(args));
            }
        }

        public Set where(String clause, Object... args) {
            mWhere = clause;
            if (args != null) {
                mArgs.addAll(Arrays.asList(args));
            }
            return this;
        }

        public void execute() {
            // mTable.db() creates the table on the first use of this model. ActiveAndroid itself
            // creates the tables of all models when the database is created.
            mTable.db().execSQL("UPDATE " + mTable.name + " SET " + mSet + (mWhere == null ? "" : " WHERE " + mWhere),
                    mArgs.toArray());
        }
    }
}
