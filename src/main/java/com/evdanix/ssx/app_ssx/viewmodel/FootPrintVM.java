/*
 * Loads lazily: the first getCommodities call creates the LiveData and starts the single footprint
 * request, and later calls return the same LiveData without reloading. The server answers with
 * days, each holding goods. The subscriber flattens these into one list and stamps each item with
 * its day. Both requests are kept in disposables and cleared in onCleared.
 */
package com.evdanix.ssx.app_ssx.viewmodel;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.http.ResultUnwrapFunction;
import com.evdanix.ssx.lib_common.rx.RxSchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityInnerVo;
import com.evdanix.ssx.lib_common.ssx.bean.FootprintBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * View model of the footprint screen: the goods the user viewed (/commodity/findUserTrackByUserId),
 * one list in the server's order, each item carrying the day it was viewed (dayTime); null when
 * the load failed. A book is put into the cart by /commodity/saveCartService.
 */
public class FootPrintVM extends ViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * This stays null until the first getCommodities call. The request's callbacks write to it, so
     * it must be created before loadCommodities runs.
     */
    private MutableLiveData<List<CommodityInnerVo>> commodities;

    public LiveData<List<CommodityInnerVo>> getCommodities() {
        // Only the first call triggers a load, so there is no refresh through this getter.
        if (commodities == null) {
            commodities = new MutableLiveData<>();
            loadCommodities();
        }
        return commodities;
    }

    private void loadCommodities() {
        // The flatMap turns the response into the List<FootprintBean> payload, and any error goes
        // to the second consumer.
        disposables.add(KeTangApiClient.getInstance().getApi()
                .getUserFootprints(SsxLoginHelper.getUserId(), AppConfig.getInstance().getSkuId())
                .flatMap(new ResultUnwrapFunction<List<FootprintBean>>())
                .compose(new RxSchedulerTransformer<>())
                .subscribe(new Consumer<List<FootprintBean>>() {
                    @Override
                    public void accept(List<FootprintBean> days) {
                        List<CommodityInnerVo> items = new ArrayList<>();
                        for (FootprintBean day : days) {
                            // Days without goods are skipped and add nothing.
                            if (day.getCommodityInnerVos() == null) {
                                continue;
                            }
                            for (CommodityInnerVo item : day.getCommodityInnerVos()) {
                                // The date is written onto the server's item objects themselves.
                                // Two days with 2 and 1 goods give 3 items, and the first two
                                // carry the first day's date.
                                item.dayTime = day.getDate();
                                items.add(item);
                            }
                        }
                        // An empty list means nothing was viewed, which observers can tell apart
                        // from the null set on failure.
                        commodities.setValue(items);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Null marks a failed load for observers.
                        commodities.setValue(null);
                    }
                }));
    }

    public void addToCart(int comId, final Context context) {
        // The toasts below use only the application context, not the caller's context.
        final Context app = context.getApplicationContext();
        disposables.add(KeTangApiClient.getInstance().getApi()
                .saveCartService(SsxLoginHelper.getUserId(), comId)
                .flatMap(new ResultUnwrapFunction<String>())
                .compose(new RxSchedulerTransformer<>())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        // The result string is not used; reaching this consumer is the success
                        // signal.
                        Toast.makeText(app, "已加入购物车", Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Toast.makeText(app, "加入购物车失败", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // Clearing disposes any request still in flight, so a late answer no longer reaches the
        // LiveData or shows a toast.
        disposables.clear();
    }
}
