/*
 * Opens the greenDAO database and migrates its tables step by step as the schema version rises.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.video.bean.DaoMaster;
import com.tencent.mars.xlog.Log;

import com.evdanix.textdown.utils.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级
 */
public class DBOpenHelper extends DaoMaster.OpenHelper {
    public DBOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion,
                          int newVersion) {
        Log.i("DBOpenHelper", "db version update from " + oldVersion + " to " + newVersion);
        // Steps once per version between old and new, so a jump from 1 to 3 runs step 2, which
        // migrates the user table, and then step 3, which does nothing.
        for (int dbVsersion = oldVersion + 1; dbVsersion <= newVersion; dbVsersion++) {
            switch (dbVsersion) {
                case 1:
                // Version 1 falls through to version 2, so an upgrade from 0 to 2 migrates the
                // user table at both steps.
                case 2:
                    /**数据库版本2更新数据表用户表**/
                    MigrationHelper.migrate(db,com.evdanix.video.bean.UserVideoInfoDao.class);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("DBOpenHelper","db version onDowngrade from " + oldVersion + " to " + newVersion);
        if(oldVersion == 0){
            return ;
        }
        for (int dbVsersion = oldVersion; dbVsersion > newVersion; dbVsersion--) {
        }
    }
}
