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
                        if (callback != null) callback.onBannersLoaded(classId, data);
                    }
                });
    }
}
