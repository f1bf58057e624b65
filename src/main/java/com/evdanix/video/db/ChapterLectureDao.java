/*
 * Stores and reads chapter-lecture rows and lecture-note rows through the greenDAO session from
 * SQLiteHelper, behind one lazily created shared instance. The two save methods upsert a batch of
 * chapters stamped with a key taken from the current user, then prune stored rows under the given
 * key that the batch lacks. The other methods are single queries, upserts or deletes keyed by row
 * id, course id or a cached or saved flag on lecture notes. Each method fetches a fresh dao from
 * the session on every call, so no database handle is kept between calls.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.ChaptersLecture;
import com.evdanix.video.bean.ChaptersLectureDao;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.LectureNotesDao;
import com.evdanix.video.bean.UserVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/**
 * 笔记相关数据库操作
 */
public class ChapterLectureDao {
	/**
	 * Last list loaded by the pruning query of a save call; each save overwrites it.
	 */
	ArrayList<ChaptersLecture> arr;

	/**
	 * Shared instance, created on the first getInstence call and dropped by recoverInstence.
	 */
	private static ChapterLectureDao instence;

	/**
	 * Creates the instance lazily on first use; later calls return the same object until
	 * recoverInstence clears it.
	 */
	public static ChapterLectureDao getInstence() {
		if (instence == null) {
			instence = new ChapterLectureDao();
		}
		return instence;
	}
	//回收当前实例
	public static void recoverInstence() {
		// After this, the next getInstence call builds a new instance, so the arr left by earlier
		// saves can no longer be reached through it.
		instence = null;
	}

	/***
	 * 通过dicCodeId保存章节和讲义的数据库
	 * @param context
	 * @param chapters
	 * @param diccodeID  读取本地数据库的时候使用
	 */
	public void saveData(Context context, List<ChaptersLecture> chapters, int diccodeID) {
		// Without a current user nothing is written or pruned, because the dicCodeId stamped on
		// each row comes from the user.
		UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(context);
		if (user == null) {
			return;
		}
		ChaptersLectureDao dao = SQLiteHelper.getHelper(context).getDaoSession().getChaptersLectureDao();
		HashMap<Long,String> map = new HashMap<>();
		if (chapters != null && chapters.size() > 0) {
			// Null entries are skipped; every other chapter is upserted, so a stored row with the
			// same id is replaced rather than duplicated.
			for (ChaptersLecture chapter : chapters) {
				if (chapter != null) {
					map.put(chapter.getId(),chapter.getChapterName());
					// The key is the row id and the value is the chapter name. A row is pruned
					// only when its id is absent.
					chapter.setDicCodeId(user.getDicCodeId());
					dao.insertOrReplace(chapter);
				}
			}
		}
		// The pruning query uses the diccodeID argument, not the user's dicCodeId stamped above.
		// Example: batch ids {1,2} and stored rows {1,2,3} under that code leave row 3 deleted.
		arr = (ArrayList<ChaptersLecture>) dao.queryBuilder().where(ChaptersLectureDao.Properties.DicCodeId.eq(diccodeID)).list();
		if(arr != null){
			// A null batch deletes nothing, but a non-null empty list leaves the map empty, so
			// every stored row under the code is deleted.
			if(chapters != null) {
				for (ChaptersLecture lect : arr) {
					if(!map.containsKey(lect.getId())){
						dao.delete(lect);
					}
				}
			}
		}
	}
	
	/***
	 * 通过courseId保存章节和讲义的数据库
	 * @param context
	 * @param chapters
	 * @param courseId  读取本地数据库的时候使用
	 */
	public void saveDataByCousrseId(Context context, List<ChaptersLecture> chapters, int courseId) {
		// Same upsert-then-prune flow as saveData, keyed by course id: rows are stamped with the
		// user's course id and pruned under the courseId argument.
		UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(context);
		if (user == null) {
			return;
		}
		ChaptersLectureDao dao = SQLiteHelper.getHelper(context).getDaoSession().getChaptersLectureDao();
		HashMap<Long,String> map = new HashMap<>();
		if (chapters != null && chapters.size() > 0) {
			for (ChaptersLecture chapter : chapters) {
				if (chapter != null) {
					map.put(chapter.getId(),chapter.getChapterName());
					chapter.setCourseId(user.getCourseId());
					dao.insertOrReplace(chapter);
				}
			}
		}
		// Example: batch ids {5} and stored rows {5,6} for this course leave row 6 deleted; a null
		// batch skips pruning, and an empty one deletes every row for the course.
		arr = (ArrayList<ChaptersLecture>) dao.queryBuilder().where(ChaptersLectureDao.Properties.CourseId.eq(courseId)).list();
		if(arr != null){
			if(chapters != null) {
				for (ChaptersLecture lect : arr) {
					if(!map.containsKey(lect.getId())){
						dao.delete(lect);
					}
				}
			}
		}
	}

