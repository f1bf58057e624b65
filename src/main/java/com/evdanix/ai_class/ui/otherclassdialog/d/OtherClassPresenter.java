/*
 * Links the other-class view to the model. loadOtherClasses gives the model a callback that sends
 * results to the view, and detachView clears the view so callbacks that arrive later do nothing. A
 * non-null bean goes to showClassList, while a null bean, an error or an exception code all lead
 * to showEmpty. detachView should be called when the view goes away, as the fragment does in
 * onDetach.
 */
package com.evdanix.ai_class.ui.otherclassdialog.d;

import com.evdanix.ai_class.entity.OtherClassListBean;
import com.evdanix.ai_class.ui.otherclassdialog.b.OtherClassModel;
import com.evdanix.ai_class.ui.otherclassdialog.b.OtherClassModelImpl;
import com.evdanix.ai_class.ui.otherclassdialog.view.OtherClassView;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

public class OtherClassPresenter {
    private OtherClassView view;
    private OtherClassModel model;

    public OtherClassPresenter(OtherClassView view) {
        // The model is built here, not passed in, so each presenter has its own model.
        model = new OtherClassModelImpl();
        this.view = view;
    }

    /**
     * 加载其他班次
     */
    public void loadOtherClasses(int classTypeId, int classId, long startTime) {
        // Each call creates a new callback, and overlapping calls each report to the view when
        // they finish.
        model.loadOtherClasses(classTypeId, classId, startTime, new MVPModelCallbacks<OtherClassListBean>() {
            /**
             * 成功回调
             */
            @Override
            public void onSuccess(OtherClassListBean bean) {
                deliverResult(bean);
            }

            /**
             * 结果处理
             */
            public void deliverResult(OtherClassListBean bean) {
                // The request may finish after detachView, and then the result is dropped.
                if (view == null) {
                    return;
                }
                // Example: a successful response whose decoded body is null shows the empty state,
                // not an empty list.
                if (bean != null) {
                    view.showClassList(bean);
                } else {
                    view.showEmpty();
                }
            }

            /**
             * 异常回调
             */
            @Override
            public void onException(BaseModel errorCode) {
                if (view == null) {
                    return;
                }
                // Exception codes and transport errors both end in the same empty state, so the
                // view cannot tell them apart.
                view.showEmpty();
            }

            /**
             * 错误回调
             */
            @Override
            public void onError(Throwable throwable) {
                if (view == null) {
                    return;
                }
                view.showEmpty();
            }
        });
    }

    /**
     * onDetach调用
     */
    public void detachView() {
        this.view = null;
    }
}
