/*
 * Fetches open-course info and changes a class's subscription count over the network, running each
 * request through RxSchedulers.compose() and reporting back through an ItemCallback. Success goes
 * to onItemChanged with the payload, position 0 and false. Both a server-reported exception and a
 * transport error go to onItemSelected(0, false), so callers treat that method as the failure
 * path. A null callback is allowed and simply drops the result.
 */
package com.evdanix.opencourse.info.model;

import com.evdanix.user.UserSession;
import com.evdanix.opencourse.info.contract.InfoContract;
import com.evdanix.opencourse.info.contract.OpenCourseApi;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

public class OpenCourseDetailModel implements InfoContract.OpenCourseModel {
    @Override
    public void getOpenCourseInfoByNet(long _id, long userId, ItemCallback itemCallback) {
        ServiceGenerator
                .getService(OpenCourseApi.class)
                .getOpenCourseInfo(_id, userId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<OpenCourseInfoEntity>() {
                    // The isSuccess flag passed here is false even on success, so callers tell
                    // outcomes apart by which method is called, not by the flag.
                    @Override
                    protected void onSuccess(OpenCourseInfoEntity t) {
                        if (itemCallback != null) {
                            itemCallback.onItemChanged(t, 0, false);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // The base handling runs first and then the failure is forwarded; onError
                        // below does the same for thrown errors.
                        super.onException(baseModel);
                        if (itemCallback != null) {
                            itemCallback.onItemSelected(0, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (itemCallback != null) {
                            itemCallback.onItemSelected(0, false);
                        }
                    }
                });
    }

    @Override
    public void changeOpenClassNum(long classId, int type, ItemCallback callback) {
        // The user id comes from UserSession at call time rather than from a parameter. The
        // server's reply string is passed through unchanged, and the presenter tries to parse it
        // as the new count.
        ServiceGenerator.getService(OpenCourseApi.class)
                .changeOpenClassNum(classId, type, UserSession.getUserId())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        if (callback != null) {
                            callback.onItemChanged(result, 0, false);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callback != null) {
                            callback.onItemSelected(0, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.onItemSelected(0, false);
                        }
                    }
                });
    }
}