	/***
	 * 通过dicCodeId获取章节和讲义的数据
	 * @param context
	 * @return
	 */
	public List<ChaptersLecture> getData(Context context,int dicCodeId) {
		// Returns chapter rows only; the one-argument getData overload further down returns
		// lecture notes instead.
		return SQLiteHelper.getHelper(context).getDaoSession().getChaptersLectureDao().queryBuilder().where(ChaptersLectureDao.Properties.DicCodeId.eq(dicCodeId)).list();
	}

	/**
	 * 通过课件程id获取章节和讲义的数据
	 *
	 * @param context
	 * @return
	 */
	public List<ChaptersLecture> getDataByCourseId(Context context, int courseId) {
		return SQLiteHelper.getHelper(context).getDaoSession().getChaptersLectureDao().queryBuilder().where(ChaptersLectureDao.Properties.CourseId.eq(courseId)).list();
	}
	
	/**
	 * 设置章节和讲义的数据下载完成的状态
	 *
	 * @param context
	 * @param lectureId
	 */
	public void setDownFinishedById(Context context,long lectureId){
		ChaptersLectureDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getChaptersLectureDao();
		ArrayList<ChaptersLecture> list = (ArrayList<ChaptersLecture>) dao.queryBuilder().where(ChaptersLectureDao.Properties.Id.eq(lectureId)).list();
		// Only the first row matching the id is changed; when none matches, nothing is written.
		if(list != null && list.size()>0){
			ChaptersLecture chapterLecture = list.get(0);
			chapterLecture.setIsDownloadFinish(true);
			// insertOrReplace writes the modified entity back over the row with the same key.
			dao.insertOrReplace(chapterLecture);
		}
	}

	/**
	 * 获取章节和讲义相对应的数据
	 *
	 * @param context
	 * @return
	 */
	public ChaptersLecture getChapterLectureById(Context context,long lectureId){
		ChaptersLectureDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getChaptersLectureDao();
		ArrayList<ChaptersLecture> chapterLectures = (ArrayList<ChaptersLecture>) dao.queryBuilder().where(ChaptersLectureDao.Properties.Id
				.eq(lectureId)).list();
		// Returns null rather than an empty result when no row has this id.
		if(chapterLectures != null && chapterLectures.size() > 0){
			return chapterLectures.get(0);
		}
		return null;
	}

	//**************************笔记相关开始********************************************************

	/**
	 * 保存讲义笔记
	 *
	 * @param context
	 * @param lectureNotes
	 */

	public void saveLectureNotes(Context context, LectureNotes lectureNotes){
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		// insertOrReplace adds the note, or overwrites a stored note with the same key.
		dao.insertOrReplace(lectureNotes);
	}

