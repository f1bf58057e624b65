/*
 * Opens the teaching-service page for a class. It fetches the service detail through RestCoreApi,
 * then either opens a web page in NormalWebViewActivity or shows a "not opened" toast. The
 * optional DisposableCallback brackets the request: showSubscribing runs before the call, and
 * hideSubscribing runs on success, exception and error alike.
 */
package com.evdanix.ai_class.hepler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.evdanix.tool_core.api.RestCoreApi;
import com.evdanix.tool_core.callback.DisposableCallback;
import com.evdanix.tool_core.entity.ServiceDetailEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import com.tencent.mars.xlog.Log;

public class ServiceEntryHelper {
    public static void openTeachingService(Context context, int subjectId, long classId,
                                           DisposableCallback callback, String dialogTitle) {
        // hasId decides both the id sent in the request and, later, which URL is opened; a classId
        // of 0 or below counts as having no id.
        final boolean hasId = classId > 0;
        if (callback != null) {
            callback.showSubscribing();
        }
        RestCoreApi restApi = ServiceGenerator.getService(RestCoreApi.class);
        // With no class id, the request uses the fixed id 4 instead of classId.
        restApi.getServiceDetail(!hasId ? 4 : classId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver() {

                    @SuppressLint("SwitchIntDef")
                    @Override
                    protected void onSuccess(Object response) {
                        // The cast assumes the observer delivers a ServiceDetailEntity; any other
                        // type throws ClassCastException here.
                        ServiceDetailEntity serviceDetailEntity = (ServiceDetailEntity) response;
                        handleServiceDetail(serviceDetailEntity);
                    }

                    @SuppressLint("SwitchIntDef")
                    protected void handleServiceDetail(ServiceDetailEntity
                                                               serviceEntity) {
                        if (callback != null) {
                            callback.hideSubscribing();
                        }
                        // hasService must be 1, otherwise a toast is shown. For serviceType 1, a
                        // class id opens the entity's serviceKey as the URL, and no id opens the
                        // fixed chat page. For any other serviceType, only the no-id case opens
                        // the fixed chat page, and with an id nothing is opened. Example: classId
                        // 0 and serviceType 2 give the fixed chat page.
                        if (null != serviceEntity && serviceEntity.getHasService() == 1) {
                            if (serviceEntity.getServiceType() == 1) {
                                if (hasId) {
                                    Intent intent = new Intent(context, NormalWebViewActivity.class);
                                    intent.putExtra("url", serviceEntity.getServiceKey());
                                    intent.putExtra("isShowTitle", false);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, NormalWebViewActivity.class);
                                    intent.putExtra("url", "https://kefu.example/chat?_type=wpa&qidian=true");
                                    intent.putExtra("isShowTitle", false);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            } else {
                                // A failing launch is caught and logged under the tag "LG" instead
                                // of crashing the callback.
                                try {
                                    if (!hasId) {
                                        Intent intent = new Intent(context, NormalWebViewActivity.class);
                                        intent.putExtra("url", "https://kefu.example/chat?_type=wpa&qidian=true");
                                        intent.putExtra("isShowTitle", false);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                } catch (Throwable e) {
                                    Log.e("LG", "智齿启动失败" + e.getMessage());
                                }
                            }
                        } else {
                            ToastUtils.showToast("暂未开通教务服务");
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        // super runs first so BaseObserver's own handling happens before the
                        // loading state is cleared; exceptions and errors both end in the same
                        // toast as a class without service.
                        super.onException(baseModel);
                        if (callback != null) {
                            callback.hideSubscribing();
                        }
                        ToastUtils.showToast("暂未开通教务服务");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.hideSubscribing();
                        }
                        ToastUtils.showToast("暂未开通教务服务");
                    }
                });
    }
}
