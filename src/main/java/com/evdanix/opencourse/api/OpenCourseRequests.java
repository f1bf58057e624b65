/*
 * Static helpers that build the OpenClassApi service, thread each call through
 * RxSchedulers.compose, and subscribe right away, so a request starts as soon as its method runs.
 * loadShareList leaves result handling to the observer it is given. loadSubscribeNum wraps the
 * outcome in its own observer and reports it through an ItemCallback. Success goes to
 * onItemChanged; both server exceptions and transport errors go to onItemSelected.
 */
package com.evdanix.opencourse.api;

import com.evdanix.config.AppConfig;
import com.evdanix.user.UserSession;
import com.evdanix.opencourse.model.ShareContentEntity;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

public class OpenCourseRequests {

    /**
     * 获取分享文档
     */
    public static void loadShareList(int shareTypeId, BaseObserver<ShareContentEntity> responseEntityBaseObserver) {
        // appType is read from AppConfig on each call instead of being passed in, so callers
        // supply only shareTypeId.
        ServiceGenerator.getService(OpenClassApi.class)
                .fetchShareList(AppConfig.getAppType(), shareTypeId)
                .compose(RxSchedulers.<BaseModel<ShareContentEntity>>compose())
                .subscribe(responseEntityBaseObserver);
    }

    /**
     * The user id comes from UserSession at call time. A null callback still sends the request,
     * but the result is dropped.
     */
    public static void loadSubscribeNum(long id, int type, final ItemCallback callback) {
        ServiceGenerator.getService(OpenClassApi.class)
                .fetchSubscribeNum(id, type, UserSession.getUserId())
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        handleSubscribeNum(data);
                    }

                    // Forwards the raw string as the first argument of onItemChanged, with 0 and
                    // false fixed, and no parsing to a number.
                    protected void handleSubscribeNum(String s) {
                        if (callback != null) {
                            callback.onItemChanged(s, 0, false);
                        }
                    }

                    // super runs first so BaseObserver's own handling happens before the callback
                    // hears of the failure.
                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callback != null) {
                            callback.onItemSelected(0, false);
                        }
                    }

                    // A transport failure reports the same onItemSelected(0, false) as a server
                    // exception, so the callback cannot tell the two apart.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (callback != null) {
                            callback.onItemSelected(0, false);
                        }
                    }
                });
    }


}
