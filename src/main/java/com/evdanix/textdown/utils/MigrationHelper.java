/*
 * Rebuilds greenDAO tables while keeping their data. All tables that already exist are first
 * copied into temporary tables. Every DAO table is then dropped and recreated through the DAO's
 * own static methods. Finally, each backed-up table has the columns present in both its old and
 * new form copied back, and the temporary copy is dropped.
 */
package com.evdanix.textdown.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves the rows of the given DAO tables to their current schema: each table is copied to a
 * temporary table, dropped and created again, and the columns both versions have are copied back.
 */
public class MigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Wraps the Android database in greenDAO's Database so that both overloads share one path.
        migrate(new StandardDatabase(db), daoClasses);
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }
        for (DaoConfig config : configs) {
            // A table that is new in this schema gets no backup, so after recreation it starts
            // empty.
            if (tableExists(db, config.tablename)) {
                db.execSQL("DROP TABLE IF EXISTS \"" + config.tablename + "_TEMP\"");
                // A TEMPORARY table lives in the temp schema, which is why tableExists checks
                // sqlite_temp_master as well as sqlite_master.
                db.execSQL("CREATE TEMPORARY TABLE \"" + config.tablename + "_TEMP\" AS SELECT * FROM \"" + config.tablename + "\"");
            }
        }
        for (int i = 0; i < daoClasses.length; i++) {
            invoke(daoClasses[i], "dropTable", db, true);
            invoke(daoClasses[i], "createTable", db, false);
        }
        for (DaoConfig config : configs) {
            String temp = config.tablename + "_TEMP";
            if (!tableExists(db, temp)) {
                continue;
            }
            List<String> old = columns(db, temp);
            List<String> common = new ArrayList<>();
            // The copied columns are the new schema's columns that the old table also had. For
            // example, old ID, NAME, AGE and new ID, NAME, TITLE copy ID and NAME; TITLE is left
            // to its default and AGE is lost.
            for (String column : config.allColumns) {
                if (old.contains(column)) {
                    common.add("\"" + column + "\"");
                }
            }
            // With no shared column, no rows are copied back.
            if (common.size() > 0) {
                String cols = TextUtils.join(",", common);
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + cols + ") SELECT " + cols + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    /**
     * Calls a static DAO method reflectively. Failures are only logged, so migration goes on with
     * the other tables.
     */
    private static void invoke(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            Log.e("MigrationHelper", name + " " + daoClass.getSimpleName() + " " + e);
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_temp_master WHERE type = ? AND name = ?", new String[]{"table", table});
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                return true;
            }
            // The first cursor is closed before its variable is reused; the finally block closes
            // the second one.
            cursor.close();
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", table});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> columns(Database db, String table) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still gives the table's column names.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
