/*
 * Keeps textbook reading progress in a local greenDAO table and sends it to the server. A lazily
 * created singleton offers a lookup by class, textbook and student, an insert-or-replace save, and
 * an upload of a JSON string of progress entries. saveAndUploadBookRecord ties these together: it
 * copies an upload entity into a local record, saves it, and uploads only when the class is found
 * in the class list.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.dao.TBookRecordEntityDao;
import com.evdanix.ai_class.entity.TBookRecordEntity;
import com.evdanix.ai_class.entity.TBookUploadEntity;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class TBookRecordManager {

    /**
     * volatile, together with the second null check inside the lock, makes the double-checked
     * creation publish one fully built instance to all threads.
     */
    private static volatile TBookRecordManager instance = null;

    public static TBookRecordManager getInstance() {
        if (instance == null) {
            synchronized (TBookRecordManager.class) {
                if (instance == null) {
                    instance = new TBookRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从缓存查询阅读进度
     */
    public TBookRecordEntity queryBookRecord(int classId, int studyTbookId, int studentId) {
        // All three conditions are ANDed; the first is passed on its own because greenDAO's where
        // takes one condition followed by a varargs array.
        List<TBookRecordEntity> bookRecordEntities = DatabaseHolder.getInstance().getSession().getTBookRecordEntityDao()
                .queryBuilder().where(
                        TBookRecordEntityDao.Properties.ClassId.eq(classId),
                        new WhereCondition[]{
                                TBookRecordEntityDao.Properties.StudyTbookId.eq(studyTbookId),
                                TBookRecordEntityDao.Properties.StudentId.eq(studentId)
                        }
                ).list();
        // If several rows match, the first one returned is used. An empty result gives null, so
        // callers must handle the case of no saved progress.
        if(CommonUtils2.isListNotEmpty(bookRecordEntities))
            return bookRecordEntities.get(0);
        return null;
    }

    /**
     * 保存阅读进度到缓存
     */
    public void saveBookRecord(TBookRecordEntity bookRecord) {
        // insertOrReplace overwrites a row with the same primary key instead of adding a second
        // one.
        DatabaseHolder.getInstance().getSession().getTBookRecordEntityDao().insertOrReplace(bookRecord);
    }

    /**
     * 保存阅读进度到缓存并上传
     */
    public void saveAndUploadBookRecord(int uid, TBookUploadEntity uploadEntity) {
        // The caller's entity is mutated: source and platform are forced to 1 before it is both
        // copied and uploaded.
        uploadEntity.setSource(1);
        uploadEntity.setPlatform(1);
        //将进度保存到本地
        TBookRecordEntity tBookRecordEntity = new TBookRecordEntity();
        tBookRecordEntity.setClassId(uploadEntity.getClassId());
        tBookRecordEntity.setProgress(uploadEntity.getProgress());
        tBookRecordEntity.setTotalLenght(uploadEntity.getTotalLenght());
        tBookRecordEntity.setStudentId(uploadEntity.getStudentId());
        tBookRecordEntity.setStudyTbookId(new Long(uploadEntity.getStudyTbookId()));
        // updateTime is the device's wall-clock time in milliseconds at save time.
        tBookRecordEntity.setUpdateTime(System.currentTimeMillis());
        tBookRecordEntity.setBookName(uploadEntity.getBookName());
        // The class-list lookup decides whether an upload happens. With no matching class, the
        // record is saved locally without class number or title, and nothing is sent.
        ClassListBean classListBean = AiClassListHelper.findClassById(uploadEntity.getClassId());
        if (classListBean == null) {
            saveBookRecord(tBookRecordEntity);
        } else {
            tBookRecordEntity.setClassNo(classListBean.getClassNo());
            tBookRecordEntity.setTitle(classListBean.getClassTypeTitle());
            saveBookRecord(tBookRecordEntity);
            List<TBookUploadEntity> uploadEntities = new ArrayList<>();
            uploadEntities.add(uploadEntity);
            // The single entity is wrapped in a list, so Gson writes a one-element JSON array, the
            // same shape a batch upload sends. The upload runs with a null callback, so its
            // outcome is not reported to anyone.
            String json = new Gson().toJson(uploadEntities);
            uploadBookRecords(uid, json, null);
        }
    }

    /**
     * 上传阅读进度
     */
    public void uploadBookRecords(int uid, String tBookProgresses, MVPModelCallbacks callback) {
        // tBookProgresses must already be serialized. Each outcome is forwarded to the optional
        // callback after BaseObserver's own handling, and on success the response is cast to
        // String.
        ClassApi service = ServiceGenerator.getService(ClassApi.class);
        service.uploadClassTbookRecord(uid, tBookProgresses)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object response) {
                        notifySuccess((String) response);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    protected void notifySuccess(String response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callback != null) {
                            callback.onException(baseModel);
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
    }

}
