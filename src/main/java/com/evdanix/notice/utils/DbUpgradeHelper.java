/*
 * Opens the greenDAO message database and moves its schema up one version at a time. Each step
 * either rebuilds every table or passes the JpushMessageEntityDao table to
 * AnswerPageBuilder.migrate.
 */
package com.evdanix.notice.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.notice.dao.DaoMaster;
import com.evdanix.notice.dao.JpushMessageEntityDao;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class DbUpgradeHelper extends DaoMaster.OpenHelper {
    public DbUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        // Dropping with ifExists true before creating with ifNotExists false lets onUpgrade reuse
        // this as a full reset, and that reset discards every stored row.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        Log.d("LG", "DbUpHelper,onCreate");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Each version after oldVersion runs in turn, so going from 1 to 4 runs steps 2, 3 and 4.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 2:
                    onCreate(db);
                    break;
                case 3:
                    // The cast assumes db is greenDAO's StandardDatabase wrapper around a plain
                    // SQLiteDatabase.
                    AnswerPageBuilder.migrate(((StandardDatabase) db).getSQLiteDatabase(), JpushMessageEntityDao.class);
                    break;
                case 4:
                    AnswerPageBuilder.migrate(((StandardDatabase) db).getSQLiteDatabase(), JpushMessageEntityDao.class);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 0) {
            return;
        }
        AnswerPageBuilder.migrate(db, JpushMessageEntityDao.class);
    }
}
