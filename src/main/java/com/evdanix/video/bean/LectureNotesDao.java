/*
 * Maps LectureNotes objects to the LECTURE_NOTES SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity's
 * fields into a statement's numbered parameters, and readKey and readEntity turn a cursor row back
 * into a key or an object. Column order is shared by the Properties ordinals, the CREATE TABLE
 * list, the bind indexes (ordinal plus one) and the cursor offsets, so a column can only be added
 * or moved by changing all four together. The key is the entity's own primitive id, which the base
 * class overwrites after an insert.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LECTURE_NOTES" (greenDAO style).
 */
public class LectureNotesDao extends AbstractDao<LectureNotes, Long> {

    /**
     * This must equal the quoted table name in createTable and dropTable, which hard-code the name
     * instead of using this constant.
     */
    public static final String TABLENAME = "LECTURE_NOTES";

    /**
     * Each Property gives the column's ordinal, Java type, field name, primary-key flag and SQL
     * column name. The ordinal is also the offset readEntity adds to read that column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property Chapterid = new Property(2, long.class, "chapterid", false, "CHAPTERID");
        public final static Property LectureName = new Property(3, String.class, "lectureName", false, "LECTURE_NAME");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property CachPath = new Property(5, String.class, "cachPath", false, "CACH_PATH");
        public final static Property SavePath = new Property(6, String.class, "savePath", false, "SAVE_PATH");
        public final static Property IsCache = new Property(7, boolean.class, "isCache", false, "IS_CACHE");
        public final static Property IsSave = new Property(8, boolean.class, "isSave", false, "IS_SAVE");
    }

    public LectureNotesDao(DaoConfig config) {
        super(config);
    }

    public LectureNotesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS "LECTURE_NOTES", so
     * running it against an existing table does nothing instead of failing. Columns for primitive
     * fields are NOT NULL; the four TEXT columns accept NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LECTURE_NOTES\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"COURSE_ID\" INTEGER NOT NULL ," +
                "\"CHAPTERID\" INTEGER NOT NULL ," +
                "\"LECTURE_NAME\" TEXT ," +
                "\"URL\" TEXT ," +
                "\"CACH_PATH\" TEXT ," +
                "\"SAVE_PATH\" TEXT ," +
                "\"IS_CACHE\" INTEGER NOT NULL ," +
                "\"IS_SAVE\" INTEGER NOT NULL);");
    }

    /**
     * With ifExists false, dropping a table that is absent raises an SQL error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LECTURE_NOTES\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LectureNotes entity) {
        // Statements are reused between entities, and SQLite keeps old bindings. Clearing first
        // makes every string skipped below bind as NULL instead of the previous entity's value.
        stmt.clearBindings();
        // The id is always bound, even when it is 0, so the row key comes from the entity and not
        // from SQLite.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getChapterid());
        String lectureName = entity.getLectureName();
        // A null string is left unbound, which after clearBindings stores NULL in that column.
        if (lectureName != null) {
            stmt.bindString(4, lectureName);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        String cachPath = entity.getCachPath();
        if (cachPath != null) {
            stmt.bindString(6, cachPath);
        }
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(7, savePath);
        }
        // Flags become 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(8, entity.getIsCache() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsSave() ? 1L : 0L);
    }

    /**
     * This binds exactly what the DatabaseStatement overload binds, but for Android's statement
     * type, so the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LectureNotes entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getChapterid());
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(4, lectureName);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
        String cachPath = entity.getCachPath();
        if (cachPath != null) {
            stmt.bindString(6, cachPath);
        }
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(7, savePath);
        }
        stmt.bindLong(8, entity.getIsCache() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsSave() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column, which the boxed Long allows.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LectureNotes readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order. The offset shifts every index so the
        // columns can start later in a wider cursor row; for example, with offset 3 the URL is
        // read from column 7.
        return new LectureNotes(
            cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getShort(offset + 7) != 0,
            cursor.getShort(offset + 8) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, LectureNotes entity, int offset) {
        // Overwrites every field of an existing object, using the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setChapterid(cursor.getLong(offset + 2));
        entity.setLectureName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCachPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSavePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsCache(cursor.getShort(offset + 7) != 0);
        entity.setIsSave(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LectureNotes entity, long rowId) {
        // Copies the SQLite row id back into the entity, so the object and the row share one key
        // after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LectureNotes entity) {
        // The cast makes the expression a long that is boxed to Long; a null entity gives null.
        return entity != null ? (long) entity.getId() : null;
    }

    @Override
    public boolean hasKey(LectureNotes entity) {
        // Always returns true because the primitive id has no absent state, so an entity still at
        // 0 counts as having a key.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports this entity type to the base class as updatable.
        return true;
    }
}
