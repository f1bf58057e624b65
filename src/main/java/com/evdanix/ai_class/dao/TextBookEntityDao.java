/*
 * Maps TextBookEntity objects to and from the TEXT_BOOK_ENTITY SQLite table for greenDAO. The key
 * is the int id stored in the _id column at position 0. Because that field is a primitive, the
 * code widens it to long wherever greenDAO expects a Long key. Properties, createTable, both
 * bindValues overloads and readEntity share one ten-column order, and that order must stay aligned
 * because statement parameters and cursor positions are addressed by number.
 */
package com.evdanix.ai_class.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.ai_class.entity.TextBookEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEXT_BOOK_ENTITY".
 */
public class TextBookEntityDao extends AbstractDao<TextBookEntity, Long> {

    public static final String TABLENAME = "TEXT_BOOK_ENTITY";

    /**
     * Properties of entity TextBookEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary key, and it is stored in a column named _id rather than an
         * upper-case name like the other columns.
         */
        public final static Property Id = new Property(0, int.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ChiefEditor = new Property(2, String.class, "chiefEditor", false, "CHIEF_EDITOR");
        public final static Property CoverUrl = new Property(3, String.class, "coverUrl", false, "COVER_URL");
        public final static Property FileUrl = new Property(4, String.class, "fileUrl", false, "FILE_URL");
        public final static Property PackId = new Property(5, int.class, "packId", false, "PACK_ID");
        public final static Property CourseUnlock = new Property(6, String.class, "courseUnlock", false, "COURSE_UNLOCK");
        public final static Property ReadStatus = new Property(7, int.class, "readStatus", false, "READ_STATUS");
        public final static Property ClassesTypeId = new Property(8, int.class, "classesTypeId", false, "CLASSES_TYPE_ID");
        public final static Property SkuId = new Property(9, int.class, "skuId", false, "SKU_ID");
    }

    public TextBookEntityDao(DaoConfig config) {
        super(config);
    }

    public TextBookEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes the statement a no-op when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_BOOK_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"CHIEF_EDITOR\" TEXT ," + // 2: chiefEditor
                "\"COVER_URL\" TEXT ," + // 3: coverUrl
                "\"FILE_URL\" TEXT ," + // 4: fileUrl
                "\"PACK_ID\" INTEGER NOT NULL ," + // 5: packId
                "\"COURSE_UNLOCK\" TEXT ," + // 6: courseUnlock
                "\"READ_STATUS\" INTEGER NOT NULL ," + // 7: readStatus
                "\"CLASSES_TYPE_ID\" INTEGER NOT NULL ," + // 8: classesTypeId
                "\"SKU_ID\" INTEGER NOT NULL);"); // 9: skuId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_BOOK_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextBookEntity entity) {
        // The statement is reused, so each optional text parameter must start at NULL; otherwise a
        // null field would keep the value bound for the previous entity.
        stmt.clearBindings();
        // The id is always bound, even when it is 0, so an insert stores the entity's own id
        // instead of letting SQLite choose one. Two inserts with the same id collide on the
        // primary key.
        stmt.bindLong(1, entity.getId());
        String title = entity.getTitle();
        // Text columns are optional: a null string is skipped and keeps the NULL set by
        // clearBindings.
        if (title != null) {
            stmt.bindString(2, title);
        }
        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(3, chiefEditor);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(5, fileUrl);
        }
        // Parameter numbers run one above the property ordinal; for example, PackId, ordinal 5,
        // binds to parameter 6.
        stmt.bindLong(6, entity.getPackId());
        String courseUnlock = entity.getCourseUnlock();
        if (courseUnlock != null) {
            stmt.bindString(7, courseUnlock);
        }
        stmt.bindLong(8, entity.getReadStatus());
        stmt.bindLong(9, entity.getClassesTypeId());
        stmt.bindLong(10, entity.getSkuId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextBookEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(3, chiefEditor);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(5, fileUrl);
        }
        stmt.bindLong(6, entity.getPackId());
        String courseUnlock = entity.getCourseUnlock();
        if (courseUnlock != null) {
            stmt.bindString(7, courseUnlock);
        }
        stmt.bindLong(8, entity.getReadStatus());
        stmt.bindLong(9, entity.getClassesTypeId());
        stmt.bindLong(10, entity.getSkuId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset + 0 as an int and widens it to long; for example, a
        // stored 42 returns 42L.
        return (long) cursor.getInt(offset + 0);
    }

    @Override
    public TextBookEntity readEntity(Cursor cursor, int offset) {
        // Delegates to the three-argument readEntity, so there is a single column mapping.
        TextBookEntity entity = new TextBookEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextBookEntity entity, int offset) {
        // The five TEXT columns are checked with isNull so a NULL stays null, while the INTEGER
        // NOT NULL columns are read directly into ints.
        entity.setId(cursor.getInt(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChiefEditor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackId(cursor.getInt(offset + 5));
        entity.setCourseUnlock(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReadStatus(cursor.getInt(offset + 7));
        entity.setClassesTypeId(cursor.getInt(offset + 8));
        entity.setSkuId(cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextBookEntity entity, long rowId) {
        // Narrows the row id to int for the field and returns the full long. Because id is always
        // bound, the INTEGER PRIMARY KEY row id equals the id already set, so the same value is
        // written back.
        entity.setId((int) rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextBookEntity entity) {
        if (entity != null) {
            // Widens the int id to a Long; a null entity gives null.
            return (long) entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextBookEntity entity) {
        // Always returns true, because an int id cannot be absent. Every entity counts as having a
        // key, including one whose id is still 0.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Permits update calls, which locate the row by _id.
        return true;
    }

}
