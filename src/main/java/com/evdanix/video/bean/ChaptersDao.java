/*
 * Maps Chapters objects to rows of the CHAPTERS SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the two bindValues overloads write an entity into a
 * prepared statement, and readKey and readEntity rebuild keys and entities from a cursor. All of
 * them share one column order: ID, COURSE_ID, DIC_CODE_ID, CHAPTER_NAME, CHAPTER_ORDER, at offsets
 * 0 to 4 in cursors and indexes 1 to 5 in statements. The key is the entity's own id, bound on
 * every insert, and the transient lectures list is never stored.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "CHAPTERS" (greenDAO style).
 */
public class ChaptersDao extends AbstractDao<Chapters, Long> {

    public static final String TABLENAME = "CHAPTERS";

    /**
     * Properties of entity Chapters.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. It is the cursor offset used in
         * readEntity and one less than the statement index used in bindValues, so reordering
         * columns means changing all three together.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property DicCodeId = new Property(2, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(4, int.class, "chapterOrder", false, "CHAPTER_ORDER");
    }


    public ChaptersDao(DaoConfig config) {
        super(config);
    }

    public ChaptersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so it can run at
        // every open; with false, a second creation fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTERS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 
                "\"CHAPTER_NAME\" TEXT ," + // 
                "\"CHAPTER_ORDER\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapters entity) {
        // Clearing matters because the statement is reused between rows and CHAPTER_NAME is bound
        // only when non-null. Without it, a null name would keep the previous entity's value
        // instead of storing NULL.
        stmt.clearBindings();
        // id is a primitive long and is always bound, so the caller's value, 0 included, becomes
        // the row's ID. Distinct rows need distinct ids set before insert.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getDicCodeId());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
        stmt.bindLong(5, entity.getChapterOrder());
    }

    /**
     * Binds the same values as the DatabaseStatement overload; the two must stay identical in
     * order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapters entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getDicCodeId());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
        stmt.bindLong(5, entity.getChapterOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null only for a NULL ID column. As an INTEGER PRIMARY KEY, ID aliases the rowid,
        // so a stored row normally yields its id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Chapters readEntity(Cursor cursor, int offset) {
        // offset lets the entity be read from the middle of a wider cursor; with offset 0 the
        // columns are read at 0 to 4. A NULL CHAPTER_NAME is checked first and passed as null, and
        // lectures stays null.
        Chapters entity = new Chapters( //
            cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getInt(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chapters entity, int offset) {
        // Refills an existing instance in place with the same offsets, leaving its lectures list
        // untouched.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setDicCodeId(cursor.getInt(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterOrder(cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(Chapters entity, long rowId) {
        // Ignores rowId and returns the entity's own id. That id was bound as ID, which SQLite
        // uses as the rowid, so after a successful insert the two are equal.
        return entity.getId();
    }

    @Override
    public Long getKey(Chapters entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chapters entity) {
        // Always true because the primitive id can never be absent, so greenDAO treats every
        // entity as already keyed.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
