/*
 * Drives the recent-notices screen, using RecentNoticeModel for the grouped list and calling
 * OpenClassApi directly for today's classes and for subscription changes. loadRecentNotices
 * brackets the model call with loading calls and turns any failure into the empty state.
 * loadOpenClasses shows today's classes only when the response is non-empty. subscribeClass sends
 * a subscribe or cancel request, then writes the new count and state back into the same entity the
 * adapter displays before asking the view to refresh.
 */
package com.evdanix.opencourse.recent.presenter;

import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.user.UserSession;
import com.evdanix.opencourse.api.OpenCourseRequests;
import com.evdanix.opencourse.api.OpenClassApi;
import com.evdanix.opencourse.recent.contract.RecentNoticeContract;
import com.evdanix.opencourse.recent.model.RecentNoticeModel;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class RecentNoticePresenter {
    private RecentNoticeContract.Model model;
    private RecentNoticeContract.View view;

    public RecentNoticePresenter(RecentNoticeContract.View view) {
        this.view = view;
        model = new RecentNoticeModel();
    }
    /**
     * showLoading is called before the request; hideLoading only on success.
     */
    public void loadRecentNotices(){
        view.showLoading();
        model.loadNotices(new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object result) {
                view.hideLoading();
                // The result may be null, when there is no sku or no classes, so showNotices must
                // handle null.
                view.showNotices((List<Object>) result);
            }

            @Override
            public void onException(BaseModel baseModel) {
                view.showEmpty();
            }

            @Override
            public void onError(Throwable e) {
                view.showEmpty();
            }
        });
    }

    /**
     * The skuId is cast to int once here. A value of 0 sends no request, and nothing is shown.
     */
    public void loadOpenClasses() {
        int skuId = (int) CommonUtils2.getSkuId(AppContext.getApplication());
        if(skuId != 0){
            BaseObserver baseObserver = new BaseObserver() {
                @Override
                protected void onSuccess(Object result) {
                    List<OpenClassesEntity> response = (List<OpenClassesEntity>) result ;
                    handleOpenClasses(response);
                }

                protected void handleOpenClasses(List<OpenClassesEntity> list) {
                    // Empty or null responses and a null view show nothing.
                    if(list!=null && list.size() >0 && view != null){
                        view.showOpenClasses(list);
                    }
                }

                @Override
                protected void onException(BaseModel baseModel) {
                    // Failures get only the base handling; the view is not told.
                    super.onException(baseModel);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            };
            if(UserSession.isLoggedIn()){
                ServiceGenerator.getService(OpenClassApi.class)
                        .fetchTodayClassesForUser(skuId, 1, (int) UserSession.getUserId())
                        .compose(RxSchedulers.compose())
                        .subscribe(baseObserver);
            }else{
                ServiceGenerator.getService(OpenClassApi.class)
                        .fetchTodayClasses(skuId, 1)
                        .compose(RxSchedulers.compose())
                        .subscribe(baseObserver);
            }
        }
    }

    /**
     * Action 0 subscribes; any other value cancels.
     */
    public void subscribeClass(final OpenClassesEntity e, final int action) {
        if(view != null){
            view.showSubscribing();
        }
        // Stamps the current skuId on the entity before the request.
        e.setSkuId(CommonUtils2.getSkuId(AppContext.getApplication()));
        OpenCourseRequests.loadSubscribeNum(e.getId(), action, new ItemCallback<String>() {

            // The toast label matches the action, so messages read "subscribe" or "cancel
            // subscription" followed by the success or failure word.
            String actionName = action == 0 ?"预约":"取消预约";

            @Override
            public void onItemChecked(int position, boolean checked) {
                if(view != null){
                    view.hideSubscribing();
                    ToastUtils.showToast(actionName+"失败");
                }
            }

            @Override
            public void onItemSelected(int position, boolean selected) {
                if(view != null){
                    view.hideSubscribing();
                    ToastUtils.showToast(actionName+"失败");
                }
            }


            @Override
            public void onItemChanged(String num, int position, boolean checked) {
                if(view != null){
                    view.hideSubscribing();
                    // Fallback count used when the returned value is not a number
                    int subNumOffset = action == 0 ? 1 : -1 ;
                    // For example, a count of 10 becomes 11 on subscribe or 9 on cancel, unless
                    // num parses.
                    int subNum = e.getSubscribeNum() + subNumOffset ;
                    try {
                        // A numeric server value such as "15" replaces the fallback.
                        subNum = Integer.valueOf(num);
                    } catch (Exception e) {
                        Log.e("LG", "公开课预约接口返回的预约人数类型转换异常" + num);
                    }
                    e.setSubscribeNum(subNum);
                    // State 1 after subscribing makes the adapter's getState() check pick the
                    // subscribed icon and send true on the next click.
                    int state = action == 0 ? 1 : 0 ;
                    e.setState(state);//0无预约 1预约
                    // The view receives the new count after the entity is already updated.
                    view.refreshAdapter(subNum);
                    ToastUtils.showToast(actionName+"成功");
                }
            }
        });
    }
}
