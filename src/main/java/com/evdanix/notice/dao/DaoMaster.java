/*
 * The notice database's master object at schema version 4, built on greenDAO. It registers the one
 * notice DAO class and can create or drop that DAO's table. It opens sessions that each get their
 * own copy of the DAO config. OpenHelper opens a named database file and builds the table when the
 * file is first created. It is abstract, so a subclass has to be written before it can be used.
 */
package com.evdanix.notice.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the notice database (schema version 4): creates and drops its tables and opens
 * sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and the open helpers get this number. Raising it makes an existing database
     * file with a lower version count as an upgrade.
     */
    public static final int SCHEMA_VERSION = 4;

    /**
     * With ifNotExists true the SQL gets "IF NOT EXISTS", so running it on a database that already
     * has the table does nothing. With false it fails if the table is there.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        JpushMessageEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        JpushMessageEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * registerDaoClass builds the DaoConfig that newSession later passes on. Without it,
     * DaoSession's lookup of the DAO class finds nothing.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(JpushMessageEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session identity scope, loading the same row id twice in one session gives back
        // the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database and creates the tables the first time.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // False is enough here, because a file that has just been created has no tables yet.
            createAllTables(db, false);
        }
    }
}
