/*
 * Stores ChaptersLecture objects in the CHAPTERS_LECTURE table the way ChaptersDao stores
 * chapters, with one extra column, IS_DOWNLOAD_FINISH, kept as the integer 1 or 0. Schema methods,
 * statement binding and cursor reading share the column order ID, COURSE_ID, DIC_CODE_ID,
 * CHAPTER_NAME, CHAPTER_ORDER, IS_DOWNLOAD_FINISH, at cursor offsets 0 to 5 and statement indexes
 * 1 to 6. Unlike ChaptersDao, it writes the rowId returned by an insert back into the entity.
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
 * DAO for table "CHAPTERS_LECTURE" (greenDAO style).
 */
public class ChaptersLectureDao extends AbstractDao<ChaptersLecture, Long> {

    public static final String TABLENAME = "CHAPTERS_LECTURE";

    public static class Properties {
        /**
         * Each ordinal is the cursor offset read in readEntity; bindValues uses the ordinal plus
         * one.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property DicCodeId = new Property(2, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(4, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property IsDownloadFinish = new Property(5, boolean.class, "isDownloadFinish", false, "IS_DOWNLOAD_FINISH");
    }

    public ChaptersLectureDao(DaoConfig config) {
        super(config);
    }

    public ChaptersLectureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IS_DOWNLOAD_FINISH is NOT NULL, and bindValues always satisfies this by writing 1 or 0
        // for it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTERS_LECTURE\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"COURSE_ID\" INTEGER NOT NULL ," +
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," +
                "\"CHAPTER_NAME\" TEXT ," +
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," +
                "\"IS_DOWNLOAD_FINISH\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTERS_LECTURE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChaptersLecture entity) {
        // Needed because CHAPTER_NAME is skipped when null; otherwise a reused statement would
        // keep the previous row's name.
        stmt.clearBindings();
        // The primitive id is always bound, so a new row takes the caller's id, 0 included, as its
        // ID.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getDicCodeId());
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
        stmt.bindLong(5, entity.getChapterOrder());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(6, entity.getIsDownloadFinish() ? 1L : 0L);
    }

    /**
     * Mirror of the DatabaseStatement overload; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChaptersLecture entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getDicCodeId());
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
        stmt.bindLong(5, entity.getChapterOrder());
        stmt.bindLong(6, entity.getIsDownloadFinish() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChaptersLecture readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset plus 5. getShort(...) != 0 restores the flag, so a stored
        // 1 gives true and a stored 0 gives false.
        return new ChaptersLecture(
            cursor.getLong(offset + 0),
            cursor.getInt(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getShort(offset + 5) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, ChaptersLecture entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setDicCodeId(cursor.getInt(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterOrder(cursor.getInt(offset + 4));
        entity.setIsDownloadFinish(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ChaptersLecture entity, long rowId) {
        // Copies rowId into the entity. ID is an INTEGER PRIMARY KEY bound from the entity's id,
        // so rowId equals that id; inserting id 42, for example, returns 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChaptersLecture entity) {
        // The cast boxes the id into a Long, and a null entity yields null instead of a key.
        return entity != null ? (long) entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChaptersLecture entity) {
        // Always true because the primitive id field can never be absent.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
