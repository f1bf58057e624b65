/*
 * Maps PlayStateChapterByUser objects to the PLAY_STATE_CHAPTER_BY_USER table for greenDAO's
 * AbstractDao. It is built the same way as LectureNotesDao: schema helpers, two matching
 * bindValues overloads, cursor readers and key handling on the primitive id. All four columns are
 * NOT NULL integers, so no field needs null handling. The Properties ordinals, the CREATE TABLE
 * order, the bind indexes (ordinal plus one) and the cursor offsets must stay aligned.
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
 * DAO for table "PLAY_STATE_CHAPTER_BY_USER" (greenDAO style).
 */
public class PlayStateChapterByUserDao extends AbstractDao<PlayStateChapterByUser, Long> {

    public static final String TABLENAME = "PLAY_STATE_CHAPTER_BY_USER";

    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property ChapterId = new Property(2, long.class, "chapterId", false, "CHAPTER_ID");
        public final static Property IsSeeFinish = new Property(3, int.class, "isSeeFinish", false, "IS_SEE_FINISH");
    }

    public PlayStateChapterByUserDao(DaoConfig config) {
        super(config);
    }

    public PlayStateChapterByUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS, so repeating it on
     * an existing schema does nothing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_STATE_CHAPTER_BY_USER\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"USER_ID\" INTEGER NOT NULL ," +
                "\"CHAPTER_ID\" INTEGER NOT NULL ," +
                "\"IS_SEE_FINISH\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_STATE_CHAPTER_BY_USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayStateChapterByUser entity) {
        // Clears bindings left over from the reused statement; all four parameters are then bound
        // again.
        stmt.clearBindings();
        // The id is always bound, so a new object still at 0 is written with key 0 rather than a
        // key chosen by SQLite.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getChapterId());
        stmt.bindLong(4, entity.getIsSeeFinish());
    }

    /**
     * This is the Android SQLiteStatement counterpart of the overload above; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayStateChapterByUser entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getChapterId());
        stmt.bindLong(4, entity.getIsSeeFinish());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlayStateChapterByUser readEntity(Cursor cursor, int offset) {
        // The offset lets the four columns start anywhere in the cursor row; for example, with
        // offset 2, chapterId comes from column 4.
        return new PlayStateChapterByUser(
            cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getLong(offset + 2),
            cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, PlayStateChapterByUser entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setChapterId(cursor.getLong(offset + 2));
        entity.setIsSeeFinish(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayStateChapterByUser entity, long rowId) {
        // Stores the row id SQLite reports, so the object keeps the key of the row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayStateChapterByUser entity) {
        return entity != null ? (long) entity.getId() : null;
    }

    @Override
    public boolean hasKey(PlayStateChapterByUser entity) {
        // Always returns true, since a primitive id has no absent state.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
