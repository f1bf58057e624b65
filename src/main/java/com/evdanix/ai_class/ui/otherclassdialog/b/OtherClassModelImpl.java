/*
 * Loads other classes by calling getSitInOnClasses on the generated ClassApi service, applying the
 * shared scheduler transformer, and passing each outcome to the caller's callbacks. Success goes
 * through deliverBean to callbacks.onSuccess. For errors and exception codes, the base observer's
 * handling runs first, then the matching callback. Every call starts its own request.
 */
package com.evdanix.ai_class.ui.otherclassdialog.b;

import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.entity.OtherClassListBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

public class OtherClassModelImpl implements OtherClassModel{

    /**
     * 加载其他班型
     */
    @Override
    public void loadOtherClasses(int classTypeId, int classId, long startTime, final MVPModelCallbacks<OtherClassListBean> callbacks) {
        // The request is asynchronous, so callbacks can arrive after the caller's screen is gone,
        // and the presenter's null-view checks handle that case.
        ServiceGenerator.getService(ClassApi.class)
                .getSitInOnClasses(classTypeId, classId, startTime)
                .compose(RxSchedulers.<BaseModel<OtherClassListBean>>compose())
                .subscribe(new BaseObserver<OtherClassListBean>() {
                    /**
                     * 结果处理
                     */
                    @Override
                    protected void onSuccess(OtherClassListBean bean) {
                        // The decoded bean is passed on as is, and it may be null.
                        deliverBean(bean);
                    }

                    /**
                     * 分发
                     */
                    protected void deliverBean(OtherClassListBean bean) {
                        callbacks.onSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs before the caller is told, so its effects come
                        // first.
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel errorCode) {
                        // Covers responses the base observer marks as failures, passed on with
                        // their error model.
                        super.onException(errorCode);
                        callbacks.onException(errorCode);
                    }
                });
    }
}
