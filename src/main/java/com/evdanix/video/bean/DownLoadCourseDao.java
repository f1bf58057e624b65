/*
 * Maps DownLoadCourse objects to rows of DOWN_LOAD_COURSE for greenDAO's AbstractDao. The key is a
 * nullable Long in the _id column. An entity with no id is inserted with a NULL key so SQLite
 * assigns the row id, which updateKeyAfterInsert then writes back, and hasKey reports whether that
 * has happened. Column order is shared by the Properties ordinals, the CREATE TABLE list, the bind
 * indexes and the cursor offsets.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.evdanix.videotransfer.entity.DownLoadCourse;

/**
 * DAO for table "DOWN_LOAD_COURSE" (greenDAO style).
 */
public class DownLoadCourseDao extends AbstractDao<DownLoadCourse, Long> {

    public static final String TABLENAME = "DOWN_LOAD_COURSE";

    /**
     * Properties of entity DownLoadCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key. The bind index is always the ordinal plus one, so CourseId binds
         * at 2 and Hasrestore at 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property DiccodeId = new Property(2, int.class, "diccodeId", false, "DICCODE_ID");
        public final static Property DiccodeName = new Property(3, String.class, "diccodeName", false, "DICCODE_NAME");
        public final static Property Picpath = new Property(4, String.class, "picpath", false, "PICPATH");
        public final static Property SkuId = new Property(5, int.class, "skuId", false, "SKU_ID");
        public final static Property Hasrestore = new Property(6, boolean.class, "hasrestore", false, "HASRESTORE");
    }


    public DownLoadCourseDao(DaoConfig config) {
        super(config);
    }

    public DownLoadCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating over an existing table then fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_LOAD_COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 
                "\"DICCODE_ID\" INTEGER NOT NULL ," + // 
                "\"DICCODE_NAME\" TEXT ," + // 
                "\"PICPATH\" TEXT ," + // 
                "\"SKU_ID\" INTEGER NOT NULL ," + // 
                "\"HASRESTORE\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_COURSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownLoadCourse entity) {
        // The statement is reused, so clearing removes the previous entity's values. Any parameter
        // left unbound, such as a null id or name, is written as NULL.
        stmt.clearBindings();

        // A null id leaves _id unbound, so on insert the INTEGER PRIMARY KEY column gets a fresh
        // row id from SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getDiccodeId());

        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(4, diccodeName);
        }

        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(5, picpath);
        }
        stmt.bindLong(6, entity.getSkuId());
        // Stored as 1 for true and 0 for false.
        stmt.bindLong(7, entity.getHasrestore() ? 1L: 0L);
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform SQLiteStatement; both must bind the
     * same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownLoadCourse entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getDiccodeId());

        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(4, diccodeName);
        }

        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(5, picpath);
        }
        stmt.bindLong(6, entity.getSkuId());
        stmt.bindLong(7, entity.getHasrestore() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the cursor column holding _id, and the other six columns follow at offset+1
     * through offset+6. A NULL _id gives a null id, and HASRESTORE reads as true for any non-zero
     * value.
     */
    @Override
    public DownLoadCourse readEntity(Cursor cursor, int offset) {
        DownLoadCourse entity = new DownLoadCourse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.getShort(offset + 6) != 0
        );
        return entity;
    }

    /**
     * Overwrites all seven fields of an existing entity, using the same mapping as the constructor
     * path.
     */
    @Override
    public void readEntity(Cursor cursor, DownLoadCourse entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setDiccodeId(cursor.getInt(offset + 2));
        entity.setDiccodeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPicpath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSkuId(cursor.getInt(offset + 5));
        entity.setHasrestore(cursor.getShort(offset + 6) != 0);
     }

    /**
     * Example: inserting an entity with a null id into a table whose highest row id is 4 usually
     * yields rowId 5. That value becomes the entity's id, so a later update targets that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownLoadCourse entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownLoadCourse entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * False until the first insert writes an id back. greenDAO's save uses this to choose between
     * update and insert.
     */
    @Override
    public boolean hasKey(DownLoadCourse entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
