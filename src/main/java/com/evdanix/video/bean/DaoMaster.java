/*
 * Ties the schema together. The static helpers create or drop every table through each DAO's own
 * static methods. The constructor registers each DAO class so AbstractDaoMaster can build its
 * DaoConfig map, and newSession hands that map to a DaoSession. OpenHelper runs createAllTables
 * when a database is first created, at the schema version held here.
 */
package com.evdanix.video.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes both to AbstractDaoMaster and to the open helper. Raising it makes the
     * platform helper treat existing databases as needing an upgrade, while onCreate below runs
     * only for new databases.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownLoadVideoDao.createTable(db, ifNotExists);
        DownLoadCourseDao.createTable(db, ifNotExists);
        DownloadInfoBeanDao.createTable(db, ifNotExists);
        UploadBeanDao.createTable(db, ifNotExists);
        LectureDao.createTable(db, ifNotExists);
        UserVideoInfoDao.createTable(db, ifNotExists);
        ChaptersDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        ChaptersLectureDao.createTable(db, ifNotExists);
        LectureNotesDao.createTable(db, ifNotExists);
        PlayStateChapterByUserDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownLoadVideoDao.dropTable(db, ifExists);
        DownLoadCourseDao.dropTable(db, ifExists);
        DownloadInfoBeanDao.dropTable(db, ifExists);
        UploadBeanDao.dropTable(db, ifExists);
        LectureDao.dropTable(db, ifExists);
        UserVideoInfoDao.dropTable(db, ifExists);
        ChaptersDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        ChaptersLectureDao.dropTable(db, ifExists);
        LectureNotesDao.dropTable(db, ifExists);
        PlayStateChapterByUserDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a platform SQLiteDatabase in greenDAO's StandardDatabase and delegates to the Database
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO class must be registered here, because DaoSession looks up each one's config in
     * daoConfigMap and fails on a missing entry.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownLoadVideoDao.class);
        registerDaoClass(DownLoadCourseDao.class);
        registerDaoClass(DownloadInfoBeanDao.class);
        registerDaoClass(UploadBeanDao.class);
        registerDaoClass(LectureDao.class);
        registerDaoClass(UserVideoInfoDao.class);
        registerDaoClass(ChaptersDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(ChaptersLectureDao.class);
        registerDaoClass(LectureNotesDao.class);
        registerDaoClass(PlayStateChapterByUserDao.class);
    }

    /**
     * The default Session identity scope makes each session cache loaded entities by key, so
     * loading the same row twice in one session returns the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Both constructors pass SCHEMA_VERSION, so the version on disk is compared against the
         * constant above.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs only when the database is first created, so ifNotExists is false because no tables
         * are expected to exist yet.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

}
