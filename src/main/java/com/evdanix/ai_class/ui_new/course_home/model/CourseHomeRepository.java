/*
 * Implements the course-home Model. Each remote fetch gets a ClassApi service, either the default
 * one or one rooted at the class BBS URL, and applies RxSchedulers.compose(). It then subscribes a
 * BaseObserver that forwards success, server exception and transport error to the caller's
 * callbacks. fetchTextDowns instead runs queryTextDownMap, a local database and file check,
 * through the same Rx pipeline. Most fetches register their subscription in one shared
 * CompositeDisposable, which dispose() clears.
 */
package com.evdanix.ai_class.ui_new.course_home.model;

import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.entity.ClassBBSInfoBean;
import com.evdanix.ai_class.entity.ClassServiceAndStatusBean;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.MockExamPackBean;
import com.evdanix.ai_class.entity.NoticeBean;
import com.evdanix.ai_class.ui_new.course_home.contract.CourseHomeContract;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.FileXorUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CourseHomeRepository implements CourseHomeContract.Model{
    /**
     * Shared by every fetch that registers here. Once dispose() has run, RxJava's
     * CompositeDisposable disposes any disposable added later right away, so a fetch started
     * afterwards is cancelled as soon as it subscribes.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void fetchClassShortInfo(int bigClassType, long classId,long skuId,final MVPModelCallbacks<ClassShortInfo> callbacks) {
        ServiceGenerator.getService(ClassApi.class)
                .getClassShortInfo(bigClassType, classId,skuId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<ClassShortInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(ClassShortInfo classShortInfo) {
                        callbacks.onSuccess(classShortInfo);
                    }

                    @Override
                    protected void onException(BaseModel body) {
                        // Each error path runs the BaseObserver handling first and then forwards
                        // the same object to the caller; callbacks must be non-null here, unlike
                        // in fetchServiceAndStatus.
                        super.onException(body);
                        callbacks.onException(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }
                });
    }

    @Override
    public void fetchBbsInfo(long classId, int userId, int appTerminalType, final MVPModelCallbacks<ClassBBSInfoBean> callbacks) {
        // Uses a service built on ApiUrls.getClassBbsUrl() rather than the default base that
        // getService uses.
        ServiceGenerator.getCustomService(ApiUrls.getClassBbsUrl(), ClassApi.class)
                .getClassBbsInfo(classId, userId, appTerminalType)
                .compose(RxSchedulers.<BaseModel<ClassBBSInfoBean>>compose())
                .subscribe(new BaseObserver<ClassBBSInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(ClassBBSInfoBean classBBSInfoBean) {
                        callbacks.onSuccess(classBBSInfoBean);
                    }

                    @Override
                    protected void onException(BaseModel body) {
                        super.onException(body);
                        callbacks.onException(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }
                });
    }

    @Override
    public void fetchServiceAndStatus(long orderId, long skuId, long classId, long userId, final MVPModelCallbacks<ClassServiceAndStatusBean> callbacks) {
        ServiceGenerator.getService(ClassApi.class)
                .getStudentServiceAndStatus(orderId, skuId, classId, userId)
                .compose(RxSchedulers.<BaseModel<ClassServiceAndStatusBean>>compose())
                .subscribe(new BaseObserver<ClassServiceAndStatusBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(ClassServiceAndStatusBean classServiceAndStatusBean) {
                        // This method and fetchMockExamPack accept a null callbacks; results are
                        // then dropped instead of throwing.
                        if (callbacks != null) {
                            callbacks.onSuccess(classServiceAndStatusBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callbacks != null) {
                            callbacks.onError(e);
                        }
                    }

                    @Override
                    protected void onException(BaseModel body) {
                        super.onException(body);
                        if (callbacks != null) {
                            callbacks.onException(body);
                        }
                    }
                });
    }

    @Override
    public void fetchMockExamPack(long classId, long tag, long packId, final MVPModelCallbacks<MockExamPackBean> callbacks) {
        ServiceGenerator.getService(ClassApi.class)
                .getClassMockExam(classId, tag, packId)
                .compose(RxSchedulers.<BaseModel<MockExamPackBean>>compose())
                .subscribe(new BaseObserver<MockExamPackBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(MockExamPackBean mockExamPack) {
                        if (callbacks != null) {
                            callbacks.onSuccess(mockExamPack);
                        }
                    }

                    @Override
                    protected void onException(BaseModel body) {
                        super.onException(body);
                        if (callbacks != null) {
                            callbacks.onException(body);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callbacks != null) {
                            callbacks.onError(e);
                        }
                    }
                });
    }

    @Override
    public void fetchTextDowns(final long classId, final long courseId,final MVPModelCallbacks<Map<Long, TextDownBean>> callbacks) {
        // The database and file checks run inside Observable.create, so they execute only on
        // subscription, under whatever schedulers RxSchedulers.compose() applies to the chain.
        Observable
                .create(new ObservableOnSubscribe<Map<Long, TextDownBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<Map<Long, TextDownBean>> emitter) throws Exception {
                        // An exception thrown here is delivered by RxJava to the observer's
                        // onError rather than propagating to the caller.
                        Map<Long, TextDownBean> textDownMap = queryTextDownMap(classId, courseId);
                        emitter.onNext(textDownMap);
                        emitter.onComplete();
                    }
                })
                .compose(RxSchedulers.<Map<Long, TextDownBean>>compose())
                .subscribe(new Observer<Map<Long, TextDownBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A plain Observer, not BaseObserver, is used here, so there is no shared
                        // handling to call first; the subscription is only tracked.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Map<Long, TextDownBean> map) {
                        handleResult(map);
                    }

                    private void handleResult(Map<Long, TextDownBean> map) {
                        // The map can be empty when no record matches courseId or the file check
                        // removed it; that still counts as success.
                        callbacks.onSuccess(map);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callbacks.onError(e);
                    }

                    // Nothing is left to do on completion, because the single map was already
                    // delivered in onNext.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void fetchNotice(int skuId, int classTypeId, int classId, int userId, final MVPModelCallbacks callbacks) {
        // Uses the class BBS service like fetchBbsInfo; the raw callbacks receive the NoticeBean
        // without a compile-time type.
        ServiceGenerator.getCustomService(ApiUrls.getClassBbsUrl(), ClassApi.class)
                .getClassBbsNotices(skuId, classTypeId, classId, userId)
                .compose(RxSchedulers.<BaseModel<NoticeBean>>compose())
                .subscribe(new BaseObserver<NoticeBean>() {

                    @Override
                    protected void onSuccess(NoticeBean noticeBean) {
                        callbacks.onSuccess(noticeBean);
                    }

                    @Override
                    protected void onException(BaseModel body) {
                        super.onException(body);
                        callbacks.onException(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }
                });
    }

    @Override
    public void fetchNoticeText(int classId, int bbsId, int page, int pageSize, final MVPModelCallbacks callbacks) {
        // Requests one page of notice text for a BBS id, passing page and pageSize through
        // unchanged.
        ServiceGenerator.getCustomService(ApiUrls.getClassBbsUrl(), ClassApi.class)
                .noticeAction(classId, bbsId, page, pageSize)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {

                    @Override
                    protected void onSuccess(String noticeText) {
                        callbacks.onSuccess(noticeText);
                    }

                    @Override
                    protected void onException(BaseModel body) {
                        super.onException(body);
                        callbacks.onException(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }
                });
    }

    @Override
    public void fetchStatusText(long classId, long courseId, long skuId, long goodsId, final MVPModelCallbacks<String> callbacks) {
        // Passes its four ids to closeClass by position, in the order declared here, and forwards
        // the returned string.
        ServiceGenerator.getService(ClassApi.class)
                .closeClass(classId, courseId, skuId, goodsId)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        callbacks.onSuccess(result);
                    }

                    @Override
                    protected void onException(BaseModel body) {
                        super.onException(body);
                        callbacks.onException(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }
                });
    }

    @Override
    public void dispose() {
        // Disposes every tracked subscription at once; calling dispose again on the same
        // CompositeDisposable has no further effect.
        disposables.dispose();
    }

    /**
     * Runs synchronously on the calling thread and returns at most one entry, keyed by courseId.
     * The steps must stay in this order: pick the first matching record, drop it if its downloaded
     * file is gone, then set it to state 1 and save it when the download manager has no task for
     * its path.
     */
    public Map<Long, TextDownBean> queryTextDownMap(long classId, long courseId) {
        final Map<Long, TextDownBean> map = new HashMap<>();
        // The same DAO both runs the query here and writes back the reset states at the end.
        TextDownBeanDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        // The filter keeps only rows for this class whose DownType equals 2; courseId is matched
        // afterwards in memory.
        List<TextDownBean> dataList = textDownBeanDao
                .queryBuilder()
                .where(TextDownBeanDao.Properties.ClassId.eq(classId),TextDownBeanDao.Properties.DownType.eq(2))
                .build().list();
        //只保留第一条 courseId 匹配的记录
        for (TextDownBean bean : dataList) {
            // The break keeps only the first record in query order, and later rows with the same
            // courseId are ignored.
            if (bean.getCourseId() == courseId) {
                map.put(new Long(bean.getCourseId()), bean);
                break;
            }
        }
        //状态为 1 但文件和备份文件都不存在时，从结果中移除
        for (Iterator<Map.Entry<Long, TextDownBean>> iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            TextDownBean textDownBean;
            Map.Entry<Long, TextDownBean> entry = iterator.next();
            textDownBean = entry.getValue();
            // Only entries in state 1 are checked. For example, a state-1 entry with neither its
            // file nor its FileXorUtils backup on disk is removed; if either file exists, or the
            // state is any other value, the entry stays.
            if (textDownBean != null && textDownBean.getDownState() == 1) {
                File file = new File(entry.getValue().getFilePath());
                File backupFile = new File(FileXorUtils.getBackupFileName(entry.getValue().getFilePath()));
                if (!file.exists() && !backupFile.exists()) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that a direct map.remove would raise during iteration.
                    iterator.remove();
                }
            }
        }
        //下载管理器中没有对应任务时，重置状态
        for (TextDownBean bean : map.values()) {
            // This loop runs after the file check, so a record set to 1 here is not file-checked
            // until the next query. For example, a record in state 0 whose file path has no task
            // becomes state 1 and is saved.
            if (TextDownManager.getInstance().findTask(bean.getFilePath()) == null) {
                //更新状态，更新数据库
                bean.setDownState(1);
                // Writing back keeps the stored row consistent with the returned bean, so later
                // queries read the reset state.
                textDownBeanDao.update(bean);
            }
        }
        return map;
    }
}
