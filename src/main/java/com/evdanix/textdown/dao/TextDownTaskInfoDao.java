/*
 * Maps TextDownTaskInfo objects to rows of the SQLite table TEXT_DOWN_TASK_INFO through greenDAO's
 * AbstractDao, with the same scheme as the DAO for TEXT_DOWN_BEAN but 23 columns. Property ordinal
 * n, CREATE TABLE position n, bind index n + 1 and cursor column offset + n all refer to the same
 * column. A column change must therefore touch Properties, createTable, both bindValues overloads
 * and both readEntity methods. The id field is the primary key: it may be null before the first
 * insert, updateKeyAfterInsert fills it from the SQLite row id, and getKey and hasKey read it.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

/**
 * DAO for table "TEXT_DOWN_TASK_INFO" (greenDAO style).
 */
public class TextDownTaskInfoDao extends AbstractDao<TextDownTaskInfo, Long> {

    /**
     * Must equal the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "TEXT_DOWN_TASK_INFO";

    /**
     * Properties of entity TextDownTaskInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property id on column _id; its Long type lets a new task have no id until SQLite
         * assigns one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, long.class, "courseId", false, "COURSE_ID");
        public final static Property Classtype = new Property(2, int.class, "classtype", false, "CLASSTYPE");
        public final static Property ClassId = new Property(3, int.class, "classId", false, "CLASS_ID");
        public final static Property Classname = new Property(4, String.class, "classname", false, "CLASSNAME");
        public final static Property ClassImg = new Property(5, String.class, "classImg", false, "CLASS_IMG");
        public final static Property DownUrl = new Property(6, String.class, "downUrl", false, "DOWN_URL");
        public final static Property DownType = new Property(7, int.class, "downType", false, "DOWN_TYPE");
        public final static Property ChapterName = new Property(8, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(9, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property CourseName = new Property(10, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CourseOrder = new Property(11, String.class, "courseOrder", false, "COURSE_ORDER");
        /**
         * Property and column are spelled filepath and FILEPATH here, while TEXT_DOWN_BEAN uses
         * FILE_PATH, so queries shared between the two tables cannot reuse column names.
         */
        public final static Property Filepath = new Property(12, String.class, "filepath", false, "FILEPATH");
        /**
         * Only one page counter is stored here, where TEXT_DOWN_BEAN keeps three, which moves
         * every later ordinal.
         */
        public final static Property CurrentReadPageNum = new Property(13, int.class, "currentReadPageNum", false, "CURRENT_READ_PAGE_NUM");
        public final static Property Title = new Property(14, String.class, "title", false, "TITLE");
        public final static Property ChiefEditor = new Property(15, String.class, "chiefEditor", false, "CHIEF_EDITOR");
        public final static Property CoverUrl = new Property(16, String.class, "coverUrl", false, "COVER_URL");
        /**
         * Unlike in TEXT_DOWN_BEAN, countLength and readLength are primitive long with NOT NULL
         * columns, so they are always bound and a stored row never reports them as null.
         */
        public final static Property CountLength = new Property(17, long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property ReadLength = new Property(18, long.class, "readLength", false, "READ_LENGTH");
        public final static Property StateInte = new Property(19, int.class, "stateInte", false, "STATE_INTE");
        /**
         * SkuId, SkuName and CustomJson are nullable and bound only when set.
         */
        public final static Property SkuId = new Property(20, Long.class, "skuId", false, "SKU_ID");
        public final static Property SkuName = new Property(21, String.class, "skuName", false, "SKU_NAME");
        /**
         * Last ordinal, 22; a new property would follow at ordinal 23, bind index 24 and cursor
         * column offset + 23.
         */
        public final static Property CustomJson = new Property(22, String.class, "customJson", false, "CUSTOM_JSON");
    }


    public TextDownTaskInfoDao(DaoConfig config) {
        super(config);
    }

