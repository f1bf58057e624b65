/*
 * Maps TBookRecordEntity objects to and from the TBOOK_RECORD_ENTITY SQLite table for greenDAO.
 * Four places follow the same ten-column order: the Properties ordinals, the column order in
 * createTable, the 1-based parameter numbers in both bindValues overloads, and the cursor offsets
 * in readEntity. Adding or moving a column therefore means changing all four together. The key is
 * studyTbookId at position 3, not id: readKey, getKey and hasKey read it, and updateKeyAfterInsert
 * writes the SQLite row id back into it after an insert.
 */
package com.evdanix.ai_class.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.ai_class.entity.TBookRecordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TBOOK_RECORD_ENTITY".
 */
public class TBookRecordEntityDao extends AbstractDao<TBookRecordEntity, Long> {

    public static final String TABLENAME = "TBOOK_RECORD_ENTITY";

    /**
     * Properties of entity TBookRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only StudyTbookId is flagged as the primary key (fourth argument true); Id is an
         * ordinary NOT NULL column.
         */
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property StudentId = new Property(1, int.class, "studentId", false, "STUDENT_ID");
        public final static Property ClassId = new Property(2, int.class, "classId", false, "CLASS_ID");
        public final static Property StudyTbookId = new Property(3, Long.class, "studyTbookId", true, "STUDY_TBOOK_ID");
        public final static Property Progress = new Property(4, int.class, "progress", false, "PROGRESS");
        public final static Property TotalLenght = new Property(5, int.class, "totalLenght", false, "TOTAL_LENGHT");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property ClassNo = new Property(8, String.class, "classNo", false, "CLASS_NO");
        public final static Property BookName = new Property(9, String.class, "bookName", false, "BOOK_NAME");
    }

    public TBookRecordEntityDao(DaoConfig config) {
        super(config);
    }

    public TBookRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets the call run against a database that already has the table without
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TBOOK_RECORD_ENTITY\" (" +
                "\"ID\" INTEGER NOT NULL ," + // 0: id
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 1: studentId
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 2: classId
                "\"STUDY_TBOOK_ID\" INTEGER PRIMARY KEY ," + // 3: studyTbookId
                "\"PROGRESS\" INTEGER NOT NULL ," + // 4: progress
                "\"TOTAL_LENGHT\" INTEGER NOT NULL ," + // 5: totalLenght
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 6: updateTime
                "\"TITLE\" TEXT ," + // 7: title
                "\"CLASS_NO\" TEXT ," + // 8: classNo
                "\"BOOK_NAME\" TEXT);"); // 9: bookName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TBOOK_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TBookRecordEntity entity) {
        // The statement is reused across entities. Clearing first means any field skipped below
        // for being null is bound as NULL, not left holding the previous entity's value.
        stmt.clearBindings();
        // Parameter numbers are 1-based, one above the property ordinal; for example, property 3
        // (studyTbookId) binds to parameter 4.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getStudentId());
        stmt.bindLong(3, entity.getClassId());
        Long studyTbookId = entity.getStudyTbookId();
        // A null key leaves parameter 4 NULL. On insert, SQLite then assigns a new row id to the
        // INTEGER PRIMARY KEY column, and updateKeyAfterInsert copies that id back into the
        // entity.
        if (studyTbookId != null) {
            stmt.bindLong(4, studyTbookId);
        }
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getTotalLenght());
        stmt.bindLong(7, entity.getUpdateTime());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
        String classNo = entity.getClassNo();
        if (classNo != null) {
            stmt.bindString(9, classNo);
        }
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(10, bookName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TBookRecordEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getStudentId());
        stmt.bindLong(3, entity.getClassId());
        Long studyTbookId = entity.getStudyTbookId();
        if (studyTbookId != null) {
            stmt.bindLong(4, studyTbookId);
        }
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getTotalLenght());
        stmt.bindLong(7, entity.getUpdateTime());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }
        String classNo = entity.getClassNo();
        if (classNo != null) {
            stmt.bindString(9, classNo);
        }
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(10, bookName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key sits three
        // columns later. With offset 0 it reads column 3, and with offset 10 it reads column 13. A
        // NULL key yields null.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }

    @Override
    public TBookRecordEntity readEntity(Cursor cursor, int offset) {
        // Fills a fresh object through the three-argument readEntity, so both read paths share one
        // column mapping.
        TBookRecordEntity entity = new TBookRecordEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TBookRecordEntity entity, int offset) {
        // NOT NULL columns are read straight into primitives. The nullable key and text columns
        // are checked with isNull first, so a NULL stays null.
        entity.setId(cursor.getInt(offset + 0));
        entity.setStudentId(cursor.getInt(offset + 1));
        entity.setClassId(cursor.getInt(offset + 2));
        entity.setStudyTbookId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProgress(cursor.getInt(offset + 4));
        entity.setTotalLenght(cursor.getInt(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClassNo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBookName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(TBookRecordEntity entity, long rowId) {
        // Stores the row id SQLite assigned into studyTbookId; for example, row 57 gives the
        // entity key 57. The separate id field is not touched.
        entity.setStudyTbookId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TBookRecordEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getStudyTbookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TBookRecordEntity entity) {
        // Returns false when studyTbookId is null, which marks the entity as having no key yet.
        // Unlike getKey, this method does not accept a null entity.
        return entity.getStudyTbookId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits update calls, which find the row by studyTbookId.
        return true;
    }

}
