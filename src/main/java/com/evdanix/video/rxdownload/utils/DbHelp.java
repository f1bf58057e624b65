package com.evdanix.video.rxdownload.utils;

import com.evdanix.video.bean.DaoMaster;
import com.evdanix.video.bean.DaoSession;
import com.evdanix.video.db.DBOpenHelper;
import com.evdanix.video.utils.ApplicationHolder;

import org.greenrobot.greendao.database.Database;

public class DbHelp {
    private static final String DB_NAME = "videodata1.0.db";
    /**
     * Only the manager is volatile; mDaoSession is assigned before mDaoManager is published, so a
     * reader that sees the manager also sees the session.
     */
    private static volatile DbHelp mDaoManager = null;
    private static DaoSession mDaoSession = null;
    private static final boolean ENCRYPTED = false;//设置数据库是否加密
    private static final String DB_PASSWORD = "password";

    private DbHelp() {
    }

    public static DbHelp getInstance() {
        if (mDaoManager == null) {
            // The null check is repeated inside the lock, so only one helper and session are
            // built.
            synchronized (DbHelp.class) {
                if (mDaoManager == null) {
                // Both branches give the same name, and DB_PASSWORD is never used, so the database
                // is opened unencrypted.
                DBOpenHelper devOpenHelper = new DBOpenHelper(ApplicationHolder.getApplication(), ENCRYPTED ? DB_NAME : DB_NAME);
                Database dbDB ;
                dbDB = devOpenHelper.getWritableDb();
                mDaoSession = new DaoMaster(dbDB).newSession();
                mDaoManager = new DbHelp();
                }
            }
        }
        return mDaoManager;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

}
