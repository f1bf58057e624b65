/*
 * Maps download-task rows of the DOWNLOAD_INFO_BEAN SQLite table to and from the transfer layer's
 * DownloadInfoBean entity for greenDAO. The Properties ordinals, the column order in createTable,
 * the 1-based bind positions in both bindValues overloads and the 0-based cursor offsets in the
 * readers all describe the same 24 columns in the same order. Adding or moving a column therefore
 * means changing all of them together. Writes go from the entity through bindValues into the
 * statement, and reads go from the cursor through readEntity. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity so that later updates and
 * deletes find the row.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.evdanix.videotransfer.entity.DownloadInfoBean;

/**
 * DAO for table "DOWNLOAD_INFO_BEAN" (greenDAO style).
 */
public class DownloadInfoBeanDao extends AbstractDao<DownloadInfoBean, Long> {

    /**
     * Must equal the quoted table name written into createTable and dropTable; nothing ties the
     * two together except keeping them identical by hand.
     */
    public static final String TABLENAME = "DOWNLOAD_INFO_BEAN";

    /**
     * Properties of entity DownloadInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the cursor offset used by readEntity and is one less than the
         * bind position. Id is a boxed Long, so an entity that has not been saved yet can carry
         * null.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public final static Property CourseId = new Property(2, int.class, "courseId", false, "COURSE_ID");
        public final static Property DiccodeId = new Property(3, int.class, "diccodeId", false, "DICCODE_ID");
        public final static Property DiccodeName = new Property(4, String.class, "diccodeName", false, "DICCODE_NAME");
        public final static Property SkuId = new Property(5, int.class, "skuId", false, "SKU_ID");
        public final static Property Picpath = new Property(6, String.class, "picpath", false, "PICPATH");
        public final static Property DownloadUrl = new Property(7, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property BakUrl = new Property(8, String.class, "bakUrl", false, "BAK_URL");
        public final static Property CurrentNode = new Property(9, int.class, "currentNode", false, "CURRENT_NODE");
        public final static Property SwitchNode = new Property(10, int.class, "switchNode", false, "SWITCH_NODE");
        public final static Property FileName = new Property(11, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSavePath = new Property(12, String.class, "fileSavePath", false, "FILE_SAVE_PATH");
        public final static Property CountLength = new Property(13, long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property ReadLength = new Property(14, long.class, "readLength", false, "READ_LENGTH");
        public final static Property FileLength = new Property(15, long.class, "fileLength", false, "FILE_LENGTH");
        public final static Property VideoSize = new Property(16, String.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property VideoSubject = new Property(17, String.class, "videoSubject", false, "VIDEO_SUBJECT");
        public final static Property VideoType = new Property(18, int.class, "videoType", false, "VIDEO_TYPE");
        public final static Property StateInte = new Property(19, int.class, "stateInte", false, "STATE_INTE");
        public final static Property Progress = new Property(20, int.class, "progress", false, "PROGRESS");
        public final static Property Selected = new Property(21, int.class, "selected", false, "SELECTED");
        /**
         * AutoRename and AutoResume are stored as INTEGER 1 or 0 because SQLite has no boolean
         * type; bindValues writes the numbers and readEntity turns any non-zero value back into
         * true.
         */
        public final static Property AutoRename = new Property(22, boolean.class, "autoRename", false, "AUTO_RENAME");
        public final static Property AutoResume = new Property(23, boolean.class, "autoResume", false, "AUTO_RESUME");
    }


    /**
     * Builds the DAO from greenDAO's per-table config alone; the second constructor also attaches
     * the session the DAO belongs to.
     */
    public DownloadInfoBeanDao(DaoConfig config) {
        super(config);
    }

    public DownloadInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it when
        // the table already exists does nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so inserting a NULL id
        // lets the database choose the key. Primitive Java fields map to NOT NULL columns and
        // String fields to nullable TEXT, which is why readEntity checks isNull only on the TEXT
        // columns and on _id.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 
                "\"VIDEO_ID\" TEXT ," + // 
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 
                "\"DICCODE_ID\" INTEGER NOT NULL ," + // 
                "\"DICCODE_NAME\" TEXT ," + // 
                "\"SKU_ID\" INTEGER NOT NULL ," + // 
                "\"PICPATH\" TEXT ," + // 
                "\"DOWNLOAD_URL\" TEXT ," + // 
                "\"BAK_URL\" TEXT ," + // 
                "\"CURRENT_NODE\" INTEGER NOT NULL ," + // 
                "\"SWITCH_NODE\" INTEGER NOT NULL ," + // 
                "\"FILE_NAME\" TEXT ," + // 
                "\"FILE_SAVE_PATH\" TEXT ," + // 
                "\"COUNT_LENGTH\" INTEGER NOT NULL ," + // 
                "\"READ_LENGTH\" INTEGER NOT NULL ," + // 
                "\"FILE_LENGTH\" INTEGER NOT NULL ," + // 
                "\"VIDEO_SIZE\" TEXT ," + // 
                "\"VIDEO_SUBJECT\" TEXT ," + // 
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," + // 
                "\"STATE_INTE\" INTEGER NOT NULL ," + // 
                "\"PROGRESS\" INTEGER NOT NULL ," + // 
                "\"SELECTED\" INTEGER NOT NULL ," + // 
                "\"AUTO_RENAME\" INTEGER NOT NULL ," + // 
                "\"AUTO_RESUME\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is not there does nothing; without it SQLite raises
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfoBean entity) {
        // The statement can be reused for several entities, and null Strings below are simply left
        // unbound. Clearing first resets every position to NULL, so a null field cannot inherit
        // the previous entity's value.
        stmt.clearBindings();

        // A null id leaves position 1 as NULL, so SQLite assigns the rowid itself. For example, a
        // new task inserted into a table whose largest _id is 7 typically gets 8, which
        // updateKeyAfterInsert then stores in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        // Primitive ints are bound unconditionally, so a field that was never set is stored as 0
        // rather than NULL.
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getDiccodeId());

        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(5, diccodeName);
        }
        stmt.bindLong(6, entity.getSkuId());

        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(7, picpath);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(8, downloadUrl);
        }

        String bakUrl = entity.getBakUrl();
        if (bakUrl != null) {
            stmt.bindString(9, bakUrl);
        }
        stmt.bindLong(10, entity.getCurrentNode());
        stmt.bindLong(11, entity.isSwitchNode());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(12, fileName);
        }

        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) {
            stmt.bindString(13, fileSavePath);
        }
        // The three lengths are longs and are bound as they are, so sizes beyond the int range
        // survive the round trip.
        stmt.bindLong(14, entity.getCountLength());
        stmt.bindLong(15, entity.getReadLength());
        stmt.bindLong(16, entity.getFileLength());

        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(17, videoSize);
        }

        String videoSubject = entity.getVideoSubject();
        if (videoSubject != null) {
            stmt.bindString(18, videoSubject);
        }
        stmt.bindLong(19, entity.getVideoType());
        stmt.bindLong(20, entity.getStateInte());
        stmt.bindLong(21, entity.getProgress());
        stmt.bindLong(22, entity.getSelected());
        // Positions 23 and 24 hold the two flags as 1L or 0L.
        stmt.bindLong(23, entity.isAutoRename() ? 1L: 0L);
        stmt.bindLong(24, entity.isAutoResume() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfoBean entity) {
        // Performs the same binding as the DatabaseStatement overload, but on Android's own
        // SQLiteStatement. Both overloads must stay identical position for position, or rows
        // written through one path would read back differently.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getDiccodeId());

        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(5, diccodeName);
        }
        stmt.bindLong(6, entity.getSkuId());

        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(7, picpath);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(8, downloadUrl);
        }

        String bakUrl = entity.getBakUrl();
        if (bakUrl != null) {
            stmt.bindString(9, bakUrl);
        }
        stmt.bindLong(10, entity.getCurrentNode());
        stmt.bindLong(11, entity.isSwitchNode());

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(12, fileName);
        }

        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) {
            stmt.bindString(13, fileSavePath);
        }
        stmt.bindLong(14, entity.getCountLength());
        stmt.bindLong(15, entity.getReadLength());
        stmt.bindLong(16, entity.getFileLength());

        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(17, videoSize);
        }

        String videoSubject = entity.getVideoSubject();
        if (videoSubject != null) {
            stmt.bindString(18, videoSubject);
        }
        stmt.bindLong(19, entity.getVideoType());
        stmt.bindLong(20, entity.getStateInte());
        stmt.bindLong(21, entity.getProgress());
        stmt.bindLong(22, entity.getSelected());
        stmt.bindLong(23, entity.isAutoRename() ? 1L: 0L);
        stmt.bindLong(24, entity.isAutoResume() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. The isNull check returns a NULL _id as null instead of
        // whatever getLong yields for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadInfoBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the reader can
        // start mid-row. The constructor arguments are positional and must follow the column order
        // exactly.
        DownloadInfoBean entity = new DownloadInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getInt(offset + 9),
            cursor.getInt(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.getLong(offset + 13),
            cursor.getLong(offset + 14),
            cursor.getLong(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.getInt(offset + 18),
            cursor.getInt(offset + 19),
            cursor.getInt(offset + 20),
            cursor.getInt(offset + 21),
            cursor.getShort(offset + 22) != 0,
            cursor.getShort(offset + 23) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadInfoBean entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, so a cached entity can
        // be refreshed in place instead of being allocated anew.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setDiccodeId(cursor.getInt(offset + 3));
        entity.setDiccodeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSkuId(cursor.getInt(offset + 5));
        entity.setPicpath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBakUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCurrentNode(cursor.getInt(offset + 9));
        entity.setSwitchNode(cursor.getInt(offset + 10));
        entity.setFileName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileSavePath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCountLength(cursor.getLong(offset + 13));
        entity.setReadLength(cursor.getLong(offset + 14));
        entity.setFileLength(cursor.getLong(offset + 15));
        entity.setVideoSize(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVideoSubject(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVideoType(cursor.getInt(offset + 18));
        entity.setStateInte(cursor.getInt(offset + 19));
        entity.setProgress(cursor.getInt(offset + 20));
        entity.setSelected(cursor.getInt(offset + 21));
        // getShort(...) != 0 maps the stored 1 or 0 back to true or false.
        entity.setAutoRename(cursor.getShort(offset + 22) != 0);
        entity.setAutoResume(cursor.getShort(offset + 23) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(DownloadInfoBean entity, long rowId) {
        // rowId is the value SQLite reports for the insert. Writing it into the entity turns a new
        // entity with a null id into one that hasKey reports as having a key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadInfoBean entity) {
        // Returns null both for a null entity and for one that has never been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadInfoBean entity) {
        // Unlike getKey, this dereferences the entity, so the argument must not be null. It is
        // false exactly when the id is null, which is the state before the first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh rows of this table in place.
        return true;
    }
    
}
