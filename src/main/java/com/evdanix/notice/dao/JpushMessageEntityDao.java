/*
 * Maps JpushMessageEntity objects to rows of a 20-column table with greenDAO. The Properties
 * ordinals, the column order in createTable, the bind indexes (ordinal + 1) and the cursor offsets
 * in readEntity (offset + ordinal) all follow one shared order. If any one of them changes, all of
 * them must change. The key is a nullable Long. It stays null until an insert, and then
 * updateKeyAfterInsert copies the row id SQLite gave the row into it.
 */
package com.evdanix.notice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.notice.model.JpushMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the table "JPUSH_MESSAGE_ENTITY" holding the stored notices.
 */
public class JpushMessageEntityDao extends AbstractDao<JpushMessageEntity, Long> {

    public static final String TABLENAME = "JPUSH_MESSAGE_ENTITY";

    /**
     * Each Property gives a field's ordinal, its Java type, its field name, whether it is the
     * primary key, and its column name. The ordinal must equal the column's position in
     * createTable.
     */
    public static class Properties {
        /**
         * This is the only primary key. It maps to the column "_id", which means ordinal 0, bind
         * index 1 and cursor column offset + 0.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Type = new Property(1, int.class, "type", false, "TYPE");
        public static final Property Status = new Property(2, int.class, "status", false, "STATUS");
        public static final Property Sku = new Property(3, int.class, "sku", false, "SKU");
        public static final Property AppId = new Property(4, int.class, "appId", false, "APP_ID");
        public static final Property Title = new Property(5, String.class, "title", false, "TITLE");
        public static final Property TypeContent = new Property(6, String.class, "typeContent", false, "TYPE_CONTENT");
        public static final Property TypeContent2 = new Property(7, String.class, "typeContent2", false, "TYPE_CONTENT2");
        public static final Property Image = new Property(8, String.class, "image", false, "IMAGE");
        public static final Property ReadState = new Property(9, int.class, "readState", false, "READ_STATE");
        public static final Property ReadTime = new Property(10, long.class, "readTime", false, "READ_TIME");
        public static final Property DeleteState = new Property(11, int.class, "deleteState", false, "DELETE_STATE");
        public static final Property CreateTime = new Property(12, long.class, "createTime", false, "CREATE_TIME");
        public static final Property EndTime = new Property(13, long.class, "endTime", false, "END_TIME");
        public static final Property UserId = new Property(14, String.class, "userId", false, "USER_ID");
        public static final Property Platform = new Property(15, int.class, "platform", false, "PLATFORM");
        public static final Property ShowCount = new Property(16, int.class, "showCount", false, "SHOW_COUNT");
        /**
         * The boolean is stored in an INTEGER column as 1 or 0.
         */
        public static final Property IsShow = new Property(17, boolean.class, "isShow", false, "IS_SHOW");
        public static final Property NotificationId = new Property(18, int.class, "notificationId", false, "NOTIFICATION_ID");
        public static final Property OriginalId = new Property(19, String.class, "originalId", false, "ORIGINAL_ID");
    }

