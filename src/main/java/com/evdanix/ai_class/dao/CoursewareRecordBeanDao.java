/*
 * Maps CoursewareRecordBean objects to rows of an eleven-column SQLite table whose key is the
 * nullable Long classScheduleCourseId. Four places describe the same column order: the Properties
 * ordinals, the column list in createTable, the 1-based bind indexes and the offset+N cursor
 * reads. A column added or moved must be changed in all four together. Writes go through
 * bindValues and reads go through readEntity. After an insert, updateKeyAfterInsert copies the new
 * row id back into the entity.
 */
package com.evdanix.ai_class.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.ai_class.entity.CoursewareRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSEWARE_RECORD_BEAN".
 */
public class CoursewareRecordBeanDao extends AbstractDao<CoursewareRecordBean, Long> {

    public static final String TABLENAME = "COURSEWARE_RECORD_BEAN";

    /**
     * Properties of entity CoursewareRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property has the primary-key flag set to true. Ordinal 0 matches its position
         * in the table and in the cursor reads.
         */
        public final static Property ClassScheduleCourseId = new Property(0, Long.class, "classScheduleCourseId", true, "CLASS_SCHEDULE_COURSE_ID");
        public final static Property ClassId = new Property(1, int.class, "classId", false, "CLASS_ID");
        public final static Property StudentId = new Property(2, int.class, "studentId", false, "STUDENT_ID");
        public final static Property Progress = new Property(3, int.class, "progress", false, "PROGRESS");
        public final static Property TotalLenght = new Property(4, int.class, "totalLenght", false, "TOTAL_LENGHT");
        public final static Property UpdateTime = new Property(5, long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Stored as an INTEGER column, 1 for true and 0 for false; see bindValues and readEntity.
         */
        public final static Property NeedUpload = new Property(6, boolean.class, "needUpload", false, "NEED_UPLOAD");
        /**
         * Properties 7 to 10 map to TEXT columns that allow NULL, like the key. Every primitive
         * property maps to a NOT NULL column.
         */
        public final static Property ChapterName = new Property(7, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property CourseName = new Property(8, String.class, "courseName", false, "COURSE_NAME");
        public final static Property ClassNo = new Property(9, String.class, "classNo", false, "CLASS_NO");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
    }

    public CoursewareRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public CoursewareRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call succeeds on a database that already has the table. With
        // false, SQLite reports an error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because the key column is INTEGER PRIMARY KEY, SQLite uses it as the row id and assigns
        // a value when a row is inserted with a NULL key.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSEWARE_RECORD_BEAN\" (" +
                "\"CLASS_SCHEDULE_COURSE_ID\" INTEGER PRIMARY KEY ," + // 0: classScheduleCourseId
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 1: classId
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 2: studentId
                "\"PROGRESS\" INTEGER NOT NULL ," + // 3: progress
                "\"TOTAL_LENGHT\" INTEGER NOT NULL ," + // 4: totalLenght
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 5: updateTime
                "\"NEED_UPLOAD\" INTEGER NOT NULL ," + // 6: needUpload
                "\"CHAPTER_NAME\" TEXT ," + // 7: chapterName
                "\"COURSE_NAME\" TEXT ," + // 8: courseName
                "\"CLASS_NO\" TEXT ," + // 9: classNo
                "\"TITLE\" TEXT);"); // 10: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSEWARE_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoursewareRecordBean entity) {
        // Clearing first is required because null fields are skipped rather than bound. Without
        // it, a reused statement would keep the previous entity's value at that index. Property
        // ordinal N is bound at index N+1, since statement parameters start at 1.
        stmt.clearBindings();
        Long classScheduleCourseId = entity.getClassScheduleCourseId();
        // A null key leaves parameter 1 as NULL, so SQLite picks the row id on insert.
        if (classScheduleCourseId != null) {
            stmt.bindLong(1, classScheduleCourseId);
        }
        stmt.bindLong(2, entity.getClassId());
        stmt.bindLong(3, entity.getStudentId());
        stmt.bindLong(4, entity.getProgress());
        stmt.bindLong(5, entity.getTotalLenght());
        stmt.bindLong(6, entity.getUpdateTime());
        // true is bound as 1 and false as 0.
        stmt.bindLong(7, entity.getNeedUpload() ? 1L : 0L);
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(8, chapterName);
        }
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(9, courseName);
        }
        String classNo = entity.getClassNo();
        if (classNo != null) {
            stmt.bindString(10, classNo);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CoursewareRecordBean entity) {
        // Performs the same binding as the DatabaseStatement overload above, but for Android's
        // SQLiteStatement. The two overloads must stay identical.
        stmt.clearBindings();
        Long classScheduleCourseId = entity.getClassScheduleCourseId();
        if (classScheduleCourseId != null) {
            stmt.bindLong(1, classScheduleCourseId);
        }
        stmt.bindLong(2, entity.getClassId());
        stmt.bindLong(3, entity.getStudentId());
        stmt.bindLong(4, entity.getProgress());
        stmt.bindLong(5, entity.getTotalLenght());
        stmt.bindLong(6, entity.getUpdateTime());
        stmt.bindLong(7, entity.getNeedUpload() ? 1L : 0L);
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(8, chapterName);
        }
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(9, courseName);
        }
        String classNo = entity.getClassNo();
        if (classNo != null) {
            stmt.bindString(10, classNo);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so a row can be read out
        // of a wider result. The key sits at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CoursewareRecordBean readEntity(Cursor cursor, int offset) {
        CoursewareRecordBean entity = new CoursewareRecordBean();
        // Creates an empty entity and fills it through the overload below.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CoursewareRecordBean entity, int offset) {
        // Nullable columns are checked with isNull before reading. Primitive columns are read
        // directly, because NOT NULL guarantees they hold a value.
        entity.setClassScheduleCourseId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassId(cursor.getInt(offset + 1));
        entity.setStudentId(cursor.getInt(offset + 2));
        entity.setProgress(cursor.getInt(offset + 3));
        entity.setTotalLenght(cursor.getInt(offset + 4));
        entity.setUpdateTime(cursor.getLong(offset + 5));
        // Any nonzero stored value reads back as true.
        entity.setNeedUpload(cursor.getShort(offset + 6) != 0);
        entity.setChapterName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCourseName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClassNo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(CoursewareRecordBean entity, long rowId) {
        // rowId is the id SQLite returned for the insert, which is the key because of INTEGER
        // PRIMARY KEY. For example, inserting with a null id that lands in row 5 sets
        // classScheduleCourseId to 5.
        entity.setClassScheduleCourseId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CoursewareRecordBean entity) {
        // A null entity yields null instead of an exception. hasKey below has no such check.
        if (entity != null) {
            return entity.getClassScheduleCourseId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CoursewareRecordBean entity) {
        // An entity whose key is still null counts as not yet stored.
        return entity.getClassScheduleCourseId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the update operations of AbstractDao to be used with this entity.
        return true;
    }

}
