/*
 * Maps VideoRecordingBean objects to and from the VIDEO_RECORDING_BEAN SQLite table for greenDAO.
 * It uses fourteen columns in one order shared by Properties, createTable, both bindValues
 * overloads and readEntity. The key is classScheduleCourseId at position 0, and the separate id
 * field is an ordinary nullable column. bindValues turns an entity into statement parameters,
 * readEntity rebuilds an entity from a cursor row, and updateKeyAfterInsert puts the SQLite row id
 * into the key. The needUpload flag is stored as INTEGER 1 or 0.
 */
package com.evdanix.ai_class.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.ai_class.entity.VideoRecordingBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_RECORDING_BEAN".
 */
public class VideoRecordingBeanDao extends AbstractDao<VideoRecordingBean, Long> {

    public static final String TABLENAME = "VIDEO_RECORDING_BEAN";

    /**
     * Properties of entity VideoRecordingBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * ClassScheduleCourseId is the first property and the only key; Id at ordinal 1 is not a
         * key despite its name.
         */
        public final static Property ClassScheduleCourseId = new Property(0, Long.class, "classScheduleCourseId", true, "CLASS_SCHEDULE_COURSE_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property ClassId = new Property(2, int.class, "classId", false, "CLASS_ID");
        public final static Property StudentId = new Property(3, int.class, "studentId", false, "STUDENT_ID");
        public final static Property Progress = new Property(4, int.class, "progress", false, "PROGRESS");
        public final static Property VideoLength = new Property(5, int.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property MaxProgress = new Property(6, int.class, "maxProgress", false, "MAX_PROGRESS");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * needUpload is a boolean property, but the table declares the column INTEGER and the
         * binding code writes 1 or 0.
         */
        public final static Property NeedUpload = new Property(8, boolean.class, "needUpload", false, "NEED_UPLOAD");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property ChapterName = new Property(10, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property CourseName = new Property(11, String.class, "courseName", false, "COURSE_NAME");
        public final static Property ClassNo = new Property(12, String.class, "classNo", false, "CLASS_NO");
        public final static Property Title = new Property(13, String.class, "title", false, "TITLE");
    }

    public VideoRecordingBeanDao(DaoConfig config) {
        super(config);
    }

    public VideoRecordingBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true avoids an error when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_RECORDING_BEAN\" (" +
                "\"CLASS_SCHEDULE_COURSE_ID\" INTEGER PRIMARY KEY ," + // 0: classScheduleCourseId
                "\"ID\" INTEGER ," + // 1: id
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 2: classId
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 3: studentId
                "\"PROGRESS\" INTEGER NOT NULL ," + // 4: progress
                "\"VIDEO_LENGTH\" INTEGER NOT NULL ," + // 5: videoLength
                "\"MAX_PROGRESS\" INTEGER NOT NULL ," + // 6: maxProgress
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"NEED_UPLOAD\" INTEGER NOT NULL ," + // 8: needUpload
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"CHAPTER_NAME\" TEXT ," + // 10: chapterName
                "\"COURSE_NAME\" TEXT ," + // 11: courseName
                "\"CLASS_NO\" TEXT ," + // 12: classNo
                "\"TITLE\" TEXT);"); // 13: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_RECORDING_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoRecordingBean entity) {
        // The statement is reused, so clearing resets every parameter to NULL before binding;
        // nullable fields skipped below then store NULL instead of a value from the previous
        // entity.
        stmt.clearBindings();
        Long classScheduleCourseId = entity.getClassScheduleCourseId();
        // When the key is null, parameter 1 stays NULL, and SQLite assigns a row id to the INTEGER
        // PRIMARY KEY column on insert.
        if (classScheduleCourseId != null) {
            stmt.bindLong(1, classScheduleCourseId);
        }
        Long id = entity.getId();
        // id may be null and is then stored as NULL. The ID column allows this, unlike the INTEGER
        // NOT NULL columns bound after it.
        if (id != null) {
            stmt.bindLong(2, id);
        }
        // Parameter numbers are ordinal plus one; for example, classId, ordinal 2, binds to
        // parameter 3.
        stmt.bindLong(3, entity.getClassId());
        stmt.bindLong(4, entity.getStudentId());
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getVideoLength());
        stmt.bindLong(7, entity.getMaxProgress());
        stmt.bindLong(8, entity.getUpdateTime());
        // Stores 1 for true and 0 for false; readEntity reverses this with a non-zero test.
        stmt.bindLong(9, entity.getNeedUpload() ? 1L : 0L);
        stmt.bindLong(10, entity.getType());
        // The four trailing text columns use parameters 11 to 14, and each is skipped when null so
        // it stays NULL.
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(11, chapterName);
        }
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(12, courseName);
        }
        String classNo = entity.getClassNo();
        if (classNo != null) {
            stmt.bindString(13, classNo);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoRecordingBean entity) {
        stmt.clearBindings();
        Long classScheduleCourseId = entity.getClassScheduleCourseId();
        if (classScheduleCourseId != null) {
            stmt.bindLong(1, classScheduleCourseId);
        }
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        stmt.bindLong(3, entity.getClassId());
        stmt.bindLong(4, entity.getStudentId());
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getVideoLength());
        stmt.bindLong(7, entity.getMaxProgress());
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getNeedUpload() ? 1L : 0L);
        stmt.bindLong(10, entity.getType());
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(11, chapterName);
        }
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(12, courseName);
        }
        String classNo = entity.getClassNo();
        if (classNo != null) {
            stmt.bindString(13, classNo);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column: offset 0 reads column 0 and offset 5 reads column
        // 5. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoRecordingBean readEntity(Cursor cursor, int offset) {
        // Builds an empty bean and fills it through the three-argument readEntity.
        VideoRecordingBean entity = new VideoRecordingBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoRecordingBean entity, int offset) {
        // Each cursor position is offset plus the property ordinal; for example, title, ordinal
        // 13, is read from offset + 13.
        entity.setClassScheduleCourseId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setClassId(cursor.getInt(offset + 2));
        entity.setStudentId(cursor.getInt(offset + 3));
        entity.setProgress(cursor.getInt(offset + 4));
        entity.setVideoLength(cursor.getInt(offset + 5));
        entity.setMaxProgress(cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        // Any non-zero stored value reads as true, so only 0 means false.
        entity.setNeedUpload(cursor.getShort(offset + 8) != 0);
        entity.setType(cursor.getInt(offset + 9));
        entity.setChapterName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setClassNo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoRecordingBean entity, long rowId) {
        // Writes the assigned row id into the key; for example, a new row numbered 12 gets
        // classScheduleCourseId 12.
        entity.setClassScheduleCourseId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoRecordingBean entity) {
        if (entity != null) {
            // A null entity yields null instead of throwing.
            return entity.getClassScheduleCourseId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoRecordingBean entity) {
        // A null key means SQLite has not yet assigned a row id. The entity itself must not be
        // null here.
        return entity.getClassScheduleCourseId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits update calls, which find the row by classScheduleCourseId.
        return true;
    }

}
