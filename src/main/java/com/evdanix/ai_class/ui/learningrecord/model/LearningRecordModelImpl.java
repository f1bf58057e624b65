/*
 * Implements each request by building a ClassApi from ServiceGenerator, applying
 * RxSchedulers.compose and subscribing a BaseObserver that forwards the outcome to the caller's
 * callback. The forum-record request uses getBBSService and the other three use getService. On
 * success the unwrapped payload is handed over. onException, which receives a BaseModel, and
 * onError, which receives a Throwable, each run BaseObserver's own handling first and then notify
 * the callback. A request starts as soon as its method subscribes, and nothing is returned to the
 * caller.
 */
package com.evdanix.ai_class.ui.learningrecord.model;

import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.entity.BbsRecordBean;
import com.evdanix.ai_class.entity.TikuRecordBeanV3;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class LearningRecordModelImpl implements LearningRecordModel {
    @Override
    public void getBbsRecords(int pageNum, int pageSize, final MVPModelCallbacks callback) {
        // Only this request is built from the BBS service. The other three go through getService.
        ServiceGenerator.getBBSService(ClassApi.class)
                .getBbsTopicRecords(pageNum,pageSize)
                .compose(RxSchedulers.<BaseModel<List<BbsRecordBean>>>compose())
                .subscribe(new BaseObserver<List<BbsRecordBean>>() {
                    @Override
                    protected void onSuccess(List<BbsRecordBean> list) {
                        callback.onSuccess(list);
                    }

                    // Only delegates to BaseObserver. This class keeps no reference to the
                    // Disposable.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    // super runs first so BaseObserver's shared handling of a server-reported
                    // failure happens before the caller is told.
                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The caller's onError fires after BaseObserver's onError, for network or
                        // parsing failures rather than server-reported ones.
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    @Override
    public void getTikuRecords(int pageNum, int pageSize, final MVPModelCallbacks callback) {
        ServiceGenerator.getService(ClassApi.class)
                .getTikuRecords(pageNum,pageSize)
                .compose(RxSchedulers.<BaseModel<List<TikuRecordBeanV3>>>compose())
                .subscribe(new BaseObserver<List<TikuRecordBeanV3>>() {
                    @Override
                    protected void onSuccess(List<TikuRecordBeanV3> list) {
                        // The list is handed on as received, and paging is left to the caller
                        // through pageNum and pageSize.
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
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
     * catgory is passed as the second argument to getCourseState, and the String payload is
     * forwarded unparsed.
     */
    @Override
    public void getRecordContent(int id, int catgory, final MVPModelCallbacks callback) {
        ServiceGenerator.getService(ClassApi.class)
                .getCourseState(id,catgory)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        callback.onSuccess(s);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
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
     * The payload is typed Object and forwarded unchanged. This observer has no onSubscribe
     * override, so BaseObserver's handles it as it stands.
     */
    @Override
    public void verifyVideoPermission(int courseId, int userId, final MVPModelCallbacks callback) {
        ServiceGenerator.getService(ClassApi.class)
                .verifyVideoPermission(courseId, userId)
                .compose(RxSchedulers.<BaseModel<Object>>compose())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        callback.onSuccess(o);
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
}
