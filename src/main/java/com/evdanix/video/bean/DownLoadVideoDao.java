/*
 * Maps DownLoadVideo objects to rows of DOWN_LOAD_VIDEO for greenDAO's AbstractDao. The key is a
 * nullable Long in _id: a null id is left unbound on insert so SQLite assigns the row id, and
 * updateKeyAfterInsert copies it back. Twenty-two further columns are written by bindValues and
 * read back by the two readEntity forms. Column positions are shared by the Properties ordinals,
 * the CREATE TABLE order, the bind indexes and the cursor offsets, so adding or moving a field
 * means changing all of them, in both bindValues overloads and both readEntity methods.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.evdanix.videotransfer.entity.DownLoadVideo;

/**
 * DAO for table "DOWN_LOAD_VIDEO" (greenDAO style).
 */
public class DownLoadVideoDao extends AbstractDao<DownLoadVideo, Long> {

    /**
     * The CREATE and DROP statements below spell the table name out instead of using this
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "DOWN_LOAD_VIDEO";

    /**
     * Properties of entity DownLoadVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Twenty-three columns with ordinals 0 to 22. The bind index for each is the ordinal plus
         * one, so VideoType at ordinal 22 binds at 23 and is read at offset+22.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DuiaId and FileLength are the only long columns besides the key; the other numeric
         * columns are int and are read with getInt.
         */
        public final static Property DuiaId = new Property(1, long.class, "duiaId", false, "DUIA_ID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property SkuId = new Property(3, int.class, "skuId", false, "SKU_ID");
        public final static Property CourseId = new Property(4, int.class, "courseId", false, "COURSE_ID");
        public final static Property DiccodeId = new Property(5, int.class, "diccodeId", false, "DICCODE_ID");
        public final static Property DiccodeName = new Property(6, String.class, "diccodeName", false, "DICCODE_NAME");
        public final static Property ChapterId = new Property(7, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterName = new Property(8, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property MyChapterId = new Property(9, int.class, "myChapterId", false, "MY_CHAPTER_ID");
        public final static Property LectureOrder = new Property(10, int.class, "lectureOrder", false, "LECTURE_ORDER");
        public final static Property Title = new Property(11, String.class, "title", false, "TITLE");
        public final static Property CoursePicPath = new Property(12, String.class, "coursePicPath", false, "COURSE_PIC_PATH");
        public final static Property LecturePath = new Property(13, String.class, "lecturePath", false, "LECTURE_PATH");
        public final static Property VideoPath = new Property(14, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property FilePath = new Property(15, String.class, "filePath", false, "FILE_PATH");
        /**
         * FileLength is numeric, but VideoSize and VideoLength below are stored as TEXT. Queries
         * on those two properties therefore compare them as text, not as numbers.
         */
        public final static Property FileLength = new Property(16, long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property VideoSize = new Property(17, String.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property VideoLength = new Property(18, String.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property StudyNum = new Property(19, int.class, "studyNum", false, "STUDY_NUM");
        /**
         * DownloadState is free TEXT, and the table enforces no set of allowed values.
         */
        public final static Property DownloadState = new Property(20, String.class, "downloadState", false, "DOWNLOAD_STATE");
        public final static Property IsSavedSD = new Property(21, boolean.class, "isSavedSD", false, "IS_SAVED_SD");
        public final static Property VideoType = new Property(22, int.class, "videoType", false, "VIDEO_TYPE");
    }


    /**
     * The single-argument form runs without a session; DaoSession uses the two-argument form.
     */
    public DownLoadVideoDao(DaoConfig config) {
        super(config);
    }

    public DownLoadVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true an existing table is kept as is, even if its columns differ
        // from the list below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL marks each column backed by a Java primitive; _id and every TEXT column may be
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_LOAD_VIDEO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 
                "\"DUIA_ID\" INTEGER NOT NULL ," + // 
                "\"USER_ID\" INTEGER NOT NULL ," + // 
                "\"SKU_ID\" INTEGER NOT NULL ," + // 
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 
                "\"DICCODE_ID\" INTEGER NOT NULL ," + // 
                "\"DICCODE_NAME\" TEXT ," + // 
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 
                "\"CHAPTER_NAME\" TEXT ," + // 
                "\"MY_CHAPTER_ID\" INTEGER NOT NULL ," + // 
                "\"LECTURE_ORDER\" INTEGER NOT NULL ," + // 
                "\"TITLE\" TEXT ," + // 
                "\"COURSE_PIC_PATH\" TEXT ," + // 
                "\"LECTURE_PATH\" TEXT ," + // 
                "\"VIDEO_PATH\" TEXT ," + // 
                "\"FILE_PATH\" TEXT ," + // 
                "\"FILE_LENGTH\" INTEGER NOT NULL ," + // 
                "\"VIDEO_SIZE\" TEXT ," + // 
                "\"VIDEO_LENGTH\" TEXT ," + // 
                "\"STUDY_NUM\" INTEGER NOT NULL ," + // 
                "\"DOWNLOAD_STATE\" TEXT ," + // 
                "\"IS_SAVED_SD\" INTEGER NOT NULL ," + // 
                "\"VIDEO_TYPE\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_VIDEO\"";
        db.execSQL(sql);
    }

    /**
     * The statement is reused between entities, so clearing first keeps a previous entity's
     * strings from surviving when this entity's field is null.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownLoadVideo entity) {
        stmt.clearBindings();

        // A null id leaves index 1 unbound, so on insert the INTEGER PRIMARY KEY column takes a
        // row id chosen by SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, so a field that was never set is stored as
        // 0, not NULL.
        stmt.bindLong(2, entity.getDuiaId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getSkuId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getDiccodeId());

        // Each String field is bound only when it is non-null. A null leaves its cleared
        // parameter, which writes NULL, and readEntity turns that back into null.
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(7, diccodeName);
        }
        stmt.bindLong(8, entity.getChapterId());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(9, chapterName);
        }
        stmt.bindLong(10, entity.getMyChapterId());
        stmt.bindLong(11, entity.getLectureOrder());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(12, title);
        }

        String coursePicPath = entity.getCoursePicPath();
        if (coursePicPath != null) {
            stmt.bindString(13, coursePicPath);
        }

        String lecturePath = entity.getLecturePath();
        if (lecturePath != null) {
            stmt.bindString(14, lecturePath);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(15, videoPath);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(16, filePath);
        }
        // fileLength is a long bound at index 17 and read back with getLong at offset+16.
        stmt.bindLong(17, entity.getFileLength());

        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(18, videoSize);
        }

        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(19, videoLength);
        }
        stmt.bindLong(20, entity.getStudyNum());

        String downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(21, downloadState);
        }
        // Example: isSavedSD true stores 1 and false stores 0; on read, any non-zero value gives
        // true.
        stmt.bindLong(22, entity.getIsSavedSD() ? 1L: 0L);
        stmt.bindLong(23, entity.getVideoType());
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform SQLiteStatement; a column change
     * must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownLoadVideo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDuiaId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getSkuId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getDiccodeId());

        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(7, diccodeName);
        }
        stmt.bindLong(8, entity.getChapterId());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(9, chapterName);
        }
        stmt.bindLong(10, entity.getMyChapterId());
        stmt.bindLong(11, entity.getLectureOrder());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(12, title);
        }

        String coursePicPath = entity.getCoursePicPath();
        if (coursePicPath != null) {
            stmt.bindString(13, coursePicPath);
        }

        String lecturePath = entity.getLecturePath();
        if (lecturePath != null) {
            stmt.bindString(14, lecturePath);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(15, videoPath);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(16, filePath);
        }
        stmt.bindLong(17, entity.getFileLength());

        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(18, videoSize);
        }

        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(19, videoLength);
        }
        stmt.bindLong(20, entity.getStudyNum());

        String downloadState = entity.getDownloadState();
        if (downloadState != null) {
            stmt.bindString(21, downloadState);
        }
        stmt.bindLong(22, entity.getIsSavedSD() ? 1L: 0L);
        stmt.bindLong(23, entity.getVideoType());
    }

    /**
     * Reads only the key column at offset, giving null if that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset points at _id, and each field sits at offset plus its ordinal. For example, with
     * offset 0, CHAPTER_NAME comes from column 8 and VIDEO_TYPE from column 22. NULL TEXT columns
     * become null.
     */
    @Override
    public DownLoadVideo readEntity(Cursor cursor, int offset) {
        DownLoadVideo entity = new DownLoadVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getInt(offset + 9),
            cursor.getInt(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.getLong(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.getInt(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
            cursor.getShort(offset + 21) != 0,
            cursor.getInt(offset + 22)
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing object in place, with the same column mapping as the
     * constructor path, including setting a null id when _id is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, DownLoadVideo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDuiaId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setSkuId(cursor.getInt(offset + 3));
        entity.setCourseId(cursor.getInt(offset + 4));
        entity.setDiccodeId(cursor.getInt(offset + 5));
        entity.setDiccodeName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapterId(cursor.getInt(offset + 7));
        entity.setChapterName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMyChapterId(cursor.getInt(offset + 9));
        entity.setLectureOrder(cursor.getInt(offset + 10));
        entity.setTitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCoursePicPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLecturePath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVideoPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFilePath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFileLength(cursor.getLong(offset + 16));
        entity.setVideoSize(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVideoLength(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setStudyNum(cursor.getInt(offset + 19));
        entity.setDownloadState(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsSavedSD(cursor.getShort(offset + 21) != 0);
        entity.setVideoType(cursor.getInt(offset + 22));
     }

    /**
     * Example: inserting an entity whose id is null into a table whose highest row id is 9 usually
     * yields rowId 10. Writing it into the entity means a later update or delete finds that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownLoadVideo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns the id as held in the entity, which stays null until the first insert writes the row
     * id back, or null when the entity itself is null.
     */
    @Override
    public Long getKey(DownLoadVideo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * False while the id is still null, so greenDAO's save inserts such an entity instead of
     * updating it.
     */
    @Override
    public boolean hasKey(DownLoadVideo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that these entities are mutable objects, whose setters it
     * may use to write values such as the inserted key back.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
