/*
 * Maps rows of the LECTURE SQLite table to and from the transfer layer's Lecture entity for
 * greenDAO, using the same pattern as the download-task DAO. Properties ordinals, createTable's
 * column order, bind positions and cursor offsets all describe 19 columns in one order. The key
 * here is a primitive long, so every lecture always carries an id: bindValues always writes it,
 * readKey never checks for null, and hasKey always answers true. After an insert,
 * updateKeyAfterInsert still copies the row id that SQLite reports back into the entity.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.evdanix.videotransfer.entity.Lecture;

/**
 * DAO for table "LECTURE" (greenDAO style).
 */
public class LectureDao extends AbstractDao<Lecture, Long> {

    /**
     * Has to equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "LECTURE";

    /**
     * Properties of entity Lecture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a primitive long rather than a boxed Long, so there is no unsaved null state. An
         * id of 0 is still a real value that gets bound as the key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property ChapterId = new Property(2, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property DicCodeId = new Property(3, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property LectureName = new Property(4, String.class, "lectureName", false, "LECTURE_NAME");
        public final static Property LectureOrder = new Property(5, int.class, "lectureOrder", false, "LECTURE_ORDER");
        public final static Property VideoId = new Property(6, String.class, "videoId", false, "VIDEO_ID");
        public final static Property CcVideoId = new Property(7, String.class, "ccVideoId", false, "CC_VIDEO_ID");
        public final static Property LsUuId = new Property(8, String.class, "lsUuId", false, "LS_UU_ID");
        public final static Property LsVideoId = new Property(9, String.class, "lsVideoId", false, "LS_VIDEO_ID");
        public final static Property LectureHandoutsUrl = new Property(10, String.class, "lectureHandoutsUrl", false, "LECTURE_HANDOUTS_URL");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property UserId = new Property(12, int.class, "userId", false, "USER_ID");
        public final static Property Progress = new Property(13, int.class, "progress", false, "PROGRESS");
        public final static Property VideoPosition = new Property(14, int.class, "videoPosition", false, "VIDEO_POSITION");
        public final static Property VideoLength = new Property(15, String.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property VideoSize = new Property(16, String.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property StudyNum = new Property(17, int.class, "studyNum", false, "STUDY_NUM");
        public final static Property VideoUrl = new Property(18, String.class, "videoUrl", false, "VIDEO_URL");
    }


    /**
     * Builds the DAO from greenDAO's per-table config alone; the second constructor also attaches
     * the owning session.
     */
    public LectureDao(DaoConfig config) {
        super(config);
    }

    public LectureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated create into a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, so the id bound from the entity becomes
        // the row's key, and a plain INSERT of an id already present fails the primary-key
        // constraint. All int columns are NOT NULL, and the TEXT columns stay nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"LECTURE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 
                "\"LECTURE_NAME\" TEXT ," + // 
                "\"LECTURE_ORDER\" INTEGER NOT NULL ," + // 
                "\"VIDEO_ID\" TEXT ," + // 
                "\"CC_VIDEO_ID\" TEXT ," + // 
                "\"LS_UU_ID\" TEXT ," + // 
                "\"LS_VIDEO_ID\" TEXT ," + // 
                "\"LECTURE_HANDOUTS_URL\" TEXT ," + // 
                "\"TYPE\" INTEGER NOT NULL ," + // 
                "\"USER_ID\" INTEGER NOT NULL ," + // 
                "\"PROGRESS\" INTEGER NOT NULL ," + // 
                "\"VIDEO_POSITION\" INTEGER NOT NULL ," + // 
                "\"VIDEO_LENGTH\" TEXT ," + // 
                "\"VIDEO_SIZE\" TEXT ," + // 
                "\"STUDY_NUM\" INTEGER NOT NULL ," + // 
                "\"VIDEO_URL\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is absent does nothing rather than raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LECTURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Lecture entity) {
        // Null text fields below are left unbound, so clearing first makes them NULL instead of
        // keeping the values bound for the previous lecture.
        stmt.clearBindings();
        // The id is always bound, even when it is 0, so SQLite never chooses the key for this
        // table. For example, two new lectures both left at id 0 would both target _id 0.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getChapterId());
        stmt.bindLong(4, entity.getDicCodeId());

