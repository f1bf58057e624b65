/*
 * Maps UploadBean objects to the UPLOAD_BEAN SQLite table for greenDAO's AbstractDao. Unlike the
 * other DAOs here, the key is a nullable Long stored in the _id column. An entity with a null id
 * is inserted without a key value, SQLite assigns one, and updateKeyAfterInsert writes it back.
 * All eighteen columns share one order across Properties, CREATE TABLE, the bind indexes of both
 * bindValues overloads, the constructor arguments and the setters in readEntity, so a column
 * change must be made in every one of them.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.evdanix.videotransfer.entity.UploadBean;

/**
 * DAO for table "UPLOAD_BEAN" (greenDAO style).
 */
public class UploadBeanDao extends AbstractDao<UploadBean, Long> {

    /**
     * Must match the quoted table name hard-coded in createTable and dropTable.
     */
    public static final String TABLENAME = "UPLOAD_BEAN";

    /**
     * Properties of entity UploadBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only Property with a boxed type, so the key can be null. Its column is named
         * _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property SkuId = new Property(2, int.class, "skuId", false, "SKU_ID");
        public final static Property AppType = new Property(3, int.class, "appType", false, "APP_TYPE");
        public final static Property CourseId = new Property(4, int.class, "courseId", false, "COURSE_ID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property LectureId = new Property(6, long.class, "lectureId", false, "LECTURE_ID");
        public final static Property LectureName = new Property(7, String.class, "lectureName", false, "LECTURE_NAME");
        public final static Property LectureOrder = new Property(8, int.class, "lectureOrder", false, "LECTURE_ORDER");
        public final static Property ChapterName = new Property(9, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(10, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        /**
         * Progress, time progress, video length and watch date are TEXT columns, so queries
         * compare them as strings and not as numbers; for example, "9" sorts after "10".
         */
        public final static Property Progress = new Property(11, String.class, "progress", false, "PROGRESS");
        public final static Property TimeProgress = new Property(12, String.class, "timeProgress", false, "TIME_PROGRESS");
        public final static Property VideoLength = new Property(13, String.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property IsFinish = new Property(14, int.class, "isFinish", false, "IS_FINISH");
        public final static Property IsUpdate = new Property(15, int.class, "isUpdate", false, "IS_UPDATE");
        public final static Property UpdateTime = new Property(16, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property WatchDate = new Property(17, String.class, "watchDate", false, "WATCH_DATE");
    }


    public UploadBeanDao(DaoConfig config) {
        super(config);
    }

    public UploadBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL starts CREATE TABLE IF NOT EXISTS, so repeating it leaves
        // an existing table and its rows alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is an INTEGER PRIMARY KEY, it aliases the SQLite rowid, and inserting NULL
        // there makes SQLite pick the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 
                "\"USER_ID\" INTEGER NOT NULL ," + // 
                "\"SKU_ID\" INTEGER NOT NULL ," + // 
                "\"APP_TYPE\" INTEGER NOT NULL ," + // 
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 
                "\"TITLE\" TEXT ," + // 
                "\"LECTURE_ID\" INTEGER NOT NULL ," + // 
                "\"LECTURE_NAME\" TEXT ," + // 
                "\"LECTURE_ORDER\" INTEGER NOT NULL ," + // 
                "\"CHAPTER_NAME\" TEXT ," + // 
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 
                "\"PROGRESS\" TEXT ," + // 
                "\"TIME_PROGRESS\" TEXT ," + // 
                "\"VIDEO_LENGTH\" TEXT ," + // 
                "\"IS_FINISH\" INTEGER NOT NULL ," + // 
                "\"IS_UPDATE\" INTEGER NOT NULL ," + // 
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 
                "\"WATCH_DATE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadBean entity) {
        // Clearing first matters because the statement is reused; any field skipped below then
        // binds as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so NULL reaches the INTEGER PRIMARY KEY column and SQLite
        // assigns the key. A non-null id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields are widened to long for binding; they go into NOT NULL columns and are
        // always bound.
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSkuId());
        stmt.bindLong(4, entity.getAppType());
        stmt.bindLong(5, entity.getCourseId());

