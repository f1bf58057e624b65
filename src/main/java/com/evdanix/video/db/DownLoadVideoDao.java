/*
 * Keeps the local records of downloaded videos in the app's SQLite database, using the DAO taken
 * from the helper's session, and adds a little logic on top: summing stored sizes, counting
 * finished downloads and removing the parent course record once its last finished video is
 * deleted. Every query looks rows up by DuiaId, DiccodeId, CourseId or VideoType. A video counts
 * as downloaded only when its DownloadState column holds the exact string "true". Each method
 * catches the database exception, prints it, and falls back to an empty list, an empty string,
 * zero, null or false, so callers never see a database failure.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import com.evdanix.video.bean.Chapters;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.video.utils.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载视频数据相关操作
 */
public class DownLoadVideoDao {

	/**
	 * Context given to the constructor; it is later passed to DownLoadCourseDao when a course
	 * record has to be removed.
	 */
	private Context context;
	/**
	 * Shared instance built lazily by getInstance; the public constructor can still create
	 * separate instances with their own context.
	 */
	private static DownLoadVideoDao instance;
	/**
	 * Generated DAO that every method below queries; it stays null if the lookup in the
	 * constructor throws.
	 */
	private com.evdanix.video.bean.DownLoadVideoDao downLoadVideoDao;
	
	/**
	 * The first call builds the instance with the application context, and every later call
	 * returns that same object.
	 */
	public static DownLoadVideoDao getInstance(){
		if (instance == null) {
			instance = new DownLoadVideoDao(ApplicationHolder.getApplication());
		}
		return instance;
	}

