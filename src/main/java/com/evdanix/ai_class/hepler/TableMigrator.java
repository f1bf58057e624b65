/*
 * For each DAO class, migrate creates a missing table or rebuilds an existing one through a
 * temporary copy; the private helpers test whether a table exists, list its column names and call
 * the DAO's static table methods by reflection.
 */
package com.evdanix.ai_class.hepler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Schema upgrade of the given greenDAO tables that keeps their rows: each table is copied to a
 * temporary table, dropped and created again by its DAO, and the columns both versions share are
 * copied back.
 */
public class TableMigrator {

    /**
     * Each DAO class must declare static createTable(Database, boolean) and dropTable(Database,
     * boolean), as greenDAO-generated DAOs do; tables are handled one after another in the order
     * given.
     */
    @SafeVarargs
    public static void migrate(SQLiteDatabase sqLiteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqLiteDatabase);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            // A table not yet in the database has no rows to keep, so it is only created, with
            // true meaning if not exists.
            if (!tableExists(db, table)) {
                callTableMethod(daoClass, "createTable", db, true);
                continue;
            }
            String temp = table + "_TEMP";
            // Clears a temp table left in this connection by an earlier pass, so the copy below
            // starts from the current rows.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
            List<String> oldColumns = getColumns(db, temp);
            callTableMethod(daoClass, "dropTable", db, true);
            callTableMethod(daoClass, "createTable", db, false);
            // Only columns in both versions are copied: old A,B,C and new A,C,D copy A and C, D
            // gets its default and B's data is dropped.
            List<String> common = new ArrayList<>();
            for (String column : getColumns(db, table)) {
                if (oldColumns.contains(column)) {
                    common.add("\"" + column + "\"");
                }
            }
            // With no shared column nothing is copied and the old rows are lost.
            if (!common.isEmpty()) {
                String columns = TextUtils.join(",", common);
                db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", table});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> getColumns(Database db, String table) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still reports the column names.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void callTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String name, Database db, boolean flag) {
        try {
            // getDeclaredMethod sees only methods declared on that exact class; the null receiver
            // works because the method is static.
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            throw new IllegalStateException(name + " of " + daoClass.getSimpleName() + " failed", e);
        }
    }
}