        String title = entity.getTitle();
        // Each nullable string is bound only when present, leaving NULL otherwise. The index is
        // the Property ordinal plus one; for example, title has ordinal 5 and binds at 6.
        if (title != null) {
            stmt.bindString(6, title);
        }
        stmt.bindLong(7, entity.getLectureId());

        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(8, lectureName);
        }
        stmt.bindLong(9, entity.getLectureOrder());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(10, chapterName);
        }
        stmt.bindLong(11, entity.getChapterOrder());

        String progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(12, progress);
        }

        String timeProgress = entity.getTimeProgress();
        if (timeProgress != null) {
            stmt.bindString(13, timeProgress);
        }

        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(14, videoLength);
        }
        // isFinish and isUpdate are ints, bound as given with no conversion to 1 or 0.
        stmt.bindLong(15, entity.getIsFinish());
        stmt.bindLong(16, entity.getIsUpdate());
        stmt.bindLong(17, entity.getUpdateTime());

        String watchDate = entity.getWatchDate();
        if (watchDate != null) {
            // watchDate is the last parameter, index 18, matching ordinal 17.
            stmt.bindString(18, watchDate);
        }
    }

    /**
     * Binds the same values for Android's SQLiteStatement; both overloads must use identical
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSkuId());
        stmt.bindLong(4, entity.getAppType());
        stmt.bindLong(5, entity.getCourseId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
        stmt.bindLong(7, entity.getLectureId());

        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(8, lectureName);
        }
        stmt.bindLong(9, entity.getLectureOrder());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(10, chapterName);
        }
        stmt.bindLong(11, entity.getChapterOrder());

        String progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(12, progress);
        }

        String timeProgress = entity.getTimeProgress();
        if (timeProgress != null) {
            stmt.bindString(13, timeProgress);
        }

        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(14, videoLength);
        }
        stmt.bindLong(15, entity.getIsFinish());
        stmt.bindLong(16, entity.getIsUpdate());
        stmt.bindLong(17, entity.getUpdateTime());

        String watchDate = entity.getWatchDate();
        if (watchDate != null) {
            stmt.bindString(18, watchDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, giving null when the _id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UploadBean readEntity(Cursor cursor, int offset) {
        // Arguments must follow UploadBean's eighteen-parameter constructor order, which matches
        // the column ordinals. The offset shifts every read so the row can start later in a wider
        // cursor; for example, with offset 2 the title comes from column 7. The id and nullable
        // strings become null for NULL columns.
        UploadBean entity = new UploadBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.getLong(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.getInt(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.getInt(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.getInt(offset + 14),
            cursor.getInt(offset + 15),
            cursor.getLong(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadBean entity, int offset) {
        // Refills an existing object using the same columns and null checks as the constructor
        // path, so the two readEntity methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setSkuId(cursor.getInt(offset + 2));
        entity.setAppType(cursor.getInt(offset + 3));
        entity.setCourseId(cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLectureId(cursor.getLong(offset + 6));
        entity.setLectureName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLectureOrder(cursor.getInt(offset + 8));
        entity.setChapterName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChapterOrder(cursor.getInt(offset + 10));
        entity.setProgress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTimeProgress(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVideoLength(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsFinish(cursor.getInt(offset + 14));
        entity.setIsUpdate(cursor.getInt(offset + 15));
        entity.setUpdateTime(cursor.getLong(offset + 16));
        entity.setWatchDate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }

    @Override
    protected final Long updateKeyAfterInsert(UploadBean entity, long rowId) {
        // Stores the SQLite row id in the entity, turning an id that was null before insert into
        // the real key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadBean entity) {
        // Returns the stored Long as is, so an unsaved entity with a null id yields null, just as
        // a null entity does.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadBean entity) {
        // An entity counts as keyed only once its id is non-null, for instance after
        // updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports this entity type to the base class as updatable.
        return true;
    }
    
}
