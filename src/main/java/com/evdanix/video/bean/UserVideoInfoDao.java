/*
 * Maps UserVideoInfo entities to and from the USER_VIDEO_INFO SQLite table for greenDAO's
 * AbstractDao, which calls the hooks here when it inserts, loads or updates rows. The column order
 * is fixed in several places that must agree: the Properties ordinals, the CREATE TABLE column
 * list, the statement slots in bindValues (ordinal plus one) and the cursor columns readEntity
 * reads (offset plus ordinal). The _id column is the key. When an entity has no id, the insert
 * leaves it unbound so SQLite picks the row id, and updateKeyAfterInsert writes that id back.
 * Booleans are stored as the integers 1 and 0.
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
 * DAO for table "USER_VIDEO_INFO" (greenDAO style).
 */
public class UserVideoInfoDao extends AbstractDao<UserVideoInfo, Long> {

    /**
     * greenDAO uses this name in the SQL it builds, and it must match the quoted table name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "USER_VIDEO_INFO";

    /**
     * Properties of entity UserVideoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property: ordinal 0 is cursor column offset+0 and statement slot 1. It maps to _id,
         * which SQLite treats as an alias of the row id because it is declared INTEGER PRIMARY
         * KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property SkuId = new Property(2, int.class, "skuId", false, "SKU_ID");
        public final static Property RskuId = new Property(3, int.class, "rskuId", false, "RSKU_ID");
        public final static Property CourseId = new Property(4, int.class, "courseId", false, "COURSE_ID");
        public final static Property DicCodeId = new Property(5, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property IsVipCourse = new Property(6, int.class, "isVipCourse", false, "IS_VIP_COURSE");
        /**
         * From here to DeleteXiaoNeng the properties are booleans stored as INTEGER 1 or 0 and
         * read back as "nonzero", so a row holding 2 also loads as true.
         */
        public final static Property VipUser = new Property(7, boolean.class, "vipUser", false, "VIP_USER");
        public final static Property LoginOfDownload = new Property(8, boolean.class, "loginOfDownload", false, "LOGIN_OF_DOWNLOAD");
        public final static Property IsAllowDownload = new Property(9, boolean.class, "isAllowDownload", false, "IS_ALLOW_DOWNLOAD");
        public final static Property ShowChapterName = new Property(10, boolean.class, "showChapterName", false, "SHOW_CHAPTER_NAME");
        public final static Property IsAdVideoBook = new Property(11, boolean.class, "isAdVideoBook", false, "IS_AD_VIDEO_BOOK");
        public final static Property IsAdVipState = new Property(12, boolean.class, "isAdVipState", false, "IS_AD_VIP_STATE");
        public final static Property DeleteBaoban = new Property(13, boolean.class, "deleteBaoban", false, "DELETE_BAOBAN");
        public final static Property DeleteShare = new Property(14, boolean.class, "deleteShare", false, "DELETE_SHARE");
        public final static Property DeleteXiaoNeng = new Property(15, boolean.class, "deleteXiaoNeng", false, "DELETE_XIAO_NENG");
        public final static Property WebViewType = new Property(16, int.class, "webViewType", false, "WEB_VIEW_TYPE");
        public final static Property IsToListActivity = new Property(17, int.class, "isToListActivity", false, "IS_TO_LIST_ACTIVITY");
        /**
         * The two String properties are the only nullable columns. A null value is left unbound on
         * write and is read back as null.
         */
        public final static Property Password = new Property(18, String.class, "password", false, "PASSWORD");
        public final static Property BroadCastAction = new Property(19, String.class, "broadCastAction", false, "BROAD_CAST_ACTION");
    }


    public UserVideoInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Ties this DAO to the given session, the form greenDAO sessions use when they build their
     * DAOs.
     */
    public UserVideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, createTable(db, true) issues CREATE TABLE IF NOT EXISTS "USER_VIDEO_INFO"
        // (...), so calling it again on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Properties ordinal order. Every int and boolean column is NOT
        // NULL, while PASSWORD and BROAD_CAST_ACTION may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_VIDEO_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 
                "\"USER_ID\" INTEGER NOT NULL ," + // 
                "\"SKU_ID\" INTEGER NOT NULL ," + // 
                "\"RSKU_ID\" INTEGER NOT NULL ," + // 
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 
                "\"IS_VIP_COURSE\" INTEGER NOT NULL ," + // 
                "\"VIP_USER\" INTEGER NOT NULL ," + // 
                "\"LOGIN_OF_DOWNLOAD\" INTEGER NOT NULL ," + // 
                "\"IS_ALLOW_DOWNLOAD\" INTEGER NOT NULL ," + // 
                "\"SHOW_CHAPTER_NAME\" INTEGER NOT NULL ," + // 
                "\"IS_AD_VIDEO_BOOK\" INTEGER NOT NULL ," + // 
                "\"IS_AD_VIP_STATE\" INTEGER NOT NULL ," + // 
                "\"DELETE_BAOBAN\" INTEGER NOT NULL ," + // 
                "\"DELETE_SHARE\" INTEGER NOT NULL ," + // 
                "\"DELETE_XIAO_NENG\" INTEGER NOT NULL ," + // 
                "\"WEB_VIEW_TYPE\" INTEGER NOT NULL ," + // 
                "\"IS_TO_LIST_ACTIVITY\" INTEGER NOT NULL ," + // 
                "\"PASSWORD\" TEXT ," + // 
                "\"BROAD_CAST_ACTION\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_VIDEO_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, where slot n holds the property with
     * ordinal n-1. This overload and the SQLiteStatement one must keep the same slots.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserVideoInfo entity) {
        // Statements are reused across rows, so old bindings are cleared first. Otherwise a null
        // id or string would keep the previous row's value instead of binding NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSkuId());
        stmt.bindLong(4, entity.getRskuId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getDicCodeId());
        stmt.bindLong(7, entity.getIsVipCourse());
        // Booleans become 1L or 0L. For example, vipUser true binds 1 in slot 8, and readEntity
        // turns that back into true through getShort(offset + 7) != 0.
        stmt.bindLong(8, entity.isVipUser() ? 1L: 0L);
        stmt.bindLong(9, entity.isLoginOfDownload() ? 1L: 0L);
        stmt.bindLong(10, entity.isAllowDownload() ? 1L: 0L);
        stmt.bindLong(11, entity.isShowChapterName() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsAdVideoBook() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsAdVipState() ? 1L: 0L);
        stmt.bindLong(14, entity.getDeleteBaoban() ? 1L: 0L);
        stmt.bindLong(15, entity.getDeleteShare() ? 1L: 0L);
        stmt.bindLong(16, entity.getDeleteXiaoNeng() ? 1L: 0L);
        stmt.bindLong(17, entity.getWebViewType());
        stmt.bindLong(18, entity.getIsToListActivity());

        String password = entity.getPassword();
        // An unbound slot stays NULL after clearBindings, which matches the nullable TEXT column.
        if (password != null) {
            stmt.bindString(19, password);
        }

        String broadCastAction = entity.getBroadCastAction();
        if (broadCastAction != null) {
            stmt.bindString(20, broadCastAction);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for the raw Android statement
     * type. A change to one must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserVideoInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSkuId());
        stmt.bindLong(4, entity.getRskuId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getDicCodeId());
        stmt.bindLong(7, entity.getIsVipCourse());
        stmt.bindLong(8, entity.isVipUser() ? 1L: 0L);
        stmt.bindLong(9, entity.isLoginOfDownload() ? 1L: 0L);
        stmt.bindLong(10, entity.isAllowDownload() ? 1L: 0L);
        stmt.bindLong(11, entity.isShowChapterName() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsAdVideoBook() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsAdVipState() ? 1L: 0L);
        stmt.bindLong(14, entity.getDeleteBaoban() ? 1L: 0L);
        stmt.bindLong(15, entity.getDeleteShare() ? 1L: 0L);
        stmt.bindLong(16, entity.getDeleteXiaoNeng() ? 1L: 0L);
        stmt.bindLong(17, entity.getWebViewType());
        stmt.bindLong(18, entity.getIsToListActivity());

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(19, password);
        }

        String broadCastAction = entity.getBroadCastAction();
        if (broadCastAction != null) {
            stmt.bindString(20, broadCastAction);
        }
    }

    /**
     * Reads only the key column at offset, and returns null for a NULL _id instead of a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row whose columns start at offset. Values are passed in the
     * constructor's parameter order, which follows the ordinals, so a wrong order would silently
     * swap fields of the same type.
     */
    @Override
    public UserVideoInfo readEntity(Cursor cursor, int offset) {
        // Only the id and the two strings are null-checked, because all the other columns are
        // declared NOT NULL.
        UserVideoInfo entity = new UserVideoInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getInt(offset + 5),
            cursor.getInt(offset + 6),
            cursor.getShort(offset + 7) != 0,
            cursor.getShort(offset + 8) != 0,
            cursor.getShort(offset + 9) != 0,
            cursor.getShort(offset + 10) != 0,
            cursor.getShort(offset + 11) != 0,
            cursor.getShort(offset + 12) != 0,
            cursor.getShort(offset + 13) != 0,
            cursor.getShort(offset + 14) != 0,
            cursor.getShort(offset + 15) != 0,
            cursor.getInt(offset + 16),
            cursor.getInt(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19)
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place from the row at offset, using the same column mapping
     * as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, UserVideoInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setSkuId(cursor.getInt(offset + 2));
        entity.setRskuId(cursor.getInt(offset + 3));
        entity.setCourseId(cursor.getInt(offset + 4));
        entity.setDicCodeId(cursor.getInt(offset + 5));
        entity.setIsVipCourse(cursor.getInt(offset + 6));
        entity.setVipUser(cursor.getShort(offset + 7) != 0);
        entity.setLoginOfDownload(cursor.getShort(offset + 8) != 0);
        entity.setIsAllowDownload(cursor.getShort(offset + 9) != 0);
        entity.setShowChapterName(cursor.getShort(offset + 10) != 0);
        entity.setIsAdVideoBook(cursor.getShort(offset + 11) != 0);
        entity.setIsAdVipState(cursor.getShort(offset + 12) != 0);
        entity.setDeleteBaoban(cursor.getShort(offset + 13) != 0);
        entity.setDeleteShare(cursor.getShort(offset + 14) != 0);
        entity.setDeleteXiaoNeng(cursor.getShort(offset + 15) != 0);
        entity.setWebViewType(cursor.getInt(offset + 16));
        entity.setIsToListActivity(cursor.getInt(offset + 17));
        entity.setPassword(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBroadCastAction(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }

    /**
     * Called after an insert with SQLite's new row id. For example, inserting an entity with a
     * null id that SQLite stores as row 7 sets its id to 7 and returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserVideoInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key rather than throwing.
     */
    @Override
    public Long getKey(UserVideoInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls getId directly, so the entity must not be null. Returns true when the entity already
     * has a key.
     */
    @Override
    public boolean hasKey(UserVideoInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks these entities as updateable for AbstractDao, rather than read-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
