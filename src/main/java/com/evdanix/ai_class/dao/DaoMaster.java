/*
 * Ties the five DAOs of schema version 7 to one database. The constructor registers each DAO
 * class, so every session from newSession shares the resulting configurations. createAllTables and
 * dropAllTables call each DAO's static table method in a fixed order. OpenHelper builds the tables
 * when a database is created for the first time.
 */
package com.evdanix.ai_class.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs of the AI class database.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes to both AbstractDaoMaster and DatabaseOpenHelper. Raising it makes the open
     * helper treat existing databases with a lower version as needing an upgrade.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CourseBeanDao.createTable(db, ifNotExists);
        CoursewareRecordBeanDao.createTable(db, ifNotExists);
        TBookRecordEntityDao.createTable(db, ifNotExists);
        TextBookEntityDao.createTable(db, ifNotExists);
        VideoRecordingBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CourseBeanDao.dropTable(db, ifExists);
        CoursewareRecordBeanDao.dropTable(db, ifExists);
        TBookRecordEntityDao.dropTable(db, ifExists);
        TextBookEntityDao.dropTable(db, ifExists);
        VideoRecordingBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in StandardDatabase, so both constructors share the same
        // registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which newSession hands to
        // DaoSession. A DAO left out of this list has no config there.
        registerDaoClass(CourseBeanDao.class);
        registerDaoClass(CoursewareRecordBeanDao.class);
        registerDaoClass(TBookRecordEntityDao.class);
        registerDaoClass(TextBookEntityDao.class);
        registerDaoClass(VideoRecordingBeanDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one in-memory object per key for as long as the session lives.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because a newly created database has no tables yet, so plain CREATE
            // TABLE is used.
            createAllTables(db, false);
        }
    }
}