	public DownLoadVideoDao(Context context) {
		this.context = context;
		try {
			// The DAO comes from the helper's session, so all instances of this class work on the
			// same database.
			downLoadVideoDao = SQLiteHelper.getHelper(this.context)
					.getDaoSession().getDownLoadVideoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加一个下载视频
	 * 
	 * @param orderInCurrentLecture
	 */
	public boolean add(DownLoadVideo orderInCurrentLecture) {
		// Starts at 0 so that a failed insert leaves the value non-positive and the method reports
		// false.
		long generatedId = 0;
		try {
			generatedId = downLoadVideoDao.insert(orderInCurrentLecture);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A successful insert returns the new row id, which is positive, so this yields true; 0
		// after an exception yields false.
		return generatedId > 0;
	}
	
	/**
	 * 批量插入或替换视频数据
	 * @param downLoadVideos
	 */
	public void copyData(List<DownLoadVideo> downLoadVideos){
		try {
			// Inserts the whole list in one transaction, and rows whose key already exists are
			// replaced rather than duplicated.
			downLoadVideoDao.insertOrReplaceInTx(downLoadVideos);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据视频的id删除数据库中的视频数据
	 * 
	 * @param duiaId
	 */
	public void deleteOneById(long duiaId) {
		DownLoadVideo entity = null;
		try {
			// Looks up the single row with this DuiaId; when no row matches the method does
			// nothing.
			entity = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).unique();
			if (entity != null) {
				downLoadVideoDao.delete(entity);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除视频,课程下没有已下载的视频时同时删除该课程
	 * @param duiaId
	 * @param courseId
	 */
	public void deleteOneById(long duiaId,int courseId) {
		DownLoadVideo entity = null;
		try {
			// Removes the video first, so the count further down no longer includes it.
			entity = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).unique();
			if (entity != null) {
				downLoadVideoDao.delete(entity);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		 
		// Only rows with DownloadState "true" are counted, so the course record is also removed
		// when the course has only unfinished downloads left. The check runs even when no video
		// with this DuiaId existed. For example, deleting the last finished video of course 12
		// makes the list empty, and DownLoadCourseDao then deletes course 12.
		if(this.findAllDownLoadByCourseId(courseId).size()==0){
		    DownLoadCourseDao dao = new DownLoadCourseDao(context);
		    dao.deletebyCourseId(courseId);	
		}

	}
	
	
	
	/**
	 * Does the same as deleteOneById(long, int): it removes the video, then the course if no
	 * finished video remains. The returned boolean is false on every path.
	 */
	public boolean deleteOneByIdByCousrId(long duiaId,int courseId) {
		DownLoadVideo entity = null;
		try {
			entity = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).unique();
			if (entity != null) {
				downLoadVideoDao.delete(entity);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(this.findAllDownLoadByCourseId(courseId).size()==0){
		    DownLoadCourseDao dao = new DownLoadCourseDao(context);
		    dao.deletebyCourseId(courseId);	
		}
		return false;
	}

	/**
	 * 根据视频的Id修改数据库中的视频下载状态,下载完成为"true"
	 * 
	 * @param duiaId
	 * @param isDownLaod
	 */
	public void changeStateById(long duiaId, String isDownLaod) {
		DownLoadVideo entity = null;
		try {
			entity = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).unique();
			if (entity != null) {
				// Writing "true" marks the download as finished, and that is the value every count
				// and size query below filters on; any other string counts as not finished.
				entity.setDownloadState(isDownLaod);
				downLoadVideoDao.update(entity);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据视频的Id修改总文件大小
	 * 
	 * @param duiaId
	 * @param fileLength
	 */
	public void changeFileLengthById(int duiaId, long fileLength) {

		DownLoadVideo entity = null;
		try {
			// Same lookup by DuiaId as the other updates, but the id arrives as an int while the
			// stored length is a long.
			entity = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).unique();
			if (entity != null) {
				entity.setFileLength(fileLength);
				downLoadVideoDao.update(entity);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据duiaId判断视频是否存在
	 * 
	 * @param duiaId
	 */
	public boolean findBoolean(long duiaId) {
		DownLoadVideo entity = null;
		try {
			entity = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).unique();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Only tells whether a row exists, whatever its download state; a database exception also
		// gives false.
		return entity != null;
	}

	/**
	 * 判断某一个视频是否下载完成的
	 * 
	 * @param duiaId
	 */
	public boolean findVideoDownFinish(int duiaId) {
		List<DownLoadVideo> entitys = null;
		try {
			// Uses list() and takes the first row instead of unique(), so several rows with the
			// same DuiaId still give an answer.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys != null && entitys.size() > 0) {
			DownLoadVideo orderInCurrentLecture = entitys.get(0);
			// Matches only the exact lowercase string "true"; "TRUE" or "1" count as not finished.
			return orderInCurrentLecture.getDownloadState().equals("true");
		}
		return false;
	}

	/**
	 * 查找下载状态
	 * 
	 * @param duiaId
	 */
	public String find(long duiaId) {
		DownLoadVideo entity = null;
		try {
			entity = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).unique();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entity != null) {
			return entity.getDownloadState();
		} else {
			// The empty string means no row was found, and callers cannot tell it apart from a row
			// whose stored state is empty.
			return "";
		}
	}

	/**
	 * 根据视频的duiaId查找其存储的路径
	 * 
	 * @param duiaId
	 */
	public String findFilePath(long duiaId) {
		List<DownLoadVideo> entitys = null;
		try {
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys != null && entitys.size() > 0) {
			DownLoadVideo orderInCurrentLecture = entitys.get(0);

			// Returns the path of the first matching row; callers get "" when there is none, never
			// null.
			return orderInCurrentLecture.getFilePath();
		}
		return "";
	}

	/**
	 * 根据diccodeId 查找其下全部的视频
	 * 
	 * @param diccodeId
	 */
	public List<DownLoadVideo> findAll(int diccodeId) {
		List<DownLoadVideo> entitys = null;
		try {
			// Returns rows in every download state, not only finished ones, unlike
			// findAllDownLoad(int).
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
							.eq(diccodeId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		return entitys;
	}

	/**
	 * 查找全部
	 */
	public List<DownLoadVideo> findAll() {
		List<DownLoadVideo> entitys = null;
		try {
			// No filter: every row in the table, whether finished or not.
			entitys = downLoadVideoDao.queryBuilder().list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		return entitys;
	}
	
	/**
	 * 下载数目
	 * @param diccodeId
	 */

	public int findDownLoadNumByDiccodeIdOrCourseId(int diccodeId,int courseId) {
		List<DownLoadVideo> entitys = null;
		try {
			// Builds (DiccodeId = diccodeId OR CourseId = courseId) AND DownloadState = "true".
			// With diccodeId 3 and courseId 12, a finished row with DiccodeId 3 and CourseId 7 is
			// counted, and so is one with DiccodeId 5 and CourseId 12.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(downLoadVideoDao
							.queryBuilder()
							.or(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
									.eq(diccodeId),
									com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
											.eq(courseId)),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}

		// The count comes from the size of the loaded list, so every matching row is read into
		// memory first.
		return entitys.size();
	}
	
	
	public int findDownLoadNumByDiccodeIdOrCourseId(int diccodeId,int courseId,int videoType) {
		List<DownLoadVideo> entitys = null;
		try {
			// The same OR over DiccodeId and CourseId as the method above, joined by AND with
			// DownloadState "true" and the given VideoType.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(downLoadVideoDao
							.queryBuilder()
							.or(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
									.eq(diccodeId),
									com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
											.eq(courseId)),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true"),com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType
											.eq(videoType)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}

		return entitys.size();
	}
	
	
	public int findDownLoadNumByDiccodeId(int diccodeId) {
		List<DownLoadVideo> entitys = null;
		try {
			// Counts finished rows for one DiccodeId only, whatever their course.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
							.eq(diccodeId),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}

		return entitys.size();
	}

	/**
	 * 根据课程id查找下载完成的视频个数
	 * 
	 * @param courseId
	 */
	public int findDownLoadNumByCourseId(int courseId) {
		List<DownLoadVideo> entitys = null;
		try {
			// Counts finished rows for one course only.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
							.eq(courseId),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}

		return entitys.size();
	}
	
	public int findDownLoadNumByCourseId(int courseId,int videoType) {
		List<DownLoadVideo> entitys = null;
		try {
			// Adds a VideoType match to the course count above.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
							.eq(courseId),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true"),com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType
									.eq(videoType)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}

		return entitys.size();
	}
	

	/**
	 * 下载容量
	 * 
	 * @param diccodeId
	 */
	public double findDownSize(int diccodeId) {
		double total = 0;
		List<DownLoadVideo> entitys = null;
		try {
			// Only finished downloads of this DiccodeId add to the total.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
							.eq(diccodeId),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		for (DownLoadVideo d : entitys) {
			// TextUtils.isEmpty treats null and "" alike, so rows without a size add nothing. Each
			// non-empty size has to parse as a double: sizes "12.5" and "7" give 19.5.
			if (!TextUtils.isEmpty(d.getVideoSize())) {
				 total += Double.valueOf(d.getVideoSize());
			}
		}
		return total;
	}
	
	public double findDownSize(int diccodeId,int videoType) {
		double total = 0;
		List<DownLoadVideo> entitys = null;
		try {
			// Same sum as above, limited to one VideoType.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
							.eq(diccodeId),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true"),com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType
									.eq(videoType)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		for (DownLoadVideo d : entitys) {
			if (!TextUtils.isEmpty(d.getVideoSize())) {
				 total += Double.valueOf(d.getVideoSize());
			}
		}
		return total;
	}
	
	
	public double findDownSizeByCousreId(int courseId){
		double total = 0;
		List<DownLoadVideo> entitys = null;
		try {
			// Sums the sizes of finished downloads in one course, with the same parsing rules as
			// findDownSize.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
							.eq(courseId),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		for (DownLoadVideo d : entitys) {
			if (!TextUtils.isEmpty(d.getVideoSize())) {
				 total += Double.valueOf(d.getVideoSize());
			}
		}
		return total;
	}
	
	/**
	 * 全部下载文件容量
	 */
	public double findAllDownSize(){
		double total = 0;
		List<DownLoadVideo> entitys = null;
		try {
			// Sums the stored sizes of every finished download in the table, so the result is in
			// whatever unit VideoSize is stored in.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		for (DownLoadVideo d : entitys) {
			if(!TextUtils.isEmpty(d.getVideoSize())){
				total += Double.valueOf(d.getVideoSize());
			}
		}
		return total ;
	}

	/**
	 * 根据diccodeId查找所在科目下面下载完成的视频
	 * 
	 * @param diccodeId
	 */
	public List<DownLoadVideo> findAllDownLoad(int diccodeId) {
		List<DownLoadVideo> entitys = null;
		try {
			// Finished videos of one DiccodeId, in no defined order.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
							.eq(diccodeId),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		return entitys;
	}
	
	/**
	 * 根据课程id查找下载完成的视频
	 * @param courseId
	 */
	public List<DownLoadVideo> findAllDownLoadByCourseId(int courseId){
		List<DownLoadVideo> entitys = null;
		try {
			// This list's emptiness decides in deleteOneById(long, int) whether the course record
			// is removed.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
							.eq(courseId),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		return entitys;
	}

	public List<DownLoadVideo> findAllDownLoadByCousrseId(int courseId) {
		List<DownLoadVideo> entitys = null;
		try {
			// Runs the same query as findAllDownLoadByCourseId.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
							.eq(courseId),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		return entitys;
	}

	/**
	 * 查找diccodeId或courseId匹配的下载完成的视频,按duiaId排序
	 * 
	 * @param diccodeId
	 * @param courseId
	 */
	public List<DownLoadVideo> findAllDownLoadSortByChapter(int diccodeId,int courseId) {
		List<DownLoadVideo> entitys = null;
		try {
			// The where() and whereOr() conditions are ANDed together: finished rows with
			// DiccodeId = diccodeId or CourseId = courseId, sorted by DuiaId ascending, not by any
			// chapter column.
			entitys = downLoadVideoDao
					.queryBuilder()
					.orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true")).whereOr(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
											.eq(diccodeId),com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
											.eq(courseId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		return entitys;
	}
	
	
	public List<DownLoadVideo> findAllDownLoadSortByChapter(int diccodeId,int courseId,int videoType) {
		List<DownLoadVideo> entitys = null;
		try {
			// As above, with VideoType also required; the order stays ascending DuiaId.
			entitys = downLoadVideoDao
					.queryBuilder()
					.orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true"),com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType.eq(videoType)).whereOr(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
											.eq(diccodeId),com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
											.eq(courseId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		return entitys;
	}

	/**
	 * 根据diccodeId查找所在科目下面下载完成的视频,按duiaId排序
	 * 
	 * @param diccodeId
	 */
	public List<DownLoadVideo> findAllDownLoadSortByChapter(int diccodeId) {
		List<DownLoadVideo> entitys = null;
		try {
			// Finished videos of one DiccodeId in ascending DuiaId order.
			entitys = downLoadVideoDao
					.queryBuilder()
					.orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
							.eq(diccodeId),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		return entitys;
	}
	
	
	public List<DownLoadVideo> findAllDownLoadSortByCourseId(int courseId) {
		List<DownLoadVideo> entitys = null;
		try {
			// Finished videos of one course in ascending DuiaId order.
			entitys = downLoadVideoDao
					.queryBuilder()
					.orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
							.eq(courseId),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true")).list();
     	} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		return entitys;
	}
	
	public List<DownLoadVideo> findAllDownLoadSortByCourseId(int courseId,int videoType) {
		List<DownLoadVideo> entitys = null;
		try {
			// Adds a VideoType match to the course query above, keeping the DuiaId order.
			entitys = downLoadVideoDao
					.queryBuilder()
					.orderAsc(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId)
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.CourseId
							.eq(courseId),
							com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
									.eq("true"),com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType.eq(videoType)).list();
     	} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		return entitys;
	}

	/**
	 * 查找全部下载完成的视频
	 */
	public List<DownLoadVideo> findAllDownLoad() {
		List<DownLoadVideo> entitys = null;
		try {
			// Every finished download in the table, in no defined order.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
							.eq("true")).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		return entitys;
	}
	
	/**
	 * 这是查找下载好的视频形式的视频
	 * @param videoType
	 */
	public List<DownLoadVideo> findAllDownLoadByVideoType(int videoType) {
		List<DownLoadVideo> entitys = null;
		try {
			// Every finished download of one VideoType, from any course or DiccodeId.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DownloadState
							.eq("true"),com.evdanix.video.bean.DownLoadVideoDao.Properties.VideoType
									.eq(videoType)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys == null) {
			entitys = new ArrayList<DownLoadVideo>();
		}
		return entitys;
	}

	/**
	 * 根据duiaId 查询出视频
	 * 
	 * @param duiaId
	 */
	public DownLoadVideo findByDuiaId(int duiaId) {
		DownLoadVideo result = null;
		List<DownLoadVideo> entitys = null;
		try {
			// Uses list() so that duplicate rows do not matter; returns the first match, or null
			// when none is found.
			entitys = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (entitys != null && entitys.size() > 0) {
			result = entitys.get(0);
		}
		return result;

	}

	public boolean restoreById(long duiaId, Chapters chapters ,int myChapterId) {
		DownLoadVideo entity = null;
		try {
			entity = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).unique();
			if (entity != null) {
				// The chapter id is cast to int for the setter. The stored chapter id, internal
				// chapter id and chapter name are all replaced, and the method returns false on
				// every path.
				entity.setChapterId((int) chapters.getId());
				entity.setMyChapterId(myChapterId);
				entity.setChapterName(chapters.getChapterName());
				downLoadVideoDao.update(entity);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 更新视频的播放次数和视频的时间长度
	 * 
	 * @param duiaId
	 * @param lecture
	 */
	public void updateStudyNumAndLength(long duiaId, Lecture lecture) {
		DownLoadVideo entity = null;
		try {
			entity = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).unique();
			if (entity != null) {
				// Study count and video length are copied from the lecture into the stored row.
				// The catch takes any Exception, so a null lecture is also only printed.
				entity.setStudyNum(lecture.getStudyNum());
				entity.setVideoLength(lecture.videoLength);
				downLoadVideoDao.update(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 更新视频大小
	public void updateVideoSize(int videoId, String videoSize) {
		DownLoadVideo entity = null;
		try {
			// Looks up by DuiaId using videoId. The new size is stored as a string, which the size
			// sums later parse as a double.
			entity = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(videoId)).unique();
			if (entity != null) {
				entity.setVideoSize(videoSize);
				downLoadVideoDao.update(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 根据diccodeId更新视频的courseId
	public void updateCourseId(int diccodeId, int courseId) {
		DownLoadVideo entity = null;
		try {
			// Looks for the single row with this DiccodeId and moves it to the given course; when
			// no row matches, nothing is written.
			entity = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DiccodeId
							.eq(diccodeId)).unique();
			if (entity != null) {
				entity.setCourseId(courseId);
				downLoadVideoDao.update(entity);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void updateVideoPath(long duiaId, String filePath, boolean isSaved) {
		DownLoadVideo entity = null;
		try {
			entity = downLoadVideoDao
					.queryBuilder()
					.where(com.evdanix.video.bean.DownLoadVideoDao.Properties.DuiaId
							.eq(duiaId)).unique();
			if (entity != null) {
				// Stores the new file path together with whether the file is saved on the SD card;
				// findFilePath reads this path back.
				entity.setFilePath(filePath);
				entity.setIsSavedSD(isSaved);
				downLoadVideoDao.update(entity);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	
}
