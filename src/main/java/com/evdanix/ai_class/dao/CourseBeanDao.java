/*
 * Maps CourseBean objects to and from the SQLite table COURSE_BEAN through greenDAO's AbstractDao.
 * The nested Properties list, the CREATE TABLE statement, both bindValues overloads and both
 * readEntity overloads describe the same 43 columns in one fixed order: property ordinal n is
 * cursor column offset + n and statement parameter n + 1. On write, bindValues fills a prepared
 * statement from the entity, and updateKeyAfterInsert receives the row id of an inserted row. On
 * read, readKey and readEntity pull values from a positioned cursor. Nullable TEXT columns and the
 * Long id become SQL NULL when the Java value is null, while int and boolean fields are always
 * written, booleans as 1 or 0.
 */
package com.evdanix.ai_class.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.ai_class.entity.CourseBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "COURSE_BEAN".
*/
public class CourseBeanDao extends AbstractDao<CourseBean, Long> {

    /**
     * Table name for this entity. createTable and dropTable repeat the same literal in quotes
     * rather than reading this constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "COURSE_BEAN";

    /**
     * Properties of entity CourseBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal. It must equal the column's position in
         * createTable and its cursor offset in readEntity, and be one less than its bind index in
         * bindValues. The fourth argument marks the primary key, true only here. The last argument
         * is the SQL column name, so the Java field id lives in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassId = new Property(1, int.class, "classId", false, "CLASS_ID");
        public final static Property CourseId = new Property(2, int.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(3, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CourseDate = new Property(4, String.class, "courseDate", false, "COURSE_DATE");
        public final static Property CourseStartTime = new Property(5, String.class, "courseStartTime", false, "COURSE_START_TIME");
        public final static Property CourseEndTime = new Property(6, String.class, "courseEndTime", false, "COURSE_END_TIME");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property PlayType = new Property(8, int.class, "playType", false, "PLAY_TYPE");
        public final static Property LectureId = new Property(9, int.class, "lectureId", false, "LECTURE_ID");
        /**
         * Boolean properties such as HasPdf have no boolean SQL type behind them. The column is
         * INTEGER NOT NULL, bindValues writes 1 or 0, and readEntity treats any nonzero value as
         * true.
         */
        public final static Property HasPdf = new Property(10, boolean.class, "hasPdf", false, "HAS_PDF");
        public final static Property PdfClassDataId = new Property(11, int.class, "pdfClassDataId", false, "PDF_CLASS_DATA_ID");
        public final static Property PdfClassDataFilename = new Property(12, String.class, "pdfClassDataFilename", false, "PDF_CLASS_DATA_FILENAME");
        public final static Property PdfUrl = new Property(13, String.class, "pdfUrl", false, "PDF_URL");
        public final static Property ClassroomType = new Property(14, String.class, "classroomType", false, "CLASSROOM_TYPE");
        public final static Property CourseStatus = new Property(15, int.class, "courseStatus", false, "COURSE_STATUS");
        public final static Property HomeworkStatus = new Property(16, int.class, "homeworkStatus", false, "HOMEWORK_STATUS");
        public final static Property VideoLength = new Property(17, String.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property ChapterId = new Property(18, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterIsBuy = new Property(19, boolean.class, "chapterIsBuy", false, "CHAPTER_IS_BUY");
        public final static Property ChapterName = new Property(20, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property FileName = new Property(21, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(22, String.class, "filePath", false, "FILE_PATH");
        public final static Property PlayerType = new Property(23, int.class, "playerType", false, "PLAYER_TYPE");
        public final static Property ExampointStatus = new Property(24, int.class, "exampointStatus", false, "EXAMPOINT_STATUS");
        public final static Property ExamPoints = new Property(25, String.class, "examPoints", false, "EXAM_POINTS");
        public final static Property ExamPointsNum = new Property(26, int.class, "examPointsNum", false, "EXAM_POINTS_NUM");
        public final static Property AiStatus = new Property(27, int.class, "aiStatus", false, "AI_STATUS");
        public final static Property Recite = new Property(28, int.class, "recite", false, "RECITE");
        public final static Property CclassroomIsBig = new Property(29, boolean.class, "cclassroomIsBig", false, "CCLASSROOM_IS_BIG");
        /**
         * String properties such as CourseUUID map to nullable TEXT columns, so query conditions
         * on them should allow for NULL, which a null Java field produces.
         */
        public final static Property CourseUUID = new Property(30, String.class, "courseUUID", false, "COURSE_UUID");
        public final static Property HomeworkTime = new Property(31, int.class, "homeworkTime", false, "HOMEWORK_TIME");
        public final static Property ChapterOrder = new Property(32, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property ClassOrder = new Property(33, int.class, "classOrder", false, "CLASS_ORDER");
        public final static Property CourseIsBuy = new Property(34, boolean.class, "courseIsBuy", false, "COURSE_IS_BUY");
        public final static Property BaseClassScheduleCourseId = new Property(35, int.class, "baseClassScheduleCourseId", false, "BASE_CLASS_SCHEDULE_COURSE_ID");
        public final static Property CourseUnlock = new Property(36, String.class, "courseUnlock", false, "COURSE_UNLOCK");
        public final static Property Accuracy = new Property(37, String.class, "accuracy", false, "ACCURACY");
        public final static Property WatchProgress = new Property(38, String.class, "watchProgress", false, "WATCH_PROGRESS");
        public final static Property TestPaperId = new Property(39, String.class, "testPaperId", false, "TEST_PAPER_ID");
        public final static Property DoTestPaperStatus = new Property(40, String.class, "doTestPaperStatus", false, "DO_TEST_PAPER_STATUS");
        public final static Property DoTestPaperId = new Property(41, String.class, "doTestPaperId", false, "DO_TEST_PAPER_ID");
        /**
         * CourseVideoId has the highest ordinal, 42, so the table has 43 columns and the last
         * statement parameter is 43. A column appended after it would take ordinal 43 and bind
         * index 44.
         */
        public final static Property CourseVideoId = new Property(42, String.class, "courseVideoId", false, "COURSE_VIDEO_ID");
    }


    /**
     * Builds the DAO from greenDAO's per-table configuration alone, without a session.
     */
    public CourseBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument form, but also hands the DaoSession to AbstractDao.
     */
    public CourseBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already holds
        // COURSE_BEAN, so it never adds columns to an older copy of the table. With false, SQLite
        // raises an error if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions used by readEntity and bindValues. _id is INTEGER
        // PRIMARY KEY AUTOINCREMENT, so inserting a row whose id is NULL lets SQLite pick an id
        // larger than any used before. Every int and boolean field is INTEGER NOT NULL because
        // Java primitives cannot be null, while String fields are plain TEXT and accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 1: classId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 2: courseId
                "\"COURSE_NAME\" TEXT," + // 3: courseName
                "\"COURSE_DATE\" TEXT," + // 4: courseDate
                "\"COURSE_START_TIME\" TEXT," + // 5: courseStartTime
                "\"COURSE_END_TIME\" TEXT," + // 6: courseEndTime
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"PLAY_TYPE\" INTEGER NOT NULL ," + // 8: playType
                "\"LECTURE_ID\" INTEGER NOT NULL ," + // 9: lectureId
                "\"HAS_PDF\" INTEGER NOT NULL ," + // 10: hasPdf
                "\"PDF_CLASS_DATA_ID\" INTEGER NOT NULL ," + // 11: pdfClassDataId
                "\"PDF_CLASS_DATA_FILENAME\" TEXT," + // 12: pdfClassDataFilename
                "\"PDF_URL\" TEXT," + // 13: pdfUrl
                "\"CLASSROOM_TYPE\" TEXT," + // 14: classroomType
                "\"COURSE_STATUS\" INTEGER NOT NULL ," + // 15: courseStatus
                "\"HOMEWORK_STATUS\" INTEGER NOT NULL ," + // 16: homeworkStatus
                "\"VIDEO_LENGTH\" TEXT," + // 17: videoLength
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 18: chapterId
                "\"CHAPTER_IS_BUY\" INTEGER NOT NULL ," + // 19: chapterIsBuy
                "\"CHAPTER_NAME\" TEXT," + // 20: chapterName
                "\"FILE_NAME\" TEXT," + // 21: fileName
                "\"FILE_PATH\" TEXT," + // 22: filePath
                "\"PLAYER_TYPE\" INTEGER NOT NULL ," + // 23: playerType
                "\"EXAMPOINT_STATUS\" INTEGER NOT NULL ," + // 24: exampointStatus
                "\"EXAM_POINTS\" TEXT," + // 25: examPoints
                "\"EXAM_POINTS_NUM\" INTEGER NOT NULL ," + // 26: examPointsNum
                "\"AI_STATUS\" INTEGER NOT NULL ," + // 27: aiStatus
                "\"RECITE\" INTEGER NOT NULL ," + // 28: recite
                "\"CCLASSROOM_IS_BIG\" INTEGER NOT NULL ," + // 29: cclassroomIsBig
                "\"COURSE_UUID\" TEXT," + // 30: courseUUID
                "\"HOMEWORK_TIME\" INTEGER NOT NULL ," + // 31: homeworkTime
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 32: chapterOrder
                "\"CLASS_ORDER\" INTEGER NOT NULL ," + // 33: classOrder
                "\"COURSE_IS_BUY\" INTEGER NOT NULL ," + // 34: courseIsBuy
                "\"BASE_CLASS_SCHEDULE_COURSE_ID\" INTEGER NOT NULL ," + // 35: baseClassScheduleCourseId
                "\"COURSE_UNLOCK\" TEXT," + // 36: courseUnlock
                "\"ACCURACY\" TEXT," + // 37: accuracy
                "\"WATCH_PROGRESS\" TEXT," + // 38: watchProgress
                "\"TEST_PAPER_ID\" TEXT," + // 39: testPaperId
                "\"DO_TEST_PAPER_STATUS\" TEXT," + // 40: doTestPaperStatus
                "\"DO_TEST_PAPER_ID\" TEXT," + // 41: doTestPaperId
                "\"COURSE_VIDEO_ID\" TEXT);"); // 42: courseVideoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does nothing instead of failing.
        // The drop removes every stored course row together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseBean entity) {
        // The statement object can be reused across rows, so old bindings are cleared first. Any
        // parameter this method then skips, such as a null string, goes to SQLite as NULL instead
        // of keeping the previous row's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, that is NULL, which on insert lets SQLite assign
        // the _id. A non-null id is written as is, so the statement then targets that exact _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes are 1-based, one more than the Property ordinal: classId has ordinal 1
        // and binds at 2. Primitive ints are bound without a null check because they always hold a
        // value.
        stmt.bindLong(2, entity.getClassId());
        stmt.bindLong(3, entity.getCourseId());
 
        // Each nullable String is bound only when non-null. Otherwise the cleared slot leaves the
        // column NULL, which readEntity turns back into null rather than an empty string.
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
 
        String courseDate = entity.getCourseDate();
        if (courseDate != null) {
            stmt.bindString(5, courseDate);
        }
 
        String courseStartTime = entity.getCourseStartTime();
        if (courseStartTime != null) {
            stmt.bindString(6, courseStartTime);
        }
 
        String courseEndTime = entity.getCourseEndTime();
        if (courseEndTime != null) {
            stmt.bindString(7, courseEndTime);
        }
        // type, playType and lectureId are ints bound at indexes 8 to 10, matching ordinals 7 to
        // 9.
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getPlayType());
        stmt.bindLong(10, entity.getLectureId());
        // hasPdf is stored as 1L or 0L. For example, true binds 1 at index 11 and is read back
        // from cursor column offset + 10 as nonzero, hence true again.
        stmt.bindLong(11, entity.getHasPdf() ? 1L: 0L);
        stmt.bindLong(12, entity.getPdfClassDataId());
 
        String pdfClassDataFilename = entity.getPdfClassDataFilename();
        if (pdfClassDataFilename != null) {
            stmt.bindString(13, pdfClassDataFilename);
        }
 
        String pdfUrl = entity.getPdfUrl();
        if (pdfUrl != null) {
            stmt.bindString(14, pdfUrl);
        }
 
        String classroomType = entity.getClassroomType();
        if (classroomType != null) {
            stmt.bindString(15, classroomType);
        }
        stmt.bindLong(16, entity.getCourseStatus());
        stmt.bindLong(17, entity.getHomeworkStatus());
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(18, videoLength);
        }
        stmt.bindLong(19, entity.getChapterId());
        // chapterIsBuy binds 1 or 0 at index 20. Like every boolean here it has no null case, so
        // the column is never left NULL.
        stmt.bindLong(20, entity.getChapterIsBuy() ? 1L: 0L);
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(21, chapterName);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(22, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(23, filePath);
        }
        stmt.bindLong(24, entity.getPlayerType());
        stmt.bindLong(25, entity.getExampointStatus());
 
        String examPoints = entity.getExamPoints();
        if (examPoints != null) {
            stmt.bindString(26, examPoints);
        }
        stmt.bindLong(27, entity.getExamPointsNum());
        stmt.bindLong(28, entity.getAiStatus());
        stmt.bindLong(29, entity.getRecite());
        stmt.bindLong(30, entity.getCclassroomIsBig() ? 1L: 0L);
 
        String courseUUID = entity.getCourseUUID();
        if (courseUUID != null) {
            stmt.bindString(31, courseUUID);
        }
        stmt.bindLong(32, entity.getHomeworkTime());
        stmt.bindLong(33, entity.getChapterOrder());
        stmt.bindLong(34, entity.getClassOrder());
        stmt.bindLong(35, entity.getCourseIsBuy() ? 1L: 0L);
        // baseClassScheduleCourseId binds at 36 while its ordinal is 35, keeping the plus-one rule
        // through the end of the list.
        stmt.bindLong(36, entity.getBaseClassScheduleCourseId());
 
        String courseUnlock = entity.getCourseUnlock();
        if (courseUnlock != null) {
            stmt.bindString(37, courseUnlock);
        }
 
        String accuracy = entity.getAccuracy();
        if (accuracy != null) {
            stmt.bindString(38, accuracy);
        }
 
        String watchProgress = entity.getWatchProgress();
        if (watchProgress != null) {
            stmt.bindString(39, watchProgress);
        }
 
        String testPaperId = entity.getTestPaperId();
        if (testPaperId != null) {
            stmt.bindString(40, testPaperId);
        }
 
        String doTestPaperStatus = entity.getDoTestPaperStatus();
        if (doTestPaperStatus != null) {
            stmt.bindString(41, doTestPaperStatus);
        }
 
        String doTestPaperId = entity.getDoTestPaperId();
        if (doTestPaperId != null) {
            stmt.bindString(42, doTestPaperId);
        }
 
        // courseVideoId is the last parameter, 43, matching the 43 columns declared in
        // createTable.
        String courseVideoId = entity.getCourseVideoId();
        if (courseVideoId != null) {
            stmt.bindString(43, courseVideoId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseBean entity) {
        // Android SQLiteStatement counterpart of the DatabaseStatement version above, binding the
        // same values at the same indexes. Any change to one overload has to be made identically
        // in the other, or rows written through the two paths would differ.
        stmt.clearBindings();
 
        // As in the other overload, a null id leaves _id to SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClassId());
        stmt.bindLong(3, entity.getCourseId());
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
 
        String courseDate = entity.getCourseDate();
        if (courseDate != null) {
            stmt.bindString(5, courseDate);
        }
 
        String courseStartTime = entity.getCourseStartTime();
        if (courseStartTime != null) {
            stmt.bindString(6, courseStartTime);
        }
 
        String courseEndTime = entity.getCourseEndTime();
        if (courseEndTime != null) {
            stmt.bindString(7, courseEndTime);
        }
        stmt.bindLong(8, entity.getType());
        stmt.bindLong(9, entity.getPlayType());
        stmt.bindLong(10, entity.getLectureId());
        // Same 1 or 0 encoding for hasPdf at index 11 as above.
        stmt.bindLong(11, entity.getHasPdf() ? 1L: 0L);
        stmt.bindLong(12, entity.getPdfClassDataId());
 
        String pdfClassDataFilename = entity.getPdfClassDataFilename();
        if (pdfClassDataFilename != null) {
            stmt.bindString(13, pdfClassDataFilename);
        }
 
        String pdfUrl = entity.getPdfUrl();
        if (pdfUrl != null) {
            stmt.bindString(14, pdfUrl);
        }
 
        String classroomType = entity.getClassroomType();
        if (classroomType != null) {
            stmt.bindString(15, classroomType);
        }
        stmt.bindLong(16, entity.getCourseStatus());
        stmt.bindLong(17, entity.getHomeworkStatus());
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(18, videoLength);
        }
        stmt.bindLong(19, entity.getChapterId());
        stmt.bindLong(20, entity.getChapterIsBuy() ? 1L: 0L);
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(21, chapterName);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(22, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(23, filePath);
        }
        stmt.bindLong(24, entity.getPlayerType());
        stmt.bindLong(25, entity.getExampointStatus());
 
        String examPoints = entity.getExamPoints();
        if (examPoints != null) {
            stmt.bindString(26, examPoints);
        }
        stmt.bindLong(27, entity.getExamPointsNum());
        stmt.bindLong(28, entity.getAiStatus());
        stmt.bindLong(29, entity.getRecite());
        stmt.bindLong(30, entity.getCclassroomIsBig() ? 1L: 0L);
 
        String courseUUID = entity.getCourseUUID();
        if (courseUUID != null) {
            stmt.bindString(31, courseUUID);
        }
        stmt.bindLong(32, entity.getHomeworkTime());
        stmt.bindLong(33, entity.getChapterOrder());
        stmt.bindLong(34, entity.getClassOrder());
        stmt.bindLong(35, entity.getCourseIsBuy() ? 1L: 0L);
        stmt.bindLong(36, entity.getBaseClassScheduleCourseId());
 
        String courseUnlock = entity.getCourseUnlock();
        if (courseUnlock != null) {
            stmt.bindString(37, courseUnlock);
        }
 
        String accuracy = entity.getAccuracy();
        if (accuracy != null) {
            stmt.bindString(38, accuracy);
        }
 
        String watchProgress = entity.getWatchProgress();
        if (watchProgress != null) {
            stmt.bindString(39, watchProgress);
        }
 
        String testPaperId = entity.getTestPaperId();
        if (testPaperId != null) {
            stmt.bindString(40, testPaperId);
        }
 
        String doTestPaperStatus = entity.getDoTestPaperStatus();
        if (doTestPaperStatus != null) {
            stmt.bindString(41, doTestPaperStatus);
        }
 
        String doTestPaperId = entity.getDoTestPaperId();
        if (doTestPaperId != null) {
            stmt.bindString(42, doTestPaperId);
        }
 
        String courseVideoId = entity.getCourseVideoId();
        if (courseVideoId != null) {
            // Last binding at 43; indexes here must stay in step with the DatabaseStatement
            // overload.
            stmt.bindString(43, courseVideoId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset + 0. A NULL
        // there is returned as null rather than passed to getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CourseBean readEntity(Cursor cursor, int offset) {
        // Reads the row starting at column offset, so the entity's columns need not begin at index
        // 0; with offset 5, courseName would come from column 8. Arguments are passed by position
        // in the CourseBean constructor's parameter order, which must match the Property ordinals.
        // Nullable columns are checked with isNull before getString or getLong. Primitive columns
        // are read directly, and booleans become true for any nonzero stored value.
        CourseBean entity = new CourseBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // classId
            cursor.getInt(offset + 2), // courseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // courseDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // courseStartTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // courseEndTime
            cursor.getInt(offset + 7), // type
            cursor.getInt(offset + 8), // playType
            cursor.getInt(offset + 9), // lectureId
            cursor.getShort(offset + 10) != 0, // hasPdf
            cursor.getInt(offset + 11), // pdfClassDataId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pdfClassDataFilename
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pdfUrl
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // classroomType
            cursor.getInt(offset + 15), // courseStatus
            cursor.getInt(offset + 16), // homeworkStatus
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // videoLength
            cursor.getInt(offset + 18), // chapterId
            cursor.getShort(offset + 19) != 0, // chapterIsBuy
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // chapterName
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // fileName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // filePath
            cursor.getInt(offset + 23), // playerType
            cursor.getInt(offset + 24), // exampointStatus
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // examPoints
            cursor.getInt(offset + 26), // examPointsNum
            cursor.getInt(offset + 27), // aiStatus
            cursor.getInt(offset + 28), // recite
            cursor.getShort(offset + 29) != 0, // cclassroomIsBig
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // courseUUID
            cursor.getInt(offset + 31), // homeworkTime
            cursor.getInt(offset + 32), // chapterOrder
            cursor.getInt(offset + 33), // classOrder
            cursor.getShort(offset + 34) != 0, // courseIsBuy
            cursor.getInt(offset + 35), // baseClassScheduleCourseId
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // courseUnlock
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // accuracy
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // watchProgress
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // testPaperId
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // doTestPaperStatus
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // doTestPaperId
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42) // courseVideoId
        );
        // Each call returns a newly built CourseBean; the other readEntity overload fills an
        // existing one instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CourseBean entity, int offset) {
        // Fills an existing CourseBean through its setters, using the same offsets and null checks
        // as the constructing overload. It overwrites every field, including id, so a NULL text
        // column replaces any value the entity held with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassId(cursor.getInt(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setCourseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCourseDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCourseStartTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCourseEndTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setPlayType(cursor.getInt(offset + 8));
        entity.setLectureId(cursor.getInt(offset + 9));
        // Any nonzero value in HAS_PDF, not only 1, sets hasPdf to true; 0 sets it false.
        entity.setHasPdf(cursor.getShort(offset + 10) != 0);
        entity.setPdfClassDataId(cursor.getInt(offset + 11));
        entity.setPdfClassDataFilename(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPdfUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setClassroomType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCourseStatus(cursor.getInt(offset + 15));
        entity.setHomeworkStatus(cursor.getInt(offset + 16));
        entity.setVideoLength(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setChapterId(cursor.getInt(offset + 18));
        entity.setChapterIsBuy(cursor.getShort(offset + 19) != 0);
        entity.setChapterName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFileName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFilePath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPlayerType(cursor.getInt(offset + 23));
        entity.setExampointStatus(cursor.getInt(offset + 24));
        entity.setExamPoints(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExamPointsNum(cursor.getInt(offset + 26));
        entity.setAiStatus(cursor.getInt(offset + 27));
        entity.setRecite(cursor.getInt(offset + 28));
        entity.setCclassroomIsBig(cursor.getShort(offset + 29) != 0);
        entity.setCourseUUID(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setHomeworkTime(cursor.getInt(offset + 31));
        entity.setChapterOrder(cursor.getInt(offset + 32));
        entity.setClassOrder(cursor.getInt(offset + 33));
        entity.setCourseIsBuy(cursor.getShort(offset + 34) != 0);
        entity.setBaseClassScheduleCourseId(cursor.getInt(offset + 35));
        entity.setCourseUnlock(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setAccuracy(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setWatchProgress(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setTestPaperId(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setDoTestPaperStatus(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setDoTestPaperId(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        // courseVideoId at offset + 42 is the last column of this entity's block.
        entity.setCourseVideoId(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CourseBean entity, long rowId) {
        // Stores the row id SQLite assigned into the entity and returns it as the key, so an
        // entity inserted with a null id carries its new _id afterwards. For example, a rowId of
        // 17 sets id to 17.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CourseBean entity) {
        // A null entity gives a null key rather than an exception. A non-null entity returns its
        // id, which is null when none has been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CourseBean entity) {
        // Treats an entity as keyed exactly when its id is non-null. Unlike getKey it calls
        // entity.getId() directly, so it expects a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true signals that CourseBean has setters for its fields, which the in-place
        // readEntity overload depends on.
        return true;
    }
    
}
