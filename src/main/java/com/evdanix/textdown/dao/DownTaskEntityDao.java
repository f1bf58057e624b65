/*
 * Maps DownTaskEntity to the DOWN_TASK_ENTITY table for greenDAO. Properties fixes each field's
 * position and column name, and createTable issues the matching DDL. The two bindValues overloads
 * write an entity into a statement at index position + 1, and the readEntity methods rebuild or
 * refill an entity from a cursor at offset + position. The key methods tie the Long id to SQLite's
 * rowid. All of these depend on one shared column order, so adding, removing or moving a column
 * means editing every one of them together, along with DownTaskEntity's constructor.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.evdanix.textdown.DownTaskEntity;

/**
 * DAO for table "DOWN_TASK_ENTITY" (greenDAO style).
 */
public class DownTaskEntityDao extends AbstractDao<DownTaskEntity, Long> {

    /**
     * The same table name also appears as quoted literals in createTable and dropTable, and those
     * must change with it.
     */
    public static final String TABLENAME = "DOWN_TASK_ENTITY";

    /**
     * Properties of entity DownTaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, entity field name, primary-key flag and column
         * name. Id is the only property with the key flag set, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String-typed properties map to nullable TEXT columns, and int or long ones map to
         * INTEGER NOT NULL.
         */
        public final static Property DownId = new Property(1, String.class, "downId", false, "DOWN_ID");
        public final static Property State = new Property(2, int.class, "state", false, "STATE");
        public final static Property BelongId = new Property(3, String.class, "belongId", false, "BELONG_ID");
        public final static Property PlayPath = new Property(4, String.class, "playPath", false, "PLAY_PATH");
        public final static Property ClassId = new Property(5, String.class, "classId", false, "CLASS_ID");
        public final static Property ClassImg = new Property(6, String.class, "classImg", false, "CLASS_IMG");
        public final static Property ClassName = new Property(7, String.class, "className", false, "CLASS_NAME");
        public final static Property CourseId = new Property(8, String.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(9, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CourseOrder = new Property(10, String.class, "courseOrder", false, "COURSE_ORDER");
        public final static Property ChapterName = new Property(11, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(12, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property Path = new Property(13, String.class, "path", false, "PATH");
        public final static Property DownType = new Property(14, int.class, "downType", false, "DOWN_TYPE");
        /**
         * Ordinals run from 0 to 39 without gaps and equal each column's position in createTable.
         * For example, Progress is ordinal 15, bound at statement index 16 and read at cursor
         * offset + 15.
         */
        public final static Property Progress = new Property(15, long.class, "progress", false, "PROGRESS");
        public final static Property Title = new Property(16, String.class, "title", false, "TITLE");
        public final static Property Memo = new Property(17, String.class, "memo", false, "MEMO");
        public final static Property VideoId = new Property(18, String.class, "videoId", false, "VIDEO_ID");
        public final static Property ShareTitle = new Property(19, String.class, "shareTitle", false, "SHARE_TITLE");
        public final static Property ShareNum = new Property(20, int.class, "shareNum", false, "SHARE_NUM");
        public final static Property ShareContent = new Property(21, String.class, "shareContent", false, "SHARE_CONTENT");
        public final static Property ReadSize = new Property(22, int.class, "readSize", false, "READ_SIZE");
        public final static Property Status = new Property(23, int.class, "status", false, "STATUS");
        public final static Property ShareEntry = new Property(24, String.class, "shareEntry", false, "SHARE_ENTRY");
        public final static Property Stage = new Property(25, String.class, "stage", false, "STAGE");
        public final static Property ImgUrl = new Property(26, String.class, "imgUrl", false, "IMG_URL");
        public final static Property DownUrl = new Property(27, String.class, "downUrl", false, "DOWN_URL");
        public final static Property FileName = new Property(28, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(29, String.class, "filePath", false, "FILE_PATH");
        /**
         * createTable quotes every column name, which lets END be a column even though END is an
         * SQL keyword. Hand-written queries on it need the same quoting.
         */
        public final static Property Start = new Property(30, long.class, "start", false, "START");
        public final static Property End = new Property(31, long.class, "end", false, "END");
        public final static Property TotalSize = new Property(32, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property SessionId = new Property(33, String.class, "sessionId", false, "SESSION_ID");
        public final static Property ExtraData = new Property(34, String.class, "extraData", false, "EXTRA_DATA");
        public final static Property WorkGuId = new Property(35, String.class, "workGuId", false, "WORK_GU_ID");
        public final static Property ErrorInfo = new Property(36, String.class, "errorInfo", false, "ERROR_INFO");
        public final static Property ContinuousState = new Property(37, int.class, "continuousState", false, "CONTINUOUS_STATE");
        public final static Property DownloadedSize = new Property(38, long.class, "downloadedSize", false, "DOWNLOADED_SIZE");
        /**
         * Type is the last ordinal, 39, so a row has 40 columns. A new property would take ordinal
         * 40, bind index 41 and cursor offset + 40.
         */
        public final static Property Type = new Property(39, int.class, "type", false, "TYPE");
    }


    /**
     * Builds the DAO from a bare DaoConfig with no session. DaoSession uses the two-argument form
     * below.
     */
    public DownTaskEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession passes itself here, so the DAO works with that session's cloned config and
     * identity scope.
     */
    public DownTaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table, so it can run on every
        // start. Without it, an existing table causes an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. Declaring "_id" as INTEGER
        // PRIMARY KEY makes it the rowid, so an insert with no id gets one from SQLite. Every
        // column backed by a primitive field is NOT NULL, while String columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_TASK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 
                "\"DOWN_ID\" TEXT ," + // 
                "\"STATE\" INTEGER NOT NULL ," + // 
                "\"BELONG_ID\" TEXT ," + // 
                "\"PLAY_PATH\" TEXT ," + // 
                "\"CLASS_ID\" TEXT ," + // 
                "\"CLASS_IMG\" TEXT ," + // 
                "\"CLASS_NAME\" TEXT ," + // 
                "\"COURSE_ID\" TEXT ," + // 
                "\"COURSE_NAME\" TEXT ," + // 
                "\"COURSE_ORDER\" TEXT ," + // 
                "\"CHAPTER_NAME\" TEXT ," + // 
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 
                "\"PATH\" TEXT ," + // 
                "\"DOWN_TYPE\" INTEGER NOT NULL ," + // 
                "\"PROGRESS\" INTEGER NOT NULL ," + // 
                "\"TITLE\" TEXT ," + // 
                "\"MEMO\" TEXT ," + // 
                "\"VIDEO_ID\" TEXT ," + // 
                "\"SHARE_TITLE\" TEXT ," + // 
                "\"SHARE_NUM\" INTEGER NOT NULL ," + // 
                "\"SHARE_CONTENT\" TEXT ," + // 
                "\"READ_SIZE\" INTEGER NOT NULL ," + // 
                "\"STATUS\" INTEGER NOT NULL ," + // 
                "\"SHARE_ENTRY\" TEXT ," + // 
                "\"STAGE\" TEXT ," + // 
                "\"IMG_URL\" TEXT ," + // 
                "\"DOWN_URL\" TEXT ," + // 
                "\"FILE_NAME\" TEXT ," + // 
                "\"FILE_PATH\" TEXT ," + // 
                "\"START\" INTEGER NOT NULL ," + // 
                "\"END\" INTEGER NOT NULL ," + // 
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 
                "\"SESSION_ID\" TEXT ," + // 
                "\"EXTRA_DATA\" TEXT ," + // 
                "\"WORK_GU_ID\" TEXT ," + // 
                "\"ERROR_INFO\" TEXT ," + // 
                "\"CONTINUOUS_STATE\" INTEGER NOT NULL ," + // 
                "\"DOWNLOADED_SIZE\" INTEGER NOT NULL ," + // 
                "\"TYPE\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_TASK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownTaskEntity entity) {
        // Clearing first matters because greenDAO reuses statements across entities. An index
        // skipped below for a null field must then read as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();

        // A null id leaves index 1 unbound, so SQLite assigns the next rowid on insert. A set id
        // targets that exact row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String downId = entity.getDownId();
        if (downId != null) {
            stmt.bindString(2, downId);
        }
        // Primitive fields are bound unconditionally because their columns are NOT NULL, so an
        // unset int goes in as 0, never NULL.
        stmt.bindLong(3, entity.getState());

        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(4, belongId);
        }

        String playPath = entity.getPlayPath();
        if (playPath != null) {
            stmt.bindString(5, playPath);
        }

        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(6, classId);
        }

        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(7, classImg);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(8, className);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(9, courseId);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(10, courseName);
        }

        String courseOrder = entity.getCourseOrder();
        if (courseOrder != null) {
            stmt.bindString(11, courseOrder);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(12, chapterName);
        }
        stmt.bindLong(13, entity.getChapterOrder());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(14, path);
        }
        stmt.bindLong(15, entity.getDownType());
        stmt.bindLong(16, entity.getProgress());

        // For an entity with title null and memo "a", index 17 stays NULL and index 18 gets "a".
        // An empty string is still bound, so only null becomes SQL NULL.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(18, memo);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(19, videoId);
        }

