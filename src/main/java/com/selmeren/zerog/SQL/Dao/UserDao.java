/*
 * Reads and writes single settings in the CodeMst key/value table, where code_type is the key and
 * value1 holds the text. Each getter looks up one key through BaseDao.queryField and returns ""
 * instead of null. Each setter inserts the row when the lookup returns null and updates it
 * otherwise, so it acts as an upsert. deleteUser blanks all three values and leaves the rows in
 * place.
 */
package com.selmeren.zerog.SQL.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.selmeren.zerog.SQL.BaseDao;
import com.selmeren.zerog.model.UserModel;

/**
 * @file 对创建的表进行增删改查操作
 */
public class UserDao extends BaseDao<UserModel> {

    /**
     * Every query and write in this class uses this one table and filters on the code_type column.
     */
    private final String TABLE = "CodeMst";

    public UserDao(Context context) {
        super(context);
    }

    /**
     * Returns "" when queryField returns null, so callers never receive null, even when no usrId
     * row exists yet.
     */
    public String getUserId() {
        String ret =  queryField(String.class, TABLE, new String[]{"value1"}, "code_type=?", new String[]{"usrId"});
        return ret == null? "" : ret;
    }

    public String getPwd() {
        String ret = queryField(String.class, TABLE, new String[]{"value1"}, "code_type=?", new String[]{"signPwd"});
        return ret == null?  "" :  ret;
    }

    public String getPhone() {
        String ret = queryField(String.class, TABLE, new String[]{"value1"}, "code_type=?", new String[]{"phone"});
        return ret == null? "" : ret;
    }

    /**
     * Sets value1 to "" for usrId, signPwd and phone and keeps the rows. Only the row count from
     * the last update, for phone, is returned. If an exception is thrown, it is logged and 0 is
     * returned.
     */
    public int deleteUser() {
        int ret = 0;

        try {
            ContentValues values = new ContentValues();
            values.put("value1", "");

            // The counts from the first two updates are discarded.
            update(TABLE, values, "code_type=?", new String[]{"usrId"});
            update(TABLE, values, "code_type=?", new String[]{"signPwd"});
            ret = update(TABLE, values, "code_type=?", new String[]{"phone"});

        } catch (Exception e) {
            Log.e("NEC", "deleteUser failed");
        }

        return ret;
    }

    /**
     * Always returns 0, whether the write succeeded or failed and was logged.
     */
    public int setUserId(String userId) {
        try {
            ContentValues values = new ContentValues();
            values.put("value1", userId);

            // A null from queryField counts as "no row for usrId". In that case the key column is
            // added to the same ContentValues, so the insert creates the row. Otherwise only
            // value1 is updated.
            if (queryField(String.class, TABLE, new String[]{"value1"}, "code_type=?", new String[]{"usrId"}) == null) {
                values.put("code_type", "usrId");
                insert(TABLE, values);
            } else {
                update(TABLE, values, "code_type=?", new String[]{"usrId"});
            }


        } catch (Exception e) {
            Log.e("NEC", "setUserId failed");
        }
        return 0;
    }

    public int setPwd(String pwd) {
        try {
            ContentValues values = new ContentValues();
            values.put("value1", pwd);

            // Same upsert as setUserId, keyed on signPwd.
            if (queryField(String.class, TABLE, new String[]{"value1"}, "code_type=?", new String[]{"signPwd"}) == null) {
                values.put("code_type", "signPwd");
                insert(TABLE, values);
            } else {
                update(TABLE, values, "code_type=?", new String[]{"signPwd"});
            }

        } catch (Exception e) {
            Log.e("NEC", "setPwd failed");
        }
        return 0;
    }

    public int setPhone(String phone) {
        try {
            ContentValues values = new ContentValues();
            values.put("value1", phone);

            // Same upsert as setUserId, keyed on phone.
            if (queryField(String.class, TABLE, new String[]{"value1"}, "code_type=?", new String[]{"phone"}) == null) {
                values.put("code_type", "phone");
                insert(TABLE, values);
            } else {
                update(TABLE, values, "code_type=?", new String[]{"phone"});
            }

        } catch (Exception e) {
            Log.e("NEC", "setPhone failed");
        }
        return 0;
    }
}
