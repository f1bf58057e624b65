// Stand-in for xUtils 2 (com.lidroid.xutils.DbUtils, vendor jar, not served): one SQLite database;
// an entity's table is named as xUtils names it (class name with '.' -> '_'), columns map to the
// entity's fields of the same name. Only create, findFirst and deleteAll are called.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;

public class DbUtils {
    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    private boolean tableIsExist(Class<?> entityType) {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName(entityType)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Class<?> entityType = selector.getEntityType();
        if (!tableIsExist(entityType)) {
            return null;
        }
        // The selector's conditions and order are not applied, so the first row of the whole table
        // is returned, whereas xUtils runs the selector's own query limited to one row.
        Cursor cursor = database.rawQuery("SELECT * FROM \"" + tableName(entityType) + "\" LIMIT 1", null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            java.lang.reflect.Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Field field = findField(entityType, cursor.getColumnName(i));
                if (field == null || cursor.isNull(i)) {
                    continue;
                }
                field.setAccessible(true);
                // Only these six types are filled, and fields of any other type keep their default
                // value, whereas xUtils converts more column types, such as dates and byte arrays.
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(entity, cursor.getInt(i));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, cursor.getLong(i));
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(i));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(entity, cursor.getInt(i) == 1);
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, cursor.getDouble(i));
                } else if (type == float.class || type == Float.class) {
                    field.set(entity, cursor.getFloat(i));
                }
            }
            return (T) entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        database.execSQL("DELETE FROM \"" + tableName(entityType) + "\"");
    }
}
