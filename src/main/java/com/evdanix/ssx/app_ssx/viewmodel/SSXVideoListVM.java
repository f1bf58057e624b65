package com.evdanix.ssx.app_ssx.viewmodel;

import androidx.lifecycle.ViewModel;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.http.ResultUnwrapFunction;
import com.evdanix.ssx.lib_common.rx.RxSchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;

import java.util.List;

import io.reactivex.Observable;

/**
 * View model of the video course list screen (/appVideo/findCourseList for the app type and sku).
 */
public class SSXVideoListVM extends ViewModel {

    public Observable<List<VideoCourses>> getVideos(int appType, int skuId) {
        return KeTangApiClient.getInstance().getApi().getVideoCourses(appType, skuId)
                .flatMap(new ResultUnwrapFunction<List<VideoCourses>>())
                .compose(new RxSchedulerTransformer<>());
    }
}