        String shareTitle = entity.getShareTitle();
        if (shareTitle != null) {
            stmt.bindString(20, shareTitle);
        }
        stmt.bindLong(21, entity.getShareNum());

        String shareContent = entity.getShareContent();
        if (shareContent != null) {
            stmt.bindString(22, shareContent);
        }
        stmt.bindLong(23, entity.getReadSize());
        stmt.bindLong(24, entity.getStatus());

        String shareEntry = entity.getShareEntry();
        if (shareEntry != null) {
            stmt.bindString(25, shareEntry);
        }

        String stage = entity.getStage();
        if (stage != null) {
            stmt.bindString(26, stage);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(27, imgUrl);
        }

        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(28, downUrl);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(29, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(30, filePath);
        }
        // start, end and totalSize are longs bound as 64-bit integers, so values beyond the int
        // range are stored in full.
        stmt.bindLong(31, entity.getStart());
        stmt.bindLong(32, entity.getEnd());
        stmt.bindLong(33, entity.getTotalSize());

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(34, sessionId);
        }

        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(35, extraData);
        }

        String workGuId = entity.getWorkGuId();
        if (workGuId != null) {
            stmt.bindString(36, workGuId);
        }

        String errorInfo = entity.getErrorInfo();
        if (errorInfo != null) {
            stmt.bindString(37, errorInfo);
        }
        stmt.bindLong(38, entity.getContinuousState());
        stmt.bindLong(39, entity.getDownloadedSize());
        // Index 40 is the last bind position, one past Type's ordinal 39.
        stmt.bindLong(40, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownTaskEntity entity) {
        // Makes the same bindings as the DatabaseStatement overload, but on the framework
        // SQLiteStatement. When the raw database is a framework SQLiteDatabase, as with
        // DaoMaster's StandardDatabase constructor, greenDAO binds through this overload. Both
        // overloads must stay identical, or rows would differ depending on the path taken.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String downId = entity.getDownId();
        if (downId != null) {
            stmt.bindString(2, downId);
        }
        stmt.bindLong(3, entity.getState());

        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(4, belongId);
        }

        String playPath = entity.getPlayPath();
        if (playPath != null) {
            stmt.bindString(5, playPath);
        }

        String classId = entity.getClassId();
        if (classId != null) {
            stmt.bindString(6, classId);
        }

        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(7, classImg);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(8, className);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(9, courseId);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(10, courseName);
        }

        String courseOrder = entity.getCourseOrder();
        if (courseOrder != null) {
            stmt.bindString(11, courseOrder);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(12, chapterName);
        }
        stmt.bindLong(13, entity.getChapterOrder());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(14, path);
        }
        stmt.bindLong(15, entity.getDownType());
        stmt.bindLong(16, entity.getProgress());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }

        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(18, memo);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(19, videoId);
        }

        String shareTitle = entity.getShareTitle();
        if (shareTitle != null) {
            stmt.bindString(20, shareTitle);
        }
        stmt.bindLong(21, entity.getShareNum());

        String shareContent = entity.getShareContent();
        if (shareContent != null) {
            stmt.bindString(22, shareContent);
        }
        stmt.bindLong(23, entity.getReadSize());
        stmt.bindLong(24, entity.getStatus());

        String shareEntry = entity.getShareEntry();
        if (shareEntry != null) {
            stmt.bindString(25, shareEntry);
        }

        String stage = entity.getStage();
        if (stage != null) {
            stmt.bindString(26, stage);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(27, imgUrl);
        }

        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(28, downUrl);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(29, fileName);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(30, filePath);
        }
        stmt.bindLong(31, entity.getStart());
        stmt.bindLong(32, entity.getEnd());
        stmt.bindLong(33, entity.getTotalSize());

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(34, sessionId);
        }

        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(35, extraData);
        }

        String workGuId = entity.getWorkGuId();
        if (workGuId != null) {
            stmt.bindString(36, workGuId);
        }

        String errorInfo = entity.getErrorInfo();
        if (errorInfo != null) {
            stmt.bindString(37, errorInfo);
        }
        stmt.bindLong(38, entity.getContinuousState());
        stmt.bindLong(39, entity.getDownloadedSize());
        stmt.bindLong(40, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 of this entity is "_id". A NULL there yields a null key rather than 0, since
        // getLong on a NULL column of an SQLite cursor returns 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownTaskEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so a joined query can
        // place it after another table's columns. The arguments follow the constructor's parameter
        // order: nullable columns go through isNull, and NOT NULL columns are read directly. With
        // offset 0 and a row whose DOWN_ID is NULL and STATE is 2, downId becomes null and state
        // becomes 2.
        DownTaskEntity entity = new DownTaskEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.getInt(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.getInt(offset + 14),
            cursor.getLong(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
            cursor.getInt(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
            cursor.getInt(offset + 22),
            cursor.getInt(offset + 23),
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26),
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28),
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29),
            cursor.getLong(offset + 30),
            cursor.getLong(offset + 31),
            cursor.getLong(offset + 32),
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33),
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34),
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35),
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36),
            cursor.getInt(offset + 37),
            cursor.getLong(offset + 38),
            cursor.getInt(offset + 39)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownTaskEntity entity, int offset) {
        // Refills an existing instance in place and sets all 40 persisted fields, so only the
        // fields DOWN_TASK_ENTITY does not hold keep their earlier values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setState(cursor.getInt(offset + 2));
        entity.setBelongId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlayPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClassImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClassName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCourseId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCourseName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCourseOrder(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setChapterName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChapterOrder(cursor.getInt(offset + 12));
        entity.setPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDownType(cursor.getInt(offset + 14));
        entity.setProgress(cursor.getLong(offset + 15));
        entity.setTitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMemo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVideoId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShareTitle(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setShareNum(cursor.getInt(offset + 20));
        entity.setShareContent(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReadSize(cursor.getInt(offset + 22));
        entity.setStatus(cursor.getInt(offset + 23));
        entity.setShareEntry(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setStage(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setImgUrl(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setDownUrl(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setFileName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setFilePath(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setStart(cursor.getLong(offset + 30));
        entity.setEnd(cursor.getLong(offset + 31));
        entity.setTotalSize(cursor.getLong(offset + 32));
        entity.setSessionId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setExtraData(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setWorkGuId(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setErrorInfo(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setContinuousState(cursor.getInt(offset + 37));
        entity.setDownloadedSize(cursor.getLong(offset + 38));
        entity.setType(cursor.getInt(offset + 39));
     }

    @Override
    protected final Long updateKeyAfterInsert(DownTaskEntity entity, long rowId) {
        // rowId is what SQLite returned for the insert. Writing it into the entity lets a later
        // update or delete of the same object find its row, and the returned value is the key
        // greenDAO caches the entity under in the identity scope.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownTaskEntity entity) {
        // Unlike hasKey, this accepts a null entity and answers null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownTaskEntity entity) {
        // A null id means the entity has not been inserted yet. A null entity throws
        // NullPointerException here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Every persisted field has a setter, so greenDAO may overwrite an entity in place, as
        // readEntity(Cursor, DownTaskEntity, int) and updateKeyAfterInsert do.
        return true;
    }
    
}
