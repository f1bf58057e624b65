/*
 * Keeps each student's courseware viewing progress in a local greenDAO table and sends it to the
 * server. uploadRecord builds a local row from an upload entity, posts it, and saves the row with
 * needUpload set to true when the request fails, so uploadPendingRecords can resend it later.
 * After a batch resend succeeds, or when nothing is pending, syncRecords pulls server records from
 * seven days back and writes them over local rows. All database access goes through the single
 * session held by DatabaseHolder. startUpload removes a text-download row by file path, then sends
 * a zero-progress record for the current user.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.dao.CoursewareRecordBeanDao;
import com.evdanix.ai_class.entity.CoursewareRecordBean;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.frame.CoursewareUploadEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.utils.DatabaseManager;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CoursewareRecordManager {

    private static volatile CoursewareRecordManager instance;

    /**
     * Lazy singleton with a double-checked lock; the volatile field makes the fully built instance
     * visible to other threads.
     */
    public static CoursewareRecordManager getInstance() {
        if (instance == null) {
            synchronized (CoursewareRecordManager.class) {
                if (instance == null) {
                    instance = new CoursewareRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Matches on all three ids at once. Returns null when no row matches, and only the first row
     * the query returns when several match.
     */
    public static CoursewareRecordBean findRecord(int classId, int classScheduleCourseId, int studentId) {
        List<CoursewareRecordBean> templateBeans = DatabaseHolder.getInstance().getSession()
                .getCoursewareRecordBeanDao()
                .queryBuilder()
                .where(CoursewareRecordBeanDao.Properties.ClassId.eq(classId),
                        CoursewareRecordBeanDao.Properties.ClassScheduleCourseId.eq(classScheduleCourseId),
                        CoursewareRecordBeanDao.Properties.StudentId.eq(studentId))
                .list();
        if (CommonUtils2.isListNotEmpty(templateBeans)) {
            return templateBeans.get(0);
        }
        return null;
    }

    public static void saveRecord(CoursewareRecordBean bean) {
        DatabaseHolder.getInstance().getSession().getCoursewareRecordBeanDao().insertOrReplace(bean);
    }

    /**
     * Sets source and platform to 1 on the caller's entity, so the caller sees those changes. The
     * local row is always saved, but the save happens only after the request finishes, or right
     * away when the class is unknown.
     */
    public static void uploadRecord(int skuId, CoursewareUploadEntity bean, String chapterName, String courseName) {
        bean.setSource(1);
        bean.setPlatform(1);

        // 保存本地进度记录
        CoursewareRecordBean recordBean = new CoursewareRecordBean();
        recordBean.setClassId(bean.getClassId());
        // The local row stores the schedule course id as a Long, while the upload entity carries
        // it as an int (see the intValue call in uploadPendingRecords).
        recordBean.setClassScheduleCourseId(new Long(bean.getClassScheduleCourseId()));
        recordBean.setProgress(bean.getProgress());
        recordBean.setTotalLenght(bean.getTotalLenght());
        recordBean.setStudentId(bean.getStudentId());
        recordBean.setChapterName(chapterName);
        recordBean.setCourseName(courseName);
        // The update time is the moment the record is built, not the moment the server accepts it.
        recordBean.setUpdateTime(System.currentTimeMillis());
        ClassListBean classListBean = AiClassListHelper.findClassById(bean.getClassId());
        // Class not in the local class list: the row is kept with needUpload false, so it is never
        // posted here and uploadPendingRecords will not pick it up.
        if (classListBean == null) {
            recordBean.setNeedUpload(false);
            saveRecord(recordBean);
            return;
        }
        recordBean.setClassNo(classListBean.getClassNo());
        recordBean.setTitle(classListBean.getClassTypeTitle());

        // 上传
        List<CoursewareUploadEntity> list = new ArrayList<>();
        list.add(bean);
        String json = new Gson().toJson(list);
        ServiceGenerator.getService(ClassApi.class).uploadCoursewareRecord(skuId, json)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // Success clears the pending flag, so this row is not resent.
                        recordBean.setNeedUpload(false);
                        saveRecord(recordBean);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        // A server-reported failure marks the row pending, which is the flag
                        // queryPendingRecords filters on.
                        recordBean.setNeedUpload(true);
                        saveRecord(recordBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A transport error is treated the same as a server failure: the row stays
                        // pending for the next batch.
                        recordBean.setNeedUpload(true);
                        saveRecord(recordBean);
                    }
                });
    }

    /**
     * The query runs on a new thread. With no observeOn, onNext and the network call it starts
     * also begin on that thread. If the batch post fails, the rows stay pending and no sync runs.
     */
    public void uploadPendingRecords(final int skuId, final int studentId) {
        Observable.fromCallable(new Callable<List<CoursewareRecordBean>>() {
                    @Override
                    public List<CoursewareRecordBean> call() {
                        return queryPendingRecords();
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<List<CoursewareRecordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<CoursewareRecordBean> records) {
                        if (CommonUtils2.isListNotEmpty(records)) {
                            List<CoursewareUploadEntity> list = new ArrayList<>();
                            for (CoursewareRecordBean bean : records) {
                                CoursewareUploadEntity entity = new CoursewareUploadEntity();
                                // A record counts as finished when progress is within 2 of the
                                // total length. For example, total 600 with progress 598 gives a
                                // gap of 2, so isFinish is 1; progress 597 gives 3, so isFinish is
                                // 0.
                                if (Math.abs(bean.getTotalLenght() - bean.getProgress()) <= 2) {
                                    entity.setIsFinish(1);
                                } else {
                                    entity.setIsFinish(0);
                                }
                                entity.setTotalLenght(bean.getTotalLenght());
                                entity.setStudentId(bean.getStudentId());
                                entity.setProgress(bean.getProgress());
                                entity.setClassScheduleCourseId(bean.getClassScheduleCourseId().intValue());
                                entity.setClassId(bean.getClassId());
                                entity.setPlatform(1);
                                entity.setSource(1);
                                list.add(entity);
                            }
                            String json = new Gson().toJson(list);
                            postRecords(skuId, json, new MVPModelCallbacks() {
                                @Override
                                public void onSuccess(Object o) {
                                    // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week. It fits
                                    // in an int, so the int arithmetic does not overflow before it
                                    // is subtracted from the long time.
                                    syncRecords(studentId, System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onException(BaseModel model) {

                                }
                            });
                        } else {
                            // The sync still runs when nothing is pending, so the server's records
                            // reach the local table even if there was nothing to send.
                            syncRecords(studentId, System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);
                        }
                    }

                    // A failure of the pending-row query is swallowed, and no upload or sync
                    // follows.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reads every row whose needUpload flag is true, for any student and class.
     */
    private List<CoursewareRecordBean> queryPendingRecords() {
        return DatabaseHolder.getInstance().getSession()
                .getCoursewareRecordBeanDao()
                .queryBuilder()
                .where(CoursewareRecordBeanDao.Properties.NeedUpload.eq(true))
                .list();
    }

    /**
     * Asynchronous: the method returns null at once, and the result arrives only as rows written
     * by insertOrReplaceInTx. Rows with the same key are replaced in one transaction. An empty or
     * failed response leaves the table unchanged.
     */
    public List<CoursewareRecordBean> syncRecords(int studentId, long timestamp) {
        ServiceGenerator.getService(ClassApi.class).getCoursewareRecords(studentId, timestamp)
                .compose(RxSchedulers.<BaseModel<List<CoursewareRecordBean>>>compose())
                .subscribe(new BaseObserver<List<CoursewareRecordBean>>() {
                    @Override
                    protected void onSuccess(List<CoursewareRecordBean> records) {
                        if (CommonUtils2.isListNotEmpty(records)) {
                            DatabaseHolder.getInstance().getSession()
                                    .getCoursewareRecordBeanDao()
                                    .insertOrReplaceInTx(records);
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
        return null;
    }

    /**
     * Sends an already-serialised JSON array and relays each outcome to the callbacks after the
     * base observer's own handling. The callbacks must not be null.
     */
    public static void postRecords(int skuId, String jsonArray, final MVPModelCallbacks callbacks) {
        ServiceGenerator.getService(ClassApi.class).uploadCoursewareRecord(skuId, jsonArray)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        callbacks.onSuccess(data);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callbacks.onException(model);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        callbacks.onError(throwable);
                    }
                });
    }

    /**
     * Deletes only the first download row stored under this file path, then uploads a record with
     * progress, length and isFinish all zero. The user id is narrowed to int, and the app's
     * configured skuId is used.
     */
    public static void startUpload(String filePath, int classId, int classScheduleCourseId, String chapterName, String courseName) {
        TextDownBeanDao dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        List<TextDownBean> list = dao.queryBuilder()
                .where(TextDownBeanDao.Properties.Filepath.eq(filePath))
                .build().list();
        // The check guards against a null or empty query result, so an unknown path skips the
        // delete and still uploads.
        if (list != null && !list.isEmpty()) {
            dao.delete(list.get(0));
        }
        CoursewareUploadEntity entity = new CoursewareUploadEntity();
        entity.setClassId(classId);
        entity.setClassScheduleCourseId(classScheduleCourseId);
        entity.setProgress(0);
        entity.setStudentId((int) UserSession.getUserId());
        entity.setTotalLenght(0);
        entity.setIsFinish(0);
        CoursewareRecordManager.getInstance().uploadRecord(com.evdanix.ssx.lib_common.AppConfig.getInstance().getSkuId(), entity, chapterName, courseName);
    }

}
