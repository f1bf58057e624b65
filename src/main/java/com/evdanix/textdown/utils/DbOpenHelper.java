/*
 * Creates the greenDAO schema and moves it between versions. onCreate drops all tables and then
 * recreates them. Upgrades and downgrades walk one version at a time and call MigrationHelper for
 * the DAO tables listed for that version. For example, upgrading from 1 to 4 runs the steps for
 * versions 2, 3 and 4 in that order.
 */
package com.evdanix.textdown.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.textdown.dao.DaoMaster;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.dao.TextDownTaskInfoDao;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 在DaoMaster.OpenHelper基础上处理数据库的升级与降级
 */
public class DbOpenHelper extends DaoMaster.OpenHelper {
    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        // Tables are dropped first with IF EXISTS, so the create that follows, which has no IF NOT
        // EXISTS, does not fail on tables left over in the file.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        Log.e("LG", "text MyOpenHelper.onCreate");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.e("LG", "text db version update from " + oldVersion + " to " + newVersion);
        // 按版本逐级迁移表结构
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 2:
                    // The cast assumes the greenDAO Database wraps a standard SQLiteDatabase; any
                    // other implementation would throw ClassCastException here.
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(),
                            DownTaskEntityDao.class,
                            TextDownBeanDao.class);
                    break;
                case 3:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(),
                            DownTaskEntityDao.class);
                    break;
                case 4:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(),
                            TextDownBeanDao.class,
                            TextDownTaskInfoDao.class);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("LG", "text db version onDowngrade from " + oldVersion + " to " + newVersion);
        // A previous version of 0 makes the method return at once, with no migration.
        if(oldVersion==0){
            return;
        }
        // Counts down from the old version to just above the new one, so going from 4 to 2 runs
        // the steps for versions 4 and then 3 and skips version 2.
        for (int i = oldVersion; i > newVersion; i--) {
            switch (i) {
                case 2:
                    MigrationHelper.migrate(db,
                            DownTaskEntityDao.class,
                            TextDownBeanDao.class);
                    break;
                case 3:
                    MigrationHelper.migrate(db,
                            DownTaskEntityDao.class);
                    break;
                case 4:
                    MigrationHelper.migrate(db,
                            TextDownBeanDao.class,
                            TextDownTaskInfoDao.class);
                    break;
                default:
                    break;
            }
        }
    }
}
