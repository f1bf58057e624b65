/*
 * Opens the module database once and keeps a single DaoSession for the whole process, handed out
 * by getHelper.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.DaoMaster;
import com.evdanix.video.bean.DaoSession;

/**
 * One DaoSession on the video module's database ("videodata1.0.db"), shared by the DAO wrappers.
 */
public class SQLiteHelper {
    private static final String DB_NAME = "videodata1.0.db";
    /**
     * The volatile field and the double-checked lock in getHelper ensure the database is opened
     * only once, even when threads race on the first call.
     */
    private static volatile SQLiteHelper helper;
    private final DaoSession daoSession;

    private SQLiteHelper(Context context) {
        // Only the application context is kept, so the singleton does not hold an Activity. The
        // context passed in later calls is ignored.
        DBOpenHelper openHelper = new DBOpenHelper(context.getApplicationContext(), DB_NAME);
        // Opens the writable database during the first getHelper call, on whichever thread makes
        // that call.
        daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
    }

    public static SQLiteHelper getHelper(Context context) {
        if (helper == null) {
            synchronized (SQLiteHelper.class) {
                if (helper == null) {
                    helper = new SQLiteHelper(context);
                }
            }
        }
        return helper;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
