/*
 * Migrates DAO tables to the current schema while keeping their rows. Each existing table is
 * renamed to "<name>_TEMP" and recreated through the DAO's static createTable. The columns that
 * both the old and new versions have are copied over, and then the temporary table is dropped. A
 * table that did not exist is just created.
 */
package com.evdanix.notice.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves the notice tables to the current schema: each table is copied aside, created anew, and
 * the columns both versions have are copied back.
 */
public class AnswerPageBuilder {

    /**
     * DAO classes are handled one at a time, in the order given. Each one needs a static
     * createTable(Database, boolean).
     */
    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        StandardDatabase database = new StandardDatabase(db);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(database, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            boolean existed = tableExists(db, table);
            if (existed) {
                // Any temporary table left over from an earlier migration that did not finish is
                // dropped first, so that the rename cannot collide with it.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            // ifNotExists is false, so this fails if the table still exists. When the table
            // existed it has just been renamed, so it is gone.
            invoke(daoClass, "createTable", database, false);
            if (existed) {
                // Only column names found in both versions are copied. For example, old columns A,
                // B, C and new columns A, B, D copy A and B. D then gets its column default, or
                // NULL if it has none.
                List<String> oldColumns = columns(db, temp);
                List<String> common = new ArrayList<>();
                for (String column : columns(db, table)) {
                    if (oldColumns.contains(column)) {
                        common.add("\"" + column + "\"");
                    }
                }
                // If no names are shared, no rows are copied and the new table stays empty.
                if (!common.isEmpty()) {
                    String names = TextUtils.join(",", common);
                    db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + temp + "\"");
                }
                db.execSQL("DROP TABLE \"" + temp + "\"");
            }
        }
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            // This is true only if sqlite_master lists a table with exactly this name.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        // LIMIT 0 returns no rows, but the cursor still reports the table's column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }

    private static void invoke(Class<?> daoClass, String name, StandardDatabase db, boolean flag) {
        try {
            // The method is looked up by reflection with the exact signature (Database, boolean)
            // and called statically. Any failure is rethrown as an IllegalStateException.
            Method method = daoClass.getDeclaredMethod(name, org.greenrobot.greendao.database.Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
