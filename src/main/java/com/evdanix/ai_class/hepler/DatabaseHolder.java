/*
 * Opens the "duia_ai_class.db" database once, on first use, and hands every caller the same
 * greenDAO session. The session is assigned inside the lock before the volatile instance is
 * published, so a caller that gets an instance always sees an opened session.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.dao.DaoMaster;
import com.evdanix.ai_class.dao.DaoSession;
import com.evdanix.tool_core.helper.AppContext;

import org.greenrobot.greendao.database.Database;

public class DatabaseHolder {

    private static volatile DatabaseHolder instance;

    private static DaoSession session;

    private DatabaseHolder() {
    }

    public static DatabaseHolder getInstance() {
        if (instance == null) {
            synchronized (DatabaseHolder.class) {
                if (instance == null) {
                    DbOpenHelper helper = new DbOpenHelper(AppContext.getApplication(), "duia_ai_class.db");
                    // The first call opens the writable database on the calling thread, including
                    // any create or migrate work done by DbOpenHelper.
                    Database db = helper.getWritableDb();
                    session = new DaoMaster(db).newSession();
                    instance = new DatabaseHolder();
                }
            }
        }
        return instance;
    }

    public DaoSession getSession() {
        return session;
    }

}
