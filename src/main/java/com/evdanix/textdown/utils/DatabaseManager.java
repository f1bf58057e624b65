/*
 * Opens the Courseware.db database through DbOpenHelper on the first getInstance call and keeps
 * one shared greenDAO DaoSession for the process. Double-checked locking on the volatile instance
 * ensures that only one thread creates the helper and session.
 */
package com.evdanix.textdown.utils;

import com.evdanix.textdown.dao.DaoMaster;
import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.tool_core.helper.AppContext;

import org.greenrobot.greendao.database.Database;

public class DatabaseManager {
    private static volatile DatabaseManager instance;
    /**
     * Assigned before the volatile instance is published, so any thread that sees a non-null
     * instance also sees this session.
     */
    private static DaoSession daoSession;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    DbOpenHelper helper = new DbOpenHelper(AppContext.getApplication(), "Courseware.db");
                    // Opening the writable database is what runs DbOpenHelper's onCreate,
                    // onUpgrade or onDowngrade when the schema version requires it.
                    Database db = helper.getWritableDb();
                    daoSession = new DaoMaster(db).newSession();
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
