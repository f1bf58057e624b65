/*
 * Keeps each student's video watch progress in a local greenDAO table and in step with the server.
 * saveAndUpload saves a record flagged for upload, posts a sticky refresh event and sends that one
 * entry; the response clears or keeps the flag and saves again. loadRecords and
 * loadRecordsByClass, when the network is up, run syncRecords: flagged records go up in one batch,
 * then newer records are fetched and stored, and finally the local table is queried, filtered by
 * type and capped at 50. Offline, or after any failure in the chain, the caller still gets the
 * local query result through onSuccess.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.dao.CourseBeanDao;
import com.evdanix.ai_class.dao.VideoRecordingBeanDao;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.RecordUploadEntity;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.event.EventRecordRefreshMsg;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.user.UserSession;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 *@ des   学习记录的保存提交的管理
 *
 */
public class VideoRecordingManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a reference to a not yet fully built instance.
     */
    private volatile static VideoRecordingManager instance;


    /**
     * Lazily builds the one shared instance; the second null check inside the lock stops two
     * threads that both passed the first check from each creating one.
     */
    public static VideoRecordingManager getInstance() {
        if (instance == null) {
            synchronized (VideoRecordingManager.class) {
                if (instance == null) {
                    instance = new VideoRecordingManager();
                }
            }
        }
        return instance;
    }


    /**
     * des 查找视频
     * @param classId
     * @param classScheduleCourseId
     */
    public VideoRecordingBean findRecord(int classId, long classScheduleCourseId, int studentId) {
        // Matches class, schedule course and student together; with no ordering applied, if
        // several rows match, whichever the query returns first is used, and null means no record
        // yet.
        List<VideoRecordingBean> mList = DatabaseHolder
                .getInstance().getSession()
                .getVideoRecordingBeanDao()
                .queryBuilder()
                .where(VideoRecordingBeanDao.Properties.ClassId.eq(classId), VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(classScheduleCourseId), VideoRecordingBeanDao.Properties.StudentId.eq(studentId))
                .list();
        if (CommonUtils2.isNotEmpty(mList)) {
            return mList.get(0);
        }
        return null;
    }


    /**
     * des 保存视频学习记录
     * 先通过 classId和 course id补全课程名称 然后插入或替换
     * @param recordingBean
     */
    public void saveRecord(VideoRecordingBean recordingBean) {
        //先通过  class id 和 course id  查询课程名称
        if (!CommonUtils2.hasText(recordingBean.getChapterName()) || !CommonUtils2.hasText(recordingBean.getCourseName())) {
            // Lookup runs only when either name is missing. The record's schedule course id must
            // be set, since it is unboxed here, and it is narrowed to int to compare with the
            // course's id.
            QueryBuilder<CourseBean> builder = DatabaseHolder.getInstance().getSession().getCourseBeanDao().queryBuilder();
            builder.where(CourseBeanDao.Properties.ClassId.eq(recordingBean.getClassId()), CourseBeanDao.Properties.CourseId.eq(recordingBean.getClassScheduleCourseId().intValue()));
            List<CourseBean> mList = builder.list();
            // When no course matches, both names stay as they were, and a record still lacking
            // names is left out of getLastUpdateTime and the local list queries, which all filter
            // on both names.
            if (CommonUtils2.isNotEmpty(mList)) {
                CourseBean courseBean = mList.get(0);
                recordingBean.setCourseName(courseBean.getCourseName());
                recordingBean.setChapterName(courseBean.getChapterName());
            }
        }
        //根据班级id查找班级 没有班级编号时用班型标题作为 班级编号
        ClassListBean listBean = AiClassListHelper.findClassById(recordingBean.getClassId());
        if (listBean != null) {
            if (!CommonUtils2.hasText(listBean.getClassNo())) {
                recordingBean.setClassNo(listBean.getClassTypeTitle());
            } else {
                recordingBean.setClassNo(listBean.getClassNo());
            }
            recordingBean.setTitle(listBean.getClassTypeTitle());
        }
        // Replaces a row with the same primary key or inserts a new one; the upload callbacks in
        // saveAndUpload call saveRecord again on the same bean to update its upload flag.
        DatabaseHolder.getInstance().getSession().getVideoRecordingBeanDao().insertOrReplace(recordingBean);
    }


    /**
     * des 保存并上传
     * @param classId  班级id
     * @param entity  播放实体 包含开始播放的进度信息
     */
    public void saveAndUpload(int classId, RecordUploadEntity entity, String courseName, String chapterName) {
        // Platform and source are fixed at 1, the same values syncRecords puts on each entry it
        // uploads.
        entity.setPlatform(1);
        entity.setSource(1);
        entity.setUpdateTime(System.currentTimeMillis());
        final VideoRecordingBean record = new VideoRecordingBean();
        record.setClassId(entity.getClassId());
        record.setClassScheduleCourseId(new Long(entity.getClassScheduleCourseId()));
        // Absolute values go into the local record only, so a player progress of -30 is stored as
        // 30 while the entity sent to the server keeps -30.
        record.setProgress(Math.abs(entity.getWatchProgress()));
        record.setStudentId(entity.getStudentId());
        record.setVideoLength(Math.abs(entity.getVideoLength()));
        record.setMaxProgress(Math.abs(entity.getMaxProgress()));
        record.setUpdateTime(System.currentTimeMillis());
        record.setNeedUpload(true);
        record.setChapterName(chapterName);
        record.setCourseName(courseName);
        record.setType(entity.getType());
        //不存在课程id或者学员id
        if (record.getClassScheduleCourseId() <= 0 || record.getStudentId() <= 0) {
            return;
        }
        //先保存 然后重置状态
        saveRecord(record);
        // Posted as a sticky event so a subscriber that registers after this call still receives
        // the latest refresh for this class and chapter.
        EventBusHelper.postStickyEvent(new EventRecordRefreshMsg(entity.getClassId(), chapterName));
        // The upload endpoint takes a JSON array, so even a single entry is wrapped in a
        // one-element list before serializing.
        List<RecordUploadEntity> entitys = new ArrayList<>();
        entitys.add(entity);
        String json = new Gson().toJson(entitys);
        // The request uses the classId argument, not the class id inside the entity.
        ServiceGenerator.getCustomService(WapJumpHelper.getAppTag(), ClassApi.class)
                .uploadClassRecord(classId, json)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    // Clearing the flag and saving again keeps queryPendingUpload from picking
                    // this record up on the next sync; saveRecord also repeats the name and class
                    // lookups.
                    protected void handleResponse(String response) {
                        record.setNeedUpload(false);
                        saveRecord(record);
                    }

                    // A server-reported failure leaves the flag true and saves again, so the next
                    // syncRecords retries this record.
                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        record.setNeedUpload(true);
                        saveRecord(record);
                    }

                    // A transport error is handled like a server failure: the record stays pending
                    // for the next sync.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        record.setNeedUpload(true);
                        saveRecord(record);
                    }
                });
    }


    /**
     * des 获取某个班级的所有学习记录
     * @param classId
     * @return
     */
    public Map<Integer, VideoRecordingBean> getRecordMap(int classId, int studentId) {
        // Keyed by schedule course id as int; records come newest first, so if two share a course
        // id the older one, put later, is the one kept. Any exception from the query yields an
        // empty map instead.
        Map<Integer, VideoRecordingBean> recordMap;
        try {
            List<VideoRecordingBean> records = getRecordList(classId, studentId);
            recordMap = new HashMap<>();
            for (VideoRecordingBean record : records) {
                recordMap.put(record.getClassScheduleCourseId().intValue(), record);
            }
        } catch (Exception e) {
            recordMap = new HashMap<>();
        }
        return recordMap;
    }


    /**
     * 获取所有某个班级的学习记录
     * @param classId
     * @return
     */
    public List<VideoRecordingBean> getRecordList(int classId, int studentId) {
        // Never returns null: an empty list is returned when the class has no records for this
        // student, newest first otherwise.
        QueryBuilder<VideoRecordingBean> queryBuilder = DatabaseHolder.getInstance().getSession().getVideoRecordingBeanDao()
                .queryBuilder();
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> records = queryBuilder.where(VideoRecordingBeanDao.Properties.ClassId.eq(classId), VideoRecordingBeanDao.Properties.StudentId.eq(studentId)).list();
        if (CommonUtils2.isNotEmpty(records)) {
            return records;
        } else {
            records = new ArrayList<>();
        }
        return records;
    }


    /**
     * 获取该班级最近更新的学习记录
     * @param classId
     * @return
     */
    public VideoRecordingBean getLatestRecord(int classId, int studentId) {
        // Same query as getRecordList; the first row is the one with the greatest update time, and
        // null is returned when there are none.
        QueryBuilder<VideoRecordingBean> queryBuilder = DatabaseHolder.getInstance().getSession().getVideoRecordingBeanDao()
                .queryBuilder();
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> records = queryBuilder.where(VideoRecordingBeanDao.Properties.ClassId.eq(classId), VideoRecordingBeanDao.Properties.StudentId.eq(studentId)).list();
        if (CommonUtils2.isNotEmpty(records)) {
            return records.get(0);
        }
        return null;
    }


    /**
     * 同步学习记录
     * 先提交在拉取
     */
    public void syncRecords(final int classId, final int studentId, final MVPModelCallbacks<List<VideoRecordingBean>> callback) {
        // The pending-record query runs on a new thread, and onNext runs there too, so building
        // the upload JSON happens off the calling thread.
        Observable.fromCallable(new Callable<List<VideoRecordingBean>>() {
                    @Override
                    public List<VideoRecordingBean> call() {
                        return queryPendingUpload();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<List<VideoRecordingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<VideoRecordingBean> records) {
                        handleRecords(records);
                    }

                    // Each pending record becomes an upload entry with id 0; isFinish is 1 only
                    // when maxProgress equals videoLength, e.g. 300 of 300 gives 1 and 299 of 300
                    // gives 0.
                    public void handleRecords(List<VideoRecordingBean> records) {
                        if (CommonUtils2.isNotEmpty(records)) {
                            List<RecordUploadEntity> entitys = new ArrayList<>();
                            for (VideoRecordingBean record : records) {
                                final RecordUploadEntity entity = new RecordUploadEntity();
                                entity.setId(0);
                                entity.setStudentId(record.getStudentId());
                                entity.setClassId(record.getClassId());
                                entity.setClassScheduleCourseId(record.getClassScheduleCourseId().intValue());
                                entity.setWatchProgress(record.getProgress());
                                entity.setMaxProgress(record.getMaxProgress());
                                entity.setVideoLength(record.getVideoLength());
                                entity.setUpdateTime(record.getUpdateTime());
                                if (record.getMaxProgress() == record.getVideoLength()) {
                                    entity.setIsFinish(1);
                                } else {
                                    entity.setIsFinish(0);
                                }
                                entity.setSource(1);
                                entity.setPlatform(1);
                                entity.setType(record.getType());
                                entitys.add(entity);
                            }
                            String json = new Gson().toJson(entitys);
                            // Download follows whichever way the upload ends, so a failed upload
                            // still lets the caller receive fresh data; the last update time is
                            // read when each branch runs, after the upload.
                            uploadRecords(classId, json, new MVPModelCallbacks() {
                                @Override
                                public void onSuccess(Object model) {
                                    downloadRecords(studentId, getLastUpdateTime(), callback);
                                }

                                @Override
                                public void onException(BaseModel baseModel) {
                                    downloadRecords(studentId, getLastUpdateTime(), callback);
                                }


                                @Override
                                public void onError(Throwable error) {
                                    downloadRecords(studentId, getLastUpdateTime(), callback);
                                }
                            });
                        } else {
                            // With nothing pending, the upload is skipped and the download starts
                            // right away.
                            downloadRecords(studentId, getLastUpdateTime(), callback);
                        }
                    }

                    // If the pending query throws, neither upload nor download runs and the
                    // callback is never called.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 只获取需要上传的学习记录
     * @return
     */
    private List<VideoRecordingBean> queryPendingUpload() {
        // Selects flagged records for every student in the table, not only the logged-in one.
        return DatabaseHolder.getInstance().getSession().getVideoRecordingBeanDao()
                .queryBuilder()
                .where(VideoRecordingBeanDao.Properties.NeedUpload.eq(true))
                .list();
    }


    /**
     * 下载学习记录（增量）
     */
    public List<VideoRecordingBean> downloadRecords(final int classId, final long lastUpdateTime, final MVPModelCallbacks<List<VideoRecordingBean>> callback) {
        // Always returns null; the fetched list is written to the local table and the callback
        // gets onSuccess(null), so callers read the data back from the database.
        ServiceGenerator.getCustomService(WapJumpHelper.getAppTag(), ClassApi.class)
                .getClassRecords(classId, lastUpdateTime)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<VideoRecordingBean>>() {
                    @Override
                    protected void onSuccess(List<VideoRecordingBean> response) {
                        handleRecords(response);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    // An empty or null response still reports success; otherwise all fetched
                    // records are inserted or replaced in a single transaction.
                    protected void handleRecords(List<VideoRecordingBean> records) {
                        if (!CommonUtils2.isNotEmpty(records)) {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                            return;
                        }
                        DatabaseHolder.getInstance().getSession().getVideoRecordingBeanDao().insertOrReplaceInTx(records);
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        if (callback != null) {
                            callback.onException(model);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
        return null;
    }

    /*--------------------------------------封装的请求部分-------------------------------------------*/

    /**
     * 上传学习记录
     * @param classId 班级id
     * @param json    包含多个学习记录的json 数组
     */
    public void uploadRecords(int classId, String json, final MVPModelCallbacks callback) {
        // Unlike downloadRecords, the callback is used without a null check, so callers must
        // always pass one.
        ServiceGenerator.getCustomService(WapJumpHelper.getAppTag(), ClassApi.class)
                .uploadClassRecord(classId, json)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    protected void handleResponse(String response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }


    /**
     * 这里是根据当前登录用户查询的学习记录
     * @return
     */
    private long getLastUpdateTime() {
        // Reads the newest update time among synced records of the logged-in student that have
        // both names; 0 is returned when there are none.
        int studentId = (int) UserSession.getStudentId();
        QueryBuilder<VideoRecordingBean> queryBuilder = DatabaseHolder.getInstance().getSession().getVideoRecordingBeanDao().queryBuilder();
        queryBuilder.where(VideoRecordingBeanDao.Properties.NeedUpload.eq(false),
                VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                VideoRecordingBeanDao.Properties.CourseName.notEq(""));
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> records = queryBuilder.list();
        if (CommonUtils2.isNotEmpty(records)) {
            return records.get(0).getUpdateTime();
        } else {
            return 0L;
        }
    }
    /*--------------------------------对外开放的接口部分--------------------------------------*/
    /**
     * 对外的接口
     * des 同步 和 查询 合并起来  先提交处理 然后拉取数据
     * 增量更新  只有用户的数据
     */
    public void loadRecords(final MVPModelCallbacks<List<VideoRecordingBean>> callback) {
        // Student and user ids come from the current session; the callback must be non-null, since
        // every path calls it.
        final int studentId = (int) UserSession.getStudentId();
        final int userId = (int) UserSession.getUserId();
        if (com.evdanix.library.util.NetworkUtils.isNetworkAvailable(AppContext.getApplication())) {
            // Every outcome of the sync, including failures, ends in onSuccess with the local
            // query, so callers never receive onException or onError from here.
            syncRecords(userId, studentId, new MVPModelCallbacks<List<VideoRecordingBean>>() {
                @Override
                public void onSuccess(List<VideoRecordingBean> model) {
                    handleRecords(model);
                }

                public void handleRecords(List<VideoRecordingBean> records) {
                    callback.onSuccess(VideoRecordingManager.this.queryLocalRecords(studentId));
                }

                @Override
                public void onException(BaseModel baseModel) {
                    //出现异常时 直接拉取本地的
                    callback.onSuccess(VideoRecordingManager.this.queryLocalRecords(studentId));
                }

                @Override
                public void onError(Throwable error) {
                    callback.onSuccess(VideoRecordingManager.this.queryLocalRecords(studentId));
                }
            });
        } else {
            callback.onSuccess(queryLocalRecords(studentId));
        }
    }


    /**
     * Restricts to classes reported valid when that list has entries, otherwise to all of the
     * student's classes; rows need both names set.
     */
    private List<VideoRecordingBean> queryLocalRecords(int studentId) {
        QueryBuilder<VideoRecordingBean> queryBuilder = DatabaseHolder.getInstance().getSession().getVideoRecordingBeanDao().queryBuilder();
        List<Integer> validClassId = AiClassFrameHelper.getInstance().getValidClassId();
        if (CommonUtils2.isNotEmpty(validClassId)) {
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                    VideoRecordingBeanDao.Properties.CourseName.notEq(""),
                    VideoRecordingBeanDao.Properties.ClassId.in(validClassId));
        } else {
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                    VideoRecordingBeanDao.Properties.CourseName.notEq(""));
        }
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> records = queryBuilder.list();
        List<VideoRecordingBean> result = new ArrayList<>();
        if (CommonUtils2.isNotEmpty(records)) {
            for (VideoRecordingBean bean : records) {
                // Only records of type 0 or 1 are returned; any other type is dropped after the
                // query.
                if (bean.getType() == 0 || bean.getType() == 1) {
                    result.add(bean);
                }
            }
        }
        if (CommonUtils2.isNotEmpty(result)) {
            // At most 50 newest records are returned: 73 kept records give indices 0 to 49, as a
            // view backed by the result list.
            if (result.size() > 50) {
                return result.subList(0, 50);
            } else {
                return result;
            }
        } else {
            return result;
        }
    }

    /**
     * 根据CourseType 过滤班级
     * @param callback
     * @param courseType 当前正在学习的课程类别
     */
    public void loadRecordsByClass(final MVPModelCallbacks<List<VideoRecordingBean>> callback, int courseType) {
        // The class ids are computed once, before syncing, so the same filter is applied whether
        // the sync succeeds, fails or is skipped offline.
        final int studentId = (int) UserSession.getStudentId();
        final int userId = (int) UserSession.getUserId();
        final List<Integer> classIds = AiClassListHelper.filterClassIds(courseType);
        if (com.evdanix.library.util.NetworkUtils.isNetworkAvailable(AppContext.getApplication())) {
            // As in loadRecords, sync failures still end in onSuccess with the local query, here
            // limited to the class ids for this course type.
            syncRecords(userId, studentId, new MVPModelCallbacks<List<VideoRecordingBean>>() {
                @Override
                public void onSuccess(List<VideoRecordingBean> model) {
                    handleRecords(model);
                }

                public void handleRecords(List<VideoRecordingBean> records) {
                    callback.onSuccess(VideoRecordingManager.this.queryLocalRecordsByClass(studentId, classIds));
                }

                @Override
                public void onException(BaseModel baseModel) {
                    //出现异常时 直接拉取本地的
                    callback.onSuccess(VideoRecordingManager.this.queryLocalRecordsByClass(studentId, classIds));
                }

                @Override
                public void onError(Throwable error) {
                    callback.onSuccess(VideoRecordingManager.this.queryLocalRecordsByClass(studentId, classIds));
                }
            });
        } else {
            callback.onSuccess(queryLocalRecordsByClass(studentId, classIds));
        }
    }


    /**
     * 根据条件查找本地缓存
     * @param studentId
     * @param classIds
     * @return
     */
    private List<VideoRecordingBean> queryLocalRecordsByClass(int studentId, List<Integer> classIds) {
        // Same query as queryLocalRecords but filtered by the given class ids; an empty or null
        // list means no class filter at all.
        QueryBuilder<VideoRecordingBean> queryBuilder = DatabaseHolder.getInstance().getSession().getVideoRecordingBeanDao().queryBuilder();
        if (CommonUtils2.isNotEmpty(classIds)) {
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                    VideoRecordingBeanDao.Properties.CourseName.notEq(""),
                    VideoRecordingBeanDao.Properties.ClassId.in(classIds));
        } else {
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                    VideoRecordingBeanDao.Properties.CourseName.notEq(""));
        }
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> records = queryBuilder.list();
        List<VideoRecordingBean> result = new ArrayList<>();
        if (CommonUtils2.isNotEmpty(records)) {
            for (VideoRecordingBean bean : records) {
                // Keeps only records of type 0 or 1, preserving the newest-first order from the
                // query.
                if (bean.getType() == 0 || bean.getType() == 1) {
                    result.add(bean);
                }
            }
        }
        if (CommonUtils2.isNotEmpty(result)) {
            // Caps the list at the 50 most recently updated records; a shorter or empty list is
            // returned whole.
            if (result.size() > 50) {
                return result.subList(0, 50);
            } else {
                return result;
            }
        } else {
            return result;
        }
    }
}
