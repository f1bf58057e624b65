/*
 * greenDAO open helper for the class database. On first creation it drops and recreates every
 * table. On a version change it runs TableMigrator for the tables listed under each version step.
 * Upgrades go through each version from old + 1 up to new, and downgrades go from old down to new
 * + 1, so every step in between runs in order.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.dao.CoursewareRecordBeanDao;
import com.evdanix.ai_class.dao.DaoMaster;
import com.evdanix.ai_class.dao.TBookRecordEntityDao;
import com.evdanix.ai_class.dao.TextBookEntityDao;
import com.evdanix.ai_class.dao.VideoRecordingBeanDao;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class DbOpenHelper extends DaoMaster.OpenHelper {

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        // Drops any leftover tables first, so creating them without IF NOT EXISTS cannot clash
        // with existing ones.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        Log.d("LG", "MyOpenHelper,onCreate");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Example: upgrading from 2 to 5 visits 3, 4 and 5. Step 3 migrates three tables, 4 has no
        // case and does nothing, and 5 migrates five tables.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 2:
                    // The cast assumes the Database wraps a standard Android SQLite database; any
                    // other implementation would throw ClassCastException here.
                    TableMigrator.migrate(((StandardDatabase) db).getSQLiteDatabase(), CourseBeanDao.class);
                    break;
                case 3:
                    TableMigrator.migrate(((StandardDatabase) db).getSQLiteDatabase(), CoursewareRecordBeanDao.class, TextBookEntityDao.class, VideoRecordingBeanDao.class);
                    break;
                case 5:
                    TableMigrator.migrate(((StandardDatabase) db).getSQLiteDatabase(), CourseBeanDao.class, TBookRecordEntityDao.class, CoursewareRecordBeanDao.class, TextBookEntityDao.class, VideoRecordingBeanDao.class);
                    break;
                case 6:
                    TableMigrator.migrate(((StandardDatabase) db).getSQLiteDatabase(), CourseBeanDao.class);
                    break;
                case 7:
                    TableMigrator.migrate(((StandardDatabase) db).getSQLiteDatabase(), CourseBeanDao.class);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A stored version of 0 skips all downgrade migration.
        if (oldVersion == 0) {
            return;
        }
        // Example: going from 7 down to 5 runs steps 7 and 6, migrating CourseBeanDao twice. Step
        // 5 is not run because the loop stops above newVersion.
        for (int i = oldVersion; i > newVersion; i--) {
            switch (i) {
                case 2:
                    TableMigrator.migrate(db, CourseBeanDao.class);
                    break;
                case 3:
                    TableMigrator.migrate(db, CoursewareRecordBeanDao.class, TextBookEntityDao.class, VideoRecordingBeanDao.class);
                    break;
                case 5:
                    TableMigrator.migrate(db, CourseBeanDao.class, TBookRecordEntityDao.class, TextBookEntityDao.class, CoursewareRecordBeanDao.class, VideoRecordingBeanDao.class);
                    break;
                case 6:
                    TableMigrator.migrate(db, CourseBeanDao.class);
                    break;
                case 7:
                    TableMigrator.migrate(db, CourseBeanDao.class);
                    break;
                default:
                    break;
            }
        }
    }

}
