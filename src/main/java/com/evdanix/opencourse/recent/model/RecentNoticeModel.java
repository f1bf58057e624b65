/*
 * Loads upcoming open classes for the current sku and turns them into a display list for
 * RecentNoticeAdapter. loadNotices picks the logged-in or anonymous request, sorts the returned
 * classes by start time and passes them to groupByDate. groupByDate inserts a date title before
 * each run of same-day classes. Every outcome is reported through the MVPModelCallbacks; success
 * carries either the grouped list or null.
 */
package com.evdanix.opencourse.recent.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.user.UserSession;
import com.evdanix.opencourse.api.OpenClassApi;
import com.evdanix.opencourse.recent.contract.RecentNoticeContract;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.DateUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentNoticeModel implements RecentNoticeContract.Model {
    @Override
    public void loadNotices(MVPModelCallbacks callbacks) {
        // A skuId of 0 skips the network entirely and reports success with null, the same result
        // as an empty response.
        long skuId = CommonUtils2.getSkuId(AppContext.getApplication());
        if(skuId != 0){
            BaseObserver baseObserver = new BaseObserver() {
                @Override
                protected void onSuccess(Object result) {
                    List<OpenClassesEntity> response = (List<OpenClassesEntity>) result ;
                    handleList(response);
                }

                protected void handleList(List<OpenClassesEntity> list) {
                    if(list!=null && list.size() >0){
                        //按开课时间排序
                        Collections.sort(list, new Comparator<OpenClassesEntity>() {
                            @Override
                            @SuppressLint("NewApi")
                            public int compare(OpenClassesEntity lhs, OpenClassesEntity rhs) {
                                return Long.compare(lhs.getStartDate(), rhs.getStartDate());
                            }
                        });
                        callbacks.onSuccess(groupByDate(list));
                    }else{
                        // Null, not an empty list, signals "nothing to show" to the presenter.
                        callbacks.onSuccess(null);
                    }
                }

                @Override
                protected void onException(BaseModel baseModel) {
                    // The base handling runs first, then the failure is forwarded so the presenter
                    // can show its empty state.
                    super.onException(baseModel);
                    callbacks.onException(baseModel);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callbacks.onError(e);
                }
            };
            // Logged-in users get the per-user request with their id cast to int. Both requests
            // re-read the skuId, cast it to int and pass the fixed argument 7.
            if(UserSession.isLoggedIn()){
                ServiceGenerator.getService(OpenClassApi.class)
                        .fetchRecentClassesForUser((int) CommonUtils2.getSkuId(AppContext.getApplication()), 7, (int) UserSession.getUserId())
                        .compose(RxSchedulers.compose())
                        .subscribe(baseObserver);
            }else{
                ServiceGenerator.getService(OpenClassApi.class)
                        .fetchRecentClasses((int) CommonUtils2.getSkuId(AppContext.getApplication()), 7)
                        .compose(RxSchedulers.compose())
                        .subscribe(baseObserver);
            }

        }else{
            callbacks.onSuccess(null);
        }
    }

    // Inserts a date title string before the first class of each new start date
    public static List<Object> groupByDate(List<OpenClassesEntity> list) {
        List<Object> result = new ArrayList<>();
        // Starts as null, so the first entity always gets a title.
        String preDate = null;
        for (OpenClassesEntity e: list) {
            // Classes are grouped by this formatted month-day string, not by the raw millis, so
            // two times on the same day share one title.
            String csDate = DateUtils2.formatMillisWithPattern(e.getStartDate(), "MM月dd日");
            if(TextUtils.isEmpty(preDate) || !preDate.equals(csDate)){
                // For example, two classes on one day followed by one on the next give five items:
                // title, class, class, title, class.
                result.add(csDate);
                preDate =csDate;
            }
            result.add(e);
        }
        return result;
    }
}
