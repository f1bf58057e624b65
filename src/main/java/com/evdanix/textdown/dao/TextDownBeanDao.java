/*
 * Maps TextDownBean objects to rows of the SQLite table TEXT_DOWN_BEAN for greenDAO's AbstractDao,
 * which calls the hooks here when it inserts, updates, loads or keys an entity. Properties, the
 * CREATE TABLE text, the bind indexes and the cursor offsets all describe the same 27 columns in
 * one fixed order. Property ordinal n is column n in the table, bind index n + 1 in bindValues,
 * and cursor column offset + n in readEntity. Writes go from the entity through bindValues into a
 * statement, and reads go from a cursor through readEntity, which either builds a new entity or
 * refills an existing one. After an insert, updateKeyAfterInsert copies the row id SQLite assigned
 * back into taskId, and getKey and hasKey read that same id.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.evdanix.textdown.TextDownBean;

/**
 * DAO for table "TEXT_DOWN_BEAN" (greenDAO style).
 */
public class TextDownBeanDao extends AbstractDao<TextDownBean, Long> {

    /**
     * Table name for this DAO; createTable and dropTable write the same name out literally, so the
     * three must stay equal.
     */
    public static final String TABLENAME = "TEXT_DOWN_BEAN";

    /**
     * Properties of entity TextDownBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key: ordinal 0, Java property taskId, column _id. It is the only Property
         * flagged as key, and its Long type is what lets an entity have no id before its first
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "taskId", true, "_id");
        /**
         * Primitive long and int properties such as this one map to INTEGER NOT NULL columns and
         * are always bound, while String and Long properties map to nullable columns; keep that
         * pairing when adding a field.
         */
        public final static Property CourseId = new Property(1, long.class, "courseId", false, "COURSE_ID");
        public final static Property Classtype = new Property(2, int.class, "classType", false, "CLASS_TYPE");
        public final static Property ClassId = new Property(3, int.class, "classId", false, "CLASS_ID");
        public final static Property ClassName = new Property(4, String.class, "className", false, "CLASS_NAME");
        public final static Property ClassImage = new Property(5, String.class, "classImage", false, "CLASS_IMAGE");
        public final static Property DownUrl = new Property(6, String.class, "downUrl", false, "DOWN_URL");
        public final static Property DownType = new Property(7, int.class, "downType", false, "DOWN_TYPE");
        public final static Property ChapterName = new Property(8, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(9, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property CourseName = new Property(10, String.class, "courseName", false, "COURSE_NAME");
        /**
         * CourseOrder is a String stored as TEXT, so ordering by it in SQL compares text: "10"
         * sorts before "9".
         */
        public final static Property CourseOrder = new Property(11, String.class, "courseOrder", false, "COURSE_ORDER");
        public final static Property Filepath = new Property(12, String.class, "filePath", false, "FILE_PATH");
        public final static Property MaxReadPageNum = new Property(13, int.class, "maxReadPageNum", false, "MAX_READ_PAGE_NUM");
        public final static Property LastReadPageNum = new Property(14, int.class, "lastReadPageNum", false, "LAST_READ_PAGE_NUM");
        public final static Property TotalPageNum = new Property(15, int.class, "totalPageNum", false, "TOTAL_PAGE_NUM");
        public final static Property Title = new Property(16, String.class, "title", false, "TITLE");
        public final static Property ChiefEditor = new Property(17, String.class, "chiefEditor", false, "CHIEF_EDITOR");
        public final static Property CoverUrl = new Property(18, String.class, "coverUrl", false, "COVER_URL");
        public final static Property OnCheck = new Property(19, int.class, "onCheck", false, "ON_CHECK");
        public final static Property DownState = new Property(20, int.class, "downState", false, "DOWN_STATE");
        public final static Property PackId = new Property(21, int.class, "packId", false, "PACK_ID");
        /**
         * CountLength, ReadLength and SkuId are Long, so unlike the page counters above they can
         * be null and are read back as null rather than as a number.
         */
        public final static Property CountLength = new Property(22, Long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property ReadLength = new Property(23, Long.class, "readLength", false, "READ_LENGTH");
        public final static Property SkuId = new Property(24, Long.class, "skuId", false, "SKU_ID");
        public final static Property SkuName = new Property(25, String.class, "skuName", false, "SKU_NAME");
        /**
         * Last ordinal, 26; a new property would take ordinal 27, bind index 28 and cursor column
         * offset + 27, and needs a matching column at the end of the CREATE TABLE text.
         */
        public final static Property CustomJson = new Property(26, String.class, "customJson", false, "CUSTOM_JSON");
    }


    public TextDownBeanDao(DaoConfig config) {
        super(config);
    }

    public TextDownBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false SQLite rejects the statement if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting NULL there
        // makes SQLite choose the id itself. Column order here must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_DOWN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 
                "\"CLASS_TYPE\" INTEGER NOT NULL ," + // 
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 
                "\"CLASS_NAME\" TEXT ," + // 
                "\"CLASS_IMAGE\" TEXT ," + // 
                "\"DOWN_URL\" TEXT ," + // 
                "\"DOWN_TYPE\" INTEGER NOT NULL ," + // 
                "\"CHAPTER_NAME\" TEXT ," + // 
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 
                "\"COURSE_NAME\" TEXT ," + // 
                "\"COURSE_ORDER\" TEXT ," + // 
                "\"FILE_PATH\" TEXT ," + // 
                "\"MAX_READ_PAGE_NUM\" INTEGER NOT NULL ," + // 
                "\"LAST_READ_PAGE_NUM\" INTEGER NOT NULL ," + // 
                "\"TOTAL_PAGE_NUM\" INTEGER NOT NULL ," + // 
                "\"TITLE\" TEXT ," + // 
                "\"CHIEF_EDITOR\" TEXT ," + // 
                "\"COVER_URL\" TEXT ," + // 
                "\"ON_CHECK\" INTEGER NOT NULL ," + // 
                "\"DOWN_STATE\" INTEGER NOT NULL ," + // 
                "\"PACK_ID\" INTEGER NOT NULL ," + // 
                "\"COUNT_LENGTH\" INTEGER ," + // 
                "\"READ_LENGTH\" INTEGER ," + // 
                "\"SKU_ID\" INTEGER ," + // 
                "\"SKU_NAME\" TEXT ," + // 
                "\"CUSTOM_JSON\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true
        // it does nothing. Stored rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_DOWN_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement on greenDAO's generic Database path; index k receives
     * property ordinal k - 1. The SQLiteStatement overload below binds the same values, so the two
     * must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TextDownBean entity) {
        // The statement is reused across entities, so earlier bindings must be cleared; otherwise
        // a null field here would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null taskId leaves index 1 unbound, i.e. NULL, so SQLite assigns a fresh rowid on
        // insert; updateKeyAfterInsert then stores it in the entity.
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(1, taskId);
        }
        // int getters such as getClassType widen to long for bindLong, and SQLite stores them as
        // INTEGER.
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClassType());
        stmt.bindLong(4, entity.getClassId());

