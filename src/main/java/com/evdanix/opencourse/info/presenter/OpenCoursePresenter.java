/*
 * Connects the open-course detail view to OpenCourseDetailModel: it loads course info, loads a
 * live class by id, and subscribes or unsubscribes a class, turning callbacks into view calls and
 * toasts. The presenter is itself the ItemCallback for course info, so its three callback methods
 * at the bottom map success to showCourseInfo and the other two to onLoadFailed. Every view call
 * is guarded because the view may be null, and when it is, results are dropped.
 */
package com.evdanix.opencourse.info.presenter;

import com.evdanix.user.UserSession;
import com.evdanix.opencourse.info.contract.InfoContract;
import com.evdanix.opencourse.info.model.OpenCourseDetailModel;
import com.evdanix.opencourse.info.model.OpenCourseInfoEntity;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.ToastUtils;
import com.tencent.mars.xlog.Log;

public class OpenCoursePresenter implements ItemCallback<OpenCourseInfoEntity> {
    private InfoContract.OpenCourseView view;
    private InfoContract.OpenCourseModel model;

    public OpenCoursePresenter(InfoContract.OpenCourseView view) {
        this.view = view;
        this.model = new OpenCourseDetailModel();
    }

    public void loadCourseInfo(long courseId) {
        if (view != null) view.showLoading();
        model.getOpenCourseInfoByNet(courseId, UserSession.getUserId(), this);
    }

    /**
     * Only a successful lookup reaches the view, since the failure callbacks are empty. An
     * exception thrown while starting the request is logged with the class id instead of
     * propagating.
     */
    public void loadLivingDate(long classId) {
        try {
            ReuseCoreApi.getLivingDateById(classId, new ItemCallback<OpenClassesEntity>() {
                @Override
                public void onItemSelected(int id, boolean isSuccess) {

                }

                @Override
                public void onItemChanged(OpenClassesEntity entity, int position, boolean isSuccess) {
                    if (view != null) {
                        view.showLivingClass(entity);
                    }
                }

                @Override
                public void onItemChecked(int id, boolean isSuccess) {

                }
            }, null);
        } catch (Exception e) {
            Log.e("LG", "跳转公开课广告的参数转换异常" + classId);
        }
    }


    /**
     * 报名或者取消报名
     *
     * @param delta 1 取消预约，0 预约操作
     */
    public void changeSubscription(final OpenClassesEntity cur, final int delta) {
        // A delta of 0 subscribes and any other value cancels. The progress indicator is hidden on
        // every outcome before a success or failure toast.
        if (view != null) view.showSubscribing();
        model.changeOpenClassNum(cur.getId(), delta, new ItemCallback<String>() {
            // Chosen once per call and reused in the toast texts, so the message names the action
            // that was actually requested.
            String actionName = delta == 0 ? "预约" : "取消预约";

            @Override
            public void onItemSelected(int id, boolean isSuccess) {
                if (view != null) {
                    view.hideSubscribing();
                    ToastUtils.showToast(actionName + "失败");
                }
            }

            @Override
            public void onItemChanged(String result, int position, boolean isSuccess) {
                // cur is changed only while a view is attached; with a null view the entity keeps
                // its old count and state.
                if (view != null) {
                    view.hideSubscribing();
                    // Fallback count used when the server reply is not a number. It is the old
                    // count plus one after subscribing (delta 0) and minus one after cancelling.
                    // For example, 5 gives 6 when subscribing and 4 when cancelling.
                    int finalNum = cur.getSubscribeNum();
                    if (delta == 0) {
                        finalNum += 1;
                    } else {
                        finalNum -= 1;
                    }
                    // A numeric reply from the server replaces the fallback: a reply of "12"
                    // yields 12 whatever the old count was. A non-numeric reply keeps the fallback
                    // and is logged.
                    try {
                        finalNum = Integer.valueOf(result);
                    } catch (Exception e) {
                        Log.e("LG", "公开课预约接口返回的预约人数类型转换异常" + result);
                    }

                    cur.setSubscribeNum(finalNum);
                    // State 1 is stored after subscribing and 0 after cancelling, and the same
                    // value goes to the view.
                    int status = delta == 0 ? 1 : 0;
                    cur.setState(status);

                    view.updateSubscribeState(finalNum, 0, status);

                    ToastUtils.showToast(actionName + "成功");
                }
            }

            @Override
            public void onItemChecked(int id, boolean isSuccess) {
                if (view != null) {
                    view.hideSubscribing();
                    ToastUtils.showToast(actionName + "失败");
                }
            }
        });
    }

    @Override
    public void onItemSelected(int id, boolean isSuccess) {
        if (view != null) view.onLoadFailed();
    }

    @Override
    public void onItemChanged(OpenCourseInfoEntity entity, int position, boolean isSuccess) {
        if (view != null) view.showCourseInfo(entity);
    }

    @Override
    public void onItemChecked(int id, boolean isSuccess) {
        if (view != null) view.onLoadFailed();
    }
}
