/*
 * Maps Course objects to rows of the COURSE SQLite table for greenDAO's AbstractDao. createTable
 * is reached through DaoMaster, bindValues writes an entity into a prepared statement, and the
 * readEntity variants build or refill an entity from a cursor row. Column positions are shared by
 * the Properties ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus one) and
 * the cursor offsets, so all four must change together. The key is the entity's own primitive id,
 * not one generated by the database.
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
 * DAO for table "COURSE" (greenDAO style).
 */
public class CourseDao extends AbstractDao<Course, Long> {

    public static final String TABLENAME = "COURSE";

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name;
     * queries built with greenDAO's QueryBuilder refer to these.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property DicCode = new Property(1, int.class, "dicCode", false, "DIC_CODE");
        public final static Property DicCodeId = new Property(2, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(4, String.class, "image", false, "IMAGE");
        public final static Property CoverUrl = new Property(5, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property IsAllowDownLoad = new Property(7, boolean.class, "isAllowDownLoad", false, "IS_ALLOW_DOWN_LOAD");
        public final static Property LoginOfDownload = new Property(8, boolean.class, "loginOfDownload", false, "LOGIN_OF_DOWNLOAD");
    }

    public CourseDao(DaoConfig config) {
        super(config);
    }

    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true an existing COURSE table is left alone; with false the statement fails
     * if the table already exists. NOT NULL is set on every column backed by a primitive, while
     * the three TEXT columns may hold NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"DIC_CODE\" INTEGER NOT NULL ," +
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," +
                "\"TITLE\" TEXT ," +
                "\"IMAGE\" TEXT ," +
                "\"COVER_URL\" TEXT ," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"IS_ALLOW_DOWN_LOAD\" INTEGER NOT NULL ," +
                "\"LOGIN_OF_DOWNLOAD\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE\"");
    }

    /**
     * Statements are reused across entities, so clearing first stops a previous entity's string
     * from staying bound when this entity's field is null. An unbound parameter is written as
     * NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Course entity) {
        stmt.clearBindings();
        // The primitive id is always bound, so every insert supplies its own ID. Two entities with
        // the same id map to the same primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getDicCode());
        stmt.bindLong(3, entity.getDicCodeId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getIsAllowDownLoad() ? 1L : 0L);
        stmt.bindLong(9, entity.getLoginOfDownload() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the two
     * must bind identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Course entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getDicCode());
        stmt.bindLong(3, entity.getDicCodeId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getIsAllowDownLoad() ? 1L : 0L);
        stmt.bindLong(9, entity.getLoginOfDownload() ? 1L : 0L);
    }

    /**
     * offset is the cursor column where this entity's columns begin. This lets the same code read
     * rows whose COURSE columns do not start at column 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Course through the nine-argument constructor. NULL TEXT columns become null,
     * and the two flag columns read as true for any non-zero value, so 1 gives true and 0 gives
     * false.
     */
    @Override
    public Course readEntity(Cursor cursor, int offset) {
        return new Course(
            cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.getInt(offset + 6),
            cursor.getShort(offset + 7) != 0,
            cursor.getShort(offset + 8) != 0);
    }

    /**
     * Refills an existing object in place, using the same column mapping as the constructor path
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setDicCode(cursor.getInt(offset + 1));
        entity.setDicCodeId(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setIsAllowDownLoad(cursor.getShort(offset + 7) != 0);
        entity.setLoginOfDownload(cursor.getShort(offset + 8) != 0);
    }

    /**
     * ID is declared INTEGER PRIMARY KEY, so rowId equals the ID column. Copying it back keeps the
     * object and the row in agreement.
     */
    @Override
    protected final Long updateKeyAfterInsert(Course entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Course entity) {
        // Returns null only for a null entity. Otherwise the primitive id is boxed, so an id that
        // was never set yields 0, not null.
        return entity != null ? (long) entity.getId() : null;
    }

    @Override
    public boolean hasKey(Course entity) {
        // Always true, because a primitive id can never be absent; every Course counts as already
        // having a key.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