    public TextDownTaskInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true a repeated call does nothing on an existing table; with false
        // SQLite rejects it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the rowid, so a NULL id on insert lets SQLite pick the
        // key, usually one more than the largest existing rowid (42 after 41).
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_DOWN_TASK_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 
                "\"CLASSTYPE\" INTEGER NOT NULL ," + // 
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 
                "\"CLASSNAME\" TEXT ," + // 
                "\"CLASS_IMG\" TEXT ," + // 
                "\"DOWN_URL\" TEXT ," + // 
                "\"DOWN_TYPE\" INTEGER NOT NULL ," + // 
                "\"CHAPTER_NAME\" TEXT ," + // 
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 
                "\"COURSE_NAME\" TEXT ," + // 
                "\"COURSE_ORDER\" TEXT ," + // 
                "\"FILEPATH\" TEXT ," + // 
                "\"CURRENT_READ_PAGE_NUM\" INTEGER NOT NULL ," + // 
                "\"TITLE\" TEXT ," + // 
                "\"CHIEF_EDITOR\" TEXT ," + // 
                "\"COVER_URL\" TEXT ," + // 
                "\"COUNT_LENGTH\" INTEGER NOT NULL ," + // 
                "\"READ_LENGTH\" INTEGER NOT NULL ," + // 
                "\"STATE_INTE\" INTEGER NOT NULL ," + // 
                "\"SKU_ID\" INTEGER ," + // 
                "\"SKU_NAME\" TEXT ," + // 
                "\"CUSTOM_JSON\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false SQLite fails if the table is missing; rows are discarded either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_DOWN_TASK_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds all 23 columns on greenDAO's generic Database path, index k carrying property ordinal
     * k - 1; the SQLiteStatement overload below must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TextDownTaskInfo entity) {
        // Clears values left from the previous entity on this reused statement, so a skipped
        // nullable column is written as NULL.
        stmt.clearBindings();

        // A null id leaves index 1 as NULL so SQLite generates the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClasstype());
        stmt.bindLong(4, entity.getClassId());

        String classname = entity.getClassname();
        if (classname != null) {
            stmt.bindString(5, classname);
        }

        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(6, classImg);
        }

        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(7, downUrl);
        }
        stmt.bindLong(8, entity.getDownType());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(9, chapterName);
        }
        stmt.bindLong(10, entity.getChapterOrder());

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(11, courseName);
        }

        String courseOrder = entity.getCourseOrder();
        if (courseOrder != null) {
            stmt.bindString(12, courseOrder);
        }

        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(13, filepath);
        }
        // CURRENT_READ_PAGE_NUM is index 14, so title and every later column sit two places
        // earlier than in TEXT_DOWN_BEAN; code copied between the two DAOs needs its indexes
        // rechecked.
        stmt.bindLong(14, entity.getCurrentReadPageNum());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }

        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(16, chiefEditor);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(17, coverUrl);
        }
        // These two are primitives here and bound unconditionally; a zero is stored as 0, never
        // NULL.
        stmt.bindLong(18, entity.getCountLength());
        stmt.bindLong(19, entity.getReadLength());
        stmt.bindLong(20, entity.getStateInte());

        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(21, skuId);
        }

        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(22, skuName);
        }

        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(23, customJson);
        }
    }

    /**
     * Same 23 bindings on a raw Android SQLiteStatement, which greenDAO uses on the standard
     * Android SQLite path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TextDownTaskInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClasstype());
        stmt.bindLong(4, entity.getClassId());

        String classname = entity.getClassname();
        if (classname != null) {
            stmt.bindString(5, classname);
        }

        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(6, classImg);
        }

        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(7, downUrl);
        }
        stmt.bindLong(8, entity.getDownType());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(9, chapterName);
        }
        stmt.bindLong(10, entity.getChapterOrder());

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(11, courseName);
        }

        String courseOrder = entity.getCourseOrder();
        if (courseOrder != null) {
            stmt.bindString(12, courseOrder);
        }

        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(13, filepath);
        }
        stmt.bindLong(14, entity.getCurrentReadPageNum());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }

        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(16, chiefEditor);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(17, coverUrl);
        }
        stmt.bindLong(18, entity.getCountLength());
        stmt.bindLong(19, entity.getReadLength());
        stmt.bindLong(20, entity.getStateInte());

        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(21, skuId);
        }

        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(22, skuName);
        }

        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(23, customJson);
        }
    }

    /**
     * Reads just the key; NULL becomes null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a task from one cursor row starting at column offset, which is above 0 when the
     * query selects other columns before this table's.
     */
    @Override
    public TextDownTaskInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position to the TextDownTaskInfo constructor. Nullable columns
        // go through isNull so NULL becomes a Java null, while NOT NULL ones such as offset + 17
        // and offset + 18 are read directly with getLong.
        TextDownTaskInfo entity = new TextDownTaskInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.getInt(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.getLong(offset + 17),
            cursor.getLong(offset + 18),
            cursor.getInt(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22)
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing task from the row, as when greenDAO refreshes an
     * entity already loaded; fields that are NULL in the row become null.
     */
    @Override
    public void readEntity(Cursor cursor, TextDownTaskInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getLong(offset + 1));
        entity.setClasstype(cursor.getInt(offset + 2));
        entity.setClassId(cursor.getInt(offset + 3));
        entity.setClassname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownType(cursor.getInt(offset + 7));
        entity.setChapterName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapterOrder(cursor.getInt(offset + 9));
        entity.setCourseName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseOrder(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFilepath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCurrentReadPageNum(cursor.getInt(offset + 13));
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setChiefEditor(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCoverUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCountLength(cursor.getLong(offset + 17));
        entity.setReadLength(cursor.getLong(offset + 18));
        entity.setStateInte(cursor.getInt(offset + 19));
        entity.setSkuId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setSkuName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCustomJson(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }

    /**
     * Stores the row id from an insert in the entity's id, so later updates and deletes address
     * that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(TextDownTaskInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity instead of failing.
     */
    @Override
    public Long getKey(TextDownTaskInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True when id is set; greenDAO's save relies on this to decide between update and insert.
     */
    @Override
    public boolean hasKey(TextDownTaskInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Marks TextDownTaskInfo as changeable after construction, which updateKeyAfterInsert and the
     * in-place readEntity rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