    public JpushMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public JpushMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true this adds "IF NOT EXISTS " to the SQL. When it is false it adds
        // nothing, and creating a table that already exists fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns must stay in Properties order. Every int, long and boolean field is NOT
        // NULL, while the string columns and "_id" allow NULL. "_id INTEGER PRIMARY KEY" is
        // SQLite's alias for rowid, so a row inserted with a NULL _id gets the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"JPUSH_MESSAGE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"SKU\" INTEGER NOT NULL," +
                "\"APP_ID\" INTEGER NOT NULL," +
                "\"TITLE\" TEXT," +
                "\"TYPE_CONTENT\" TEXT," +
                "\"TYPE_CONTENT2\" TEXT," +
                "\"IMAGE\" TEXT," +
                "\"READ_STATE\" INTEGER NOT NULL," +
                "\"READ_TIME\" INTEGER NOT NULL," +
                "\"DELETE_STATE\" INTEGER NOT NULL," +
                "\"CREATE_TIME\" INTEGER NOT NULL," +
                "\"END_TIME\" INTEGER NOT NULL," +
                "\"USER_ID\" TEXT," +
                "\"PLATFORM\" INTEGER NOT NULL," +
                "\"SHOW_COUNT\" INTEGER NOT NULL," +
                "\"IS_SHOW\" INTEGER NOT NULL," +
                "\"NOTIFICATION_ID\" INTEGER NOT NULL," +
                "\"ORIGINAL_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JPUSH_MESSAGE_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JpushMessageEntity entity) {
        // Bindings are cleared first so that a reused statement keeps none of the previous
        // entity's values. Any index that is skipped below is then bound as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves index 1 unbound, so on insert _id becomes NULL and SQLite assigns a new
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, which matches their NOT NULL columns. For example,
        // type goes to index 2, because its ordinal 1 plus 1 is 2.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getSku());
        stmt.bindLong(5, entity.getAppId());
        String title = entity.getTitle();
        // A null string is skipped and so stays NULL, which its nullable TEXT column allows.
        if (title != null) {
            stmt.bindString(6, title);
        }
        String typeContent = entity.getTypeContent();
        if (typeContent != null) {
            stmt.bindString(7, typeContent);
        }
        String typeContent2 = entity.getTypeContent2();
        if (typeContent2 != null) {
            stmt.bindString(8, typeContent2);
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(9, image);
        }
        stmt.bindLong(10, entity.getReadState());
        stmt.bindLong(11, entity.getReadTime());
        stmt.bindLong(12, entity.getDeleteState());
        stmt.bindLong(13, entity.getCreateTime());
        stmt.bindLong(14, entity.getEndTime());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(15, userId);
        }
        stmt.bindLong(16, entity.getPlatform());
        stmt.bindLong(17, entity.getShowCount());
        // This stores true as 1 and false as 0. readEntity turns any value other than 0 back into
        // true.
        stmt.bindLong(18, entity.getIsShow() ? 1L : 0L);
        stmt.bindLong(19, entity.getNotificationId());
        String originalId = entity.getOriginalId();
        if (originalId != null) {
            stmt.bindString(20, originalId);
        }
    }

    /**
     * This does the same binding for Android's SQLiteStatement. Its index order must stay the same
     * as the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JpushMessageEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getSku());
        stmt.bindLong(5, entity.getAppId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
        String typeContent = entity.getTypeContent();
        if (typeContent != null) {
            stmt.bindString(7, typeContent);
        }
        String typeContent2 = entity.getTypeContent2();
        if (typeContent2 != null) {
            stmt.bindString(8, typeContent2);
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(9, image);
        }
        stmt.bindLong(10, entity.getReadState());
        stmt.bindLong(11, entity.getReadTime());
        stmt.bindLong(12, entity.getDeleteState());
        stmt.bindLong(13, entity.getCreateTime());
        stmt.bindLong(14, entity.getEndTime());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(15, userId);
        }
        stmt.bindLong(16, entity.getPlatform());
        stmt.bindLong(17, entity.getShowCount());
        stmt.bindLong(18, entity.getIsShow() ? 1L : 0L);
        stmt.bindLong(19, entity.getNotificationId());
        String originalId = entity.getOriginalId();
        if (originalId != null) {
            stmt.bindString(20, originalId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0. A NULL column gives a null key instead of 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public JpushMessageEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and offset + k reads the
        // field with ordinal k. Nullable columns are checked with isNull so that NULL comes back
        // as null. NOT NULL columns are read directly. Arguments are passed in the constructor's
        // parameter order.
        return new JpushMessageEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.getInt(offset + 9),
                cursor.getLong(offset + 10),
                cursor.getInt(offset + 11),
                cursor.getLong(offset + 12),
                cursor.getLong(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.getInt(offset + 15),
                cursor.getInt(offset + 16),
                cursor.getShort(offset + 17) != 0,
                cursor.getInt(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    /**
     * This overwrites an existing entity in place from the cursor, using the same column-to-field
     * mapping as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, JpushMessageEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setSku(cursor.getInt(offset + 3));
        entity.setAppId(cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTypeContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTypeContent2(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReadState(cursor.getInt(offset + 9));
        entity.setReadTime(cursor.getLong(offset + 10));
        entity.setDeleteState(cursor.getInt(offset + 11));
        entity.setCreateTime(cursor.getLong(offset + 12));
        entity.setEndTime(cursor.getLong(offset + 13));
        entity.setUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPlatform(cursor.getInt(offset + 15));
        entity.setShowCount(cursor.getInt(offset + 16));
        // The boolean is read as a short, and any value other than 0 counts as true.
        entity.setIsShow(cursor.getShort(offset + 17) != 0);
        entity.setNotificationId(cursor.getInt(offset + 18));
        entity.setOriginalId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
    }

    @Override
    protected final Long updateKeyAfterInsert(JpushMessageEntity entity, long rowId) {
        // The row id is copied into the entity, so later updates or deletes of that object find
        // its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(JpushMessageEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(JpushMessageEntity entity) {
        // A null id means the entity has not been inserted yet. Unlike getKey, this calls getId
        // directly, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