	/**
	 * 通过lectureId 更新缓存状态
	 */
	public void setLectureNotesCacheStateById(Context context, int lectrueId){
		boolean isCache = true;
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		ArrayList<LectureNotes> list = (ArrayList<LectureNotes>) dao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(lectrueId)).list();
		// Sets the cached flag on the first note with this id; an unknown id leaves the table
		// unchanged.
		if(list != null && list.size()>0){
			list.get(0).setIsCache(isCache);
			dao.insertOrReplace(list.get(0));
		}
	}

	/**
	 * 通过lectureId 更新下载状态
	 */
	public void setLectureNotesSaveStateById(Context context, int lectrueId){
		boolean isSave = true;
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		ArrayList<LectureNotes> list = (ArrayList<LectureNotes>) dao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(lectrueId)).list();
		// Same as the cache variant but sets the saved flag; an unknown id is a no-op.
		if(list != null && list.size()>0){
			list.get(0).setIsSave(isSave);
			dao.insertOrReplace(list.get(0));
		}
	}

	/**
	 * 通过lectureId 获取缓存状态
	 */
	public boolean getLectureNotesCacheStateById(Context context, int lectrueId){
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		ArrayList<LectureNotes> list = (ArrayList<LectureNotes>) dao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(lectrueId)).list();
		// A missing note reads as not cached, so callers can't tell a missing row from a stored
		// false.
		if(list != null && list.size()>0){
			return list.get(0).getIsCache();
		}else {
			return false;
		}
	}

	/**
	 * 通过lectureId 获取下载状态
	 */
	public boolean getLectureNotesSaveStateById(Context context, long lectrueId){
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		ArrayList<LectureNotes> list = (ArrayList<LectureNotes>) dao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(lectrueId)).list();
		// A missing note reads as not saved, the same way as the cache query above.
		if(list != null && list.size()>0){
			return list.get(0).getIsSave();
		}else {
			return false;
		}
	}

	/**
	 * 通过lectureId 获取讲义笔记数据对象
	 */
	public LectureNotes getLectureNotesById(Context context, long lectrueId){
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		ArrayList<LectureNotes> list = (ArrayList<LectureNotes>) dao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(lectrueId)).list();
		// Returns the first note with this id, or null when none exists; LecturePager uses null to
		// decide to download the handout.
		if(list != null && list.size()>0){
			return list.get(0);
		}else {
			return null;
		}
	}

	/**
	 *通过courseId获取讲义笔记
	 *
	 * @param context
	 * @return
	 */
	public List<LectureNotes> getLectureNotesByCourseId(Context context,int courseId){
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		return dao.queryBuilder().where(LectureNotesDao.Properties.CourseId.eq(courseId)).list();
	}

	/**
	 *通过lectureId删除缓存的讲义笔记
	 *
	 * @param context
	 */
	public void delCacheLectureNotesById(Context context, int lectrueId){
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		// Matches only a note with this id that is also flagged cached; unique() yields null when
		// nothing matches, so a note stored only as saved is kept.
		LectureNotes list = dao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(lectrueId),LectureNotesDao.Properties.IsCache.eq(true)).unique();
		if(list != null){
			dao.delete(list);
		}
	}

	/**
	 *删除所有缓存的讲义笔记记录
	 *
	 * @param context
	 */
	public void delCacheLectureNotesAll(Context context){
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		// deleteInTx removes every cached note in one transaction; notes flagged only as saved
		// remain.
		ArrayList<LectureNotes> list = (ArrayList<LectureNotes>) dao.queryBuilder().where(LectureNotesDao.Properties.IsCache.eq(true)).list();
		if(list != null && list.size()>0){
			dao.deleteInTx(list);
		}
	}

	/**
	 *通过lectureId删除下载保存的讲义笔记
	 *
	 * @param context
	 */
	public void delSaveLectureNotesById(Context context, int lectrueId){
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		// Mirror of delCacheLectureNotesById: only a note with this id that is flagged saved is
		// deleted.
		LectureNotes list = dao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(lectrueId),LectureNotesDao.Properties.IsSave.eq(true)).unique();
		if(list != null){
			dao.delete(list);
		}
	}

	/**
	 *删除笔记
	 *
	 * @param context
	 */
	public void delSaveLectureNotes(Context context, LectureNotes lectureNotes){
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		// Deletes by the entity's key, whatever its cached or saved flags.
		dao.delete(lectureNotes);
	}

	/**
	 *修改笔记信息
	 *
	 * @param context
	 */
	public void updateLectureNotes(Context context, LectureNotes lectureNotes){
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		// update rewrites an existing row by key, while saveLectureNotes uses insertOrReplace,
		// which also adds a row when none exists.
		dao.update(lectureNotes);
	}

	/**
	 *获取所有讲义笔记
	 *
	 * @param context
	 */
	public List<LectureNotes> getData(Context context) {
		LectureNotesDao dao  = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
		// Returns every lecture note with no filter; although it shares its name with
		// getData(Context, int), it reads the notes table, not chapters.
		return dao.queryBuilder().list();
	}


}
