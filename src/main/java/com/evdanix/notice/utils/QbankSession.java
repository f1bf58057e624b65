/*
 * Holds one DaoSession for the notice database file "notice.db", opened writable through
 * DbUpgradeHelper. Every caller of getInstance shares this one instance and its session.
 */
package com.evdanix.notice.utils;

import android.content.Context;

import com.evdanix.notice.dao.DaoMaster;
import com.evdanix.notice.dao.DaoSession;

/**
 * The notice database ("notice.db"), opened once through DbUpgradeHelper.
 */
public class QbankSession {

    private static QbankSession instance;
    private final DaoSession daoSession;

    private QbankSession(Context context) {
        // The application context is used so the singleton does not keep hold of the caller's
        // context.
        DbUpgradeHelper helper = new DbUpgradeHelper(context.getApplicationContext(), "notice.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * The method is synchronized so two threads cannot create two sessions. The context only
     * matters on the first call, and later calls ignore it.
     */
    public static synchronized QbankSession getInstance(Context context) {
        if (instance == null) {
            instance = new QbankSession(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
