/*
 * Each static method obtains the RestCoreApi service, applies RxSchedulers.compose() to the call,
 * and subscribes a BaseObserver at once. The observer routes a successful reply, a reply the
 * server marks as failed (onException with the BaseModel), and a transport error (onError) to the
 * caller's callback. Every callback use is guarded, so callers may pass null. Only
 * getLivingDateById exposes its subscription, through the CompositeDisposable it is given, so only
 * that request can be cancelled by the caller.
 */
package com.evdanix.tool_core.api;

import com.evdanix.tool_core.callback.BannerCallback;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

/**
 * Requests of RestCoreApi that several modules start, with their results handed to callbacks.
 */
public class ReuseCoreApi {

    private static RestCoreApi api() {
        // The service is requested from ServiceGenerator on every call rather than held in a
        // field.
        return ServiceGenerator.getService(RestCoreApi.class);
    }

    public static void getInsuranceCompensation(String compensationId, final MVPModelCallbacks callbacks) {
        api().getInsuranceCompensation(compensationId)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        if (callbacks != null) callbacks.onSuccess(data);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        // super runs first, so BaseObserver's own handling happens before the
                        // caller is told.
                        super.onException(model);
                        if (callbacks != null) callbacks.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callbacks != null) callbacks.onError(e);
                    }
                });
    }

    /** Reports a finished task (e.g. type 4 = shared); the reply is not used. */
    public static void completeTasks(long userId, int taskType, int taskId) {
        // The result is not used: onSuccess is empty and failures reach only BaseObserver's
        // default handling.
        api().completeTasks(userId, taskType, taskId)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                    }
                });
    }

    /** Loads the banners of an ad position; a failed load reports nothing. */
    public static void getBanner(final long appType, final long classId, int position, int roleId, final BannerCallback callback) {
        api().getBanner(appType, classId, position, roleId)
                .compose(RxSchedulers.<BaseModel<List<BannerEntity>>>compose())
                .subscribe(new BaseObserver<List<BannerEntity>>() {
                    @Override
                    protected void onSuccess(List<BannerEntity> data) {
                        // classId is passed back with the list so the callback can tell which
                        // class the banners belong to.
                        if (callback != null) callback.onBannersLoaded(classId, data);
                    }
                });
    }

    /**
     * Loads one open class by id: success goes to onItemChanged(class, 0, true), a failed load to
     * onItemSelected(0, false). A non-null disposables collects the request.
     */
    public static void getLivingDateById(long id, final com.evdanix.tool_core.callback.ItemCallback<com.evdanix.tool_core.entity.OpenClassesEntity> callback,
                                         final io.reactivex.disposables.CompositeDisposable disposables) {
        api().getLivingDateById(id)
                .compose(RxSchedulers.<BaseModel<com.evdanix.tool_core.entity.OpenClassesEntity>>compose())
                .subscribe(new BaseObserver<com.evdanix.tool_core.entity.OpenClassesEntity>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        super.onSubscribe(d);
                        // super runs first; adding the Disposable lets the caller cancel the
                        // request in flight by disposing the composite.
                        if (disposables != null) disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(com.evdanix.tool_core.entity.OpenClassesEntity data) {
                        if (callback != null) callback.onItemChanged(data, 0, true);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        // Server-side failure and transport error are reported identically, so the
                        // callback cannot tell them apart.
                        if (callback != null) callback.onItemSelected(0, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) callback.onItemSelected(0, false);
                    }
                });
    }
}