        // Nullable strings are bound only when present; skipping the bind leaves NULL because of
        // clearBindings above.
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(5, className);
        }

        String classImage = entity.getClassImage();
        if (classImage != null) {
            stmt.bindString(6, classImage);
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

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(13, filePath);
        }
        // The three page counters are primitives and go to NOT NULL columns, so they are bound
        // unconditionally and a 0 is stored as 0.
        stmt.bindLong(14, entity.getMaxReadPageNum());
        stmt.bindLong(15, entity.getLastReadPageNum());
        stmt.bindLong(16, entity.getTotalPageNum());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }

        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(18, chiefEditor);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(19, coverUrl);
        }
        stmt.bindLong(20, entity.getOnCheck());
        stmt.bindLong(21, entity.getDownState());
        stmt.bindLong(22, entity.getPackId());

        // Long wrappers follow the same rule as strings: a null leaves the column NULL.
        Long countLength = entity.getCountLength();
        if (countLength != null) {
            stmt.bindLong(23, countLength);
        }

        Long readLength = entity.getReadLength();
        if (readLength != null) {
            stmt.bindLong(24, readLength);
        }

        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(25, skuId);
        }

        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(26, skuName);
        }

        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(27, customJson);
        }
    }

    /**
     * Same 27 bindings on a raw Android SQLiteStatement; greenDAO takes this path when the
     * database is standard Android SQLite, so an edit made to only one overload would show up on
     * one path only.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TextDownBean entity) {
        stmt.clearBindings();

        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(1, taskId);
        }
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClassType());
        stmt.bindLong(4, entity.getClassId());

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(5, className);
        }

        String classImage = entity.getClassImage();
        if (classImage != null) {
            stmt.bindString(6, classImage);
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

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(13, filePath);
        }
        stmt.bindLong(14, entity.getMaxReadPageNum());
        stmt.bindLong(15, entity.getLastReadPageNum());
        stmt.bindLong(16, entity.getTotalPageNum());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }

        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(18, chiefEditor);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(19, coverUrl);
        }
        stmt.bindLong(20, entity.getOnCheck());
        stmt.bindLong(21, entity.getDownState());
        stmt.bindLong(22, entity.getPackId());

        Long countLength = entity.getCountLength();
        if (countLength != null) {
            stmt.bindLong(23, countLength);
        }

        Long readLength = entity.getReadLength();
        if (readLength != null) {
            stmt.bindLong(24, readLength);
        }

        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(25, skuId);
        }

        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(26, skuName);
        }

        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(27, customJson);
        }
    }

    /**
     * Reads only the primary key at the entity's start column; a NULL _id gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one row. offset is the cursor column where this entity's columns
     * start, nonzero when the query puts other columns first: with offset 3, COURSE_ID (ordinal 1)
     * is read from column 4.
     */
    @Override
    public TextDownBean readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match the TextDownBean constructor
        // parameters. NOT NULL columns are read directly; nullable ones are checked with isNull
        // first so that NULL reaches Java as null instead of whatever getLong returns for it.
        TextDownBean entity = new TextDownBean( //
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
            cursor.getInt(offset + 14),
            cursor.getInt(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.getInt(offset + 19),
            cursor.getInt(offset + 20),
            cursor.getInt(offset + 21),
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22),
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23),
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24),
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26)
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place from a row, with the same offsets as the constructor
     * variant above, e.g. when greenDAO refreshes an object already in memory; both readEntity
     * methods must change together.
     */
    @Override
    public void readEntity(Cursor cursor, TextDownBean entity, int offset) {
        // Every setter is called, so fields that are NULL in the row are overwritten with null
        // rather than kept.
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getLong(offset + 1));
        entity.setClassType(cursor.getInt(offset + 2));
        entity.setClassId(cursor.getInt(offset + 3));
        entity.setClassName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownType(cursor.getInt(offset + 7));
        entity.setChapterName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapterOrder(cursor.getInt(offset + 9));
        entity.setCourseName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseOrder(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFilePath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMaxReadPageNum(cursor.getInt(offset + 13));
        entity.setLastReadPageNum(cursor.getInt(offset + 14));
        entity.setTotalPageNum(cursor.getInt(offset + 15));
        entity.setTitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setChiefEditor(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCoverUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOnCheck(cursor.getInt(offset + 19));
        entity.setDownState(cursor.getInt(offset + 20));
        entity.setPackId(cursor.getInt(offset + 21));
        entity.setCountLength(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setReadLength(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setSkuId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setSkuName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCustomJson(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }

    /**
     * Called by the base class after an insert with the id SQLite returned; writing it into taskId
     * lets later update or delete calls find the same row.
     */
    @Override
    protected final Long updateKeyAfterInsert(TextDownBean entity, long rowId) {
        entity.setTaskId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(TextDownBean entity) {
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    /**
     * True once taskId is set, by the caller or by updateKeyAfterInsert; greenDAO's save uses this
     * to choose between update and insert.
     */
    @Override
    public boolean hasKey(TextDownBean entity) {
        return entity.getTaskId() != null;
    }

    /**
     * Tells the base DAO that TextDownBean objects can be changed after creation, which
     * updateKeyAfterInsert and the in-place readEntity both rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
