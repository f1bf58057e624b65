/*
 * Fetches forum data for the home page through one shared instance. Top-three topics go through
 * the topic module with the logged-in user's id. Home search labels come from the forum HTTP API
 * as an RxJava stream bound to the caller's lifecycle, run on an io thread and delivered on the
 * main thread. The result is passed on to the listener's success or failure callback.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2;
import com.evdanix.duiba.luntan.api.ForumServices;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.module.TopicListModuleImp;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LunTanHomeRepository {

    private TopicListModuleImp topicApi = new TopicListModuleImp();

    /**
     * Returns the single instance, built lazily when InstanceHolder is first loaded; class
     * initialisation makes that creation thread-safe.
     */
    public static LunTanHomeRepository getInstance() {
        return InstanceHolder.instance;
    }

    LunTanHomeRepository() {
    }

    /**
     * The user id is read at call time, so a login change applies to the next request.
     */
    public void loadTop3Topics(int type, OnHttpResponseListenner2<List<TopicGeneralTop3>> listener) {
        topicApi.loadTop3Topics(SsxLoginHelper.getUserId(), type, listener);
    }

    public void loadLabelSearch(LifecycleProvider<?> provider, int id, OnHttpResponseListenner<List<LabelLunTanHomeSearch>> listener) {
        // bindToLifecycle ties the request to the provider, so the stream ends when that lifecycle
        // does and no later result reaches the listener. The id is widened to long for the API.
        ForumServices.Companion.getForumHttpApi().getHomeSearchLabels((long) id)
                .compose(provider.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseModle<List<LabelLunTanHomeSearch>>>() {
                    @Override
                    public void accept(BaseModle<List<LabelLunTanHomeSearch>> listBaseModle) throws Exception {
                        onLabelsLoaded(listBaseModle);
                    }

                    private void onLabelsLoaded(BaseModle<List<LabelLunTanHomeSearch>> listBaseModle) throws Exception {
                        // On success, only the response's resInfo payload is passed to the
                        // listener.
                        listener.onSuccsess(listBaseModle.getResInfo());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLabelsFailed(throwable);
                    }

                    private void onLabelsFailed(Throwable throwable) throws Exception {
                        // Failures reach the listener with a null first argument and the
                        // throwable.
                        listener.onFailure(null, throwable);
                    }

                }).isDisposed();
    }

    private static class InstanceHolder {
        static final LunTanHomeRepository instance = new LunTanHomeRepository();
    }

}
