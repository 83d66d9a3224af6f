// Part of the ActiveAndroid stand-in (com.activeandroid): reads a Model class's @Table/@Column
// annotations and moves field values to and from SQLite rows.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableInfo {
    static final String ID = "Id";
    private static final Map<Class<?>, TableInfo> INFOS = new HashMap<>();

    public final String name;
    private final Class<? extends Model> mType;
    private final Map<String, Field> mColumns = new LinkedHashMap<>();

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        name = table.name();
        mType = type;
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column != null && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    mColumns.put(column.name(), f);
                }
            }
        }
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        return info;
    }

    /** The database, with this table created on first use. */
    public android.database.sqlite.SQLiteDatabase db() {
        return ActiveAndroid.open(this);
    }

    String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : mColumns.entrySet()) {
            sb.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
        }
        return sb.append(')').toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return t == byte[].class ? "BLOB" : "TEXT";
    }

    /**
     * Values that are not numbers, booleans, byte arrays or null are stored as toString() text and
     * read back in load only as strings. ActiveAndroid itself stores a Model field as the
     * referenced row's Id and an enum by name(), and converts both back when loading.
     */
    ContentValues values(Model model) {
        ContentValues v = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : mColumns.entrySet()) {
                Object o = e.getValue().get(model);
                String key = e.getKey();
                if (o == null) {
                    v.putNull(key);
                } else if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
                    v.put(key, ((Number) o).intValue());
                } else if (o instanceof Long) {
                    v.put(key, (Long) o);
                } else if (o instanceof Boolean) {
                    v.put(key, (Boolean) o ? 1 : 0);
                } else if (o instanceof Float || o instanceof Double) {
                    v.put(key, ((Number) o).doubleValue());
                } else if (o instanceof byte[]) {
                    v.put(key, (byte[]) o);
                } else {
                    v.put(key, o.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T load(Cursor c) {
        try {
            java.lang.reflect.Constructor<? extends Model> ctor = mType.getDeclaredConstructor();
            ctor.setAccessible(true);
            Model m = ctor.newInstance();
            m.setId(c.getLong(c.getColumnIndexOrThrow(ID)));
            for (Map.Entry<String, Field> e : mColumns.entrySet()) {
                int i = c.getColumnIndex(e.getKey());
                if (i < 0) {
                    continue;
                }
                Field f = e.getValue();
                Class<?> t = f.getType();
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) {
                        f.set(m, null);
                    }
                } else if (t == int.class || t == Integer.class) {
                    f.set(m, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(m, c.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(m, c.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(m, (byte) c.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(m, c.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(m, c.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(m, c.getDouble(i));
                } else if (t == byte[].class) {
                    f.set(m, c.getBlob(i));
                } else {
                    f.set(m, c.getString(i));
                }
            }
            return (T) m;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + mType.getName(), e);
        }
    }
}
