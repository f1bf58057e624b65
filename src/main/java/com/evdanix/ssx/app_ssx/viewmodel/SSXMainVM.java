package com.evdanix.ssx.app_ssx.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.app_ssx.repository.HomeRepo;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.http.ResultUnwrapFunction;
import com.evdanix.ssx.lib_common.rx.RxSchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * View model of the exam choice and the main screen: the exam (SKU) list of the app type.
 */
public class SSXMainVM extends ViewModel {

    private final HomeRepo homeRepo = new HomeRepo();

    public Observable<List<BigMainBean>> loadBigMain(Context context) {
        return homeRepo.getBigMainList(AppConfig.getInstance().getAppType());
    }

    /**
     * The user's important-notice setting (on unless the user switched it off).
     */
    public Observable<Boolean> toggleSetting(Context context) {
        return Observable.just(SsxPreferences.isImportantNoticeEnabled(context, "" + SsxLoginHelper.getUserId()));
    }

    /**
     * Name of the first subject of the SKU, from the app type's main-page list; "" when the SKU
     * has none.
     */
    public Observable<String> getSubjectName(final int sku, int userId) {
        return homeRepo.getBigMainList(AppConfig.getInstance().getAppType()).map(new Function<List<BigMainBean>, String>() {
            @Override
            public String apply(List<BigMainBean> list) throws Exception {
                for (BigMainBean bean : list) {
                    if (bean.getSku() == sku && bean.getSubjectRelation() != null && !bean.getSubjectRelation().isEmpty()) {
                        return bean.getSubjectRelation().get(0).getSubjectTypeName();
                    }
                }
                return "";
            }
        });
    }

    /**
     * Number of reservations of a live class (type 0) for the logged-in user.
     */
    public Observable<Integer> getCourseCount(int liveId, int type) {
        return KeTangApiClient.getInstance().getApi().getSubscribeNum(liveId, type, SsxLoginHelper.getUserId())
                .flatMap(new ResultUnwrapFunction<Integer>())
                .compose(new RxSchedulerTransformer<Integer>());
    }
}