        // A null name is skipped, so position 5 stays NULL from clearBindings; the other text
        // fields follow the same rule.
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(5, lectureName);
        }
        stmt.bindLong(6, entity.getLectureOrder());

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(7, videoId);
        }

        String ccVideoId = entity.getCcVideoId();
        if (ccVideoId != null) {
            stmt.bindString(8, ccVideoId);
        }

        String lsUuId = entity.getLsUuId();
        if (lsUuId != null) {
            stmt.bindString(9, lsUuId);
        }

        String lsVideoId = entity.getLsVideoId();
        if (lsVideoId != null) {
            stmt.bindString(10, lsVideoId);
        }

        String lectureHandoutsUrl = entity.getLectureHandoutsUrl();
        if (lectureHandoutsUrl != null) {
            stmt.bindString(11, lectureHandoutsUrl);
        }
        // Ints are bound unconditionally, so an unset field is stored as 0.
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getUserId());
        stmt.bindLong(14, entity.getProgress());
        stmt.bindLong(15, entity.getVideoPosition());

        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(16, videoLength);
        }

        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(17, videoSize);
        }
        stmt.bindLong(18, entity.getStudyNum());

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(19, videoUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Lecture entity) {
        // Performs the same binding on Android's SQLiteStatement. It must match the
        // DatabaseStatement overload position for position so that both write paths produce the
        // same row.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getChapterId());
        stmt.bindLong(4, entity.getDicCodeId());

        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(5, lectureName);
        }
        stmt.bindLong(6, entity.getLectureOrder());

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(7, videoId);
        }

        String ccVideoId = entity.getCcVideoId();
        if (ccVideoId != null) {
            stmt.bindString(8, ccVideoId);
        }

        String lsUuId = entity.getLsUuId();
        if (lsUuId != null) {
            stmt.bindString(9, lsUuId);
        }

        String lsVideoId = entity.getLsVideoId();
        if (lsVideoId != null) {
            stmt.bindString(10, lsVideoId);
        }

        String lectureHandoutsUrl = entity.getLectureHandoutsUrl();
        if (lectureHandoutsUrl != null) {
            stmt.bindString(11, lectureHandoutsUrl);
        }
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getUserId());
        stmt.bindLong(14, entity.getProgress());
        stmt.bindLong(15, entity.getVideoPosition());

        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(16, videoLength);
        }

        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(17, videoSize);
        }
        stmt.bindLong(18, entity.getStudyNum());

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(19, videoUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because an INTEGER PRIMARY KEY column can never hold NULL in
        // SQLite.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Lecture readEntity(Cursor cursor, int offset) {
        // The arguments are positional, so their order must match the column order. The TEXT
        // columns are the only ones that can come back as null.
        Lecture entity = new Lecture( //
            cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.getInt(offset + 11),
            cursor.getInt(offset + 12),
            cursor.getInt(offset + 13),
            cursor.getInt(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.getInt(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Lecture entity, int offset) {
        // Refreshes an existing instance field by field from the cursor, so a cached Lecture can
        // be updated in place.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setChapterId(cursor.getInt(offset + 2));
        entity.setDicCodeId(cursor.getInt(offset + 3));
        entity.setLectureName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLectureOrder(cursor.getInt(offset + 5));
        entity.setVideoId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCcVideoId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLsUuId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLsVideoId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLectureHandoutsUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setUserId(cursor.getInt(offset + 12));
        entity.setProgress(cursor.getInt(offset + 13));
        entity.setVideoPosition(cursor.getInt(offset + 14));
        entity.setVideoLength(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVideoSize(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStudyNum(cursor.getInt(offset + 17));
        entity.setVideoUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }

    @Override
    protected final Long updateKeyAfterInsert(Lecture entity, long rowId) {
        // Because _id aliases the rowid, rowId equals the id that was bound. Storing it keeps the
        // entity and its row in step.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Lecture entity) {
        // A null entity yields null; otherwise the primitive id is boxed, so it is never null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Lecture entity) {
        // Always true because a primitive long id cannot be missing. greenDAO therefore treats
        // every Lecture as having a key, including one whose id is still 0.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh lecture rows in place.
        return true;
    }
    
}
