/*
 * Implements AreaApi by wrapping each request from the service locator's AreaApi in one
 * offline-fallback pattern. The request is subscribed on the io scheduler, and each successful
 * ResultBean is stored in dataCache under a key built from the endpoint path and the call's
 * arguments, then passed on unchanged. On any error the chain switches to an Observable that reads
 * that same key from dataCache and emits what it finds. The map and the fallback build their keys
 * with matching expressions, so changing one without the other stops the fallback from finding
 * data.
 */
package com.evdanix.specialarea.model.service.impl;

import com.evdanix.specialarea.model.ServiceLocator;
import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.SpecialCompareBean;
import com.evdanix.specialarea.model.bean.SpecialLearnCalendarBean;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.specialarea.model.bean.UserSpecialArea;
import com.evdanix.specialarea.model.service.api.AreaApi;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 模型专区层
 */
public class AreaModel extends BaseModel2 implements AreaApi {

    /**
     * The locator is stored by BaseModel2; this model adds no state beyond the DataCache created
     * there.
     */
    public AreaModel(ServiceLocator serviceLocator) {
        super(serviceLocator);
    }

    @Override
    public Observable<ResultBean<SpecialCompareBean>> dataCompare(final long userId, final long areaId) {
        // getService is asked for the AreaApi interface, and the call on it returns Retrofit's
        // Observable for this request, which sends nothing until subscribed.
        return serviceLocator.getService(AreaApi.class)
                .dataCompare(userId, areaId)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResultBean<SpecialCompareBean>, ResultBean<SpecialCompareBean>>() {
                    @Override
                    public ResultBean<SpecialCompareBean> apply(ResultBean<SpecialCompareBean> resultBean) throws Exception {
                        return cacheResult(resultBean);
                    }

                    public ResultBean<SpecialCompareBean> cacheResult(ResultBean<SpecialCompareBean> bean) throws Exception {
                        // userId and areaId are joined with a separator, so different pairs map
                        // to different keys, for example 1 and 23 versus 12 and 3.
                        dataCache.put("area/dataCompare" + userId + "/" + areaId, bean);
                        return bean;
                    }
                }).onErrorResumeNext(Observable.create(new ObservableOnSubscribe<ResultBean<SpecialCompareBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ResultBean<SpecialCompareBean>> emitter) throws Exception {
                        // An anonymous TypeToken subclass keeps the full generic type ResultBean
                        // of SpecialCompareBean, which a Class literal cannot carry, for
                        // dataCache.get.
                        Type resultType = new TypeToken<ResultBean<SpecialCompareBean>>() {
                        }.getType();
                        // The emitter sends a single value and then completes; if nothing
                        // is cached under the key, the value passed on may be missing.
                        emitter.onNext((ResultBean<SpecialCompareBean>) dataCache.get("area/dataCompare" + userId + "/" + areaId, resultType));
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()));
    }

    @Override
    public Observable<ResultBean<List<SpecialLearnCalendarBean>>> learnCalendar(final long userId, final long areaId, final long startDate, final long endDate) {
        // Same pattern as dataCompare, with all four arguments in the cache key.
        return serviceLocator.getService(AreaApi.class)
                .learnCalendar(userId, areaId, startDate, endDate)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResultBean<List<SpecialLearnCalendarBean>>, ResultBean<List<SpecialLearnCalendarBean>>>() {
                    @Override
                    public ResultBean<List<SpecialLearnCalendarBean>> apply(ResultBean<List<SpecialLearnCalendarBean>> resultBean) throws Exception {
                        return cacheResult(resultBean);
                    }

                    public ResultBean<List<SpecialLearnCalendarBean>> cacheResult(ResultBean<List<SpecialLearnCalendarBean>> bean) throws Exception {
                        // Four longs are joined with a separator, so for example userId 1 and
                        // areaId 2 with dates 34 and 5 do not collide with userId 12 and
                        // areaId 3 with dates 4 and 5.
                        dataCache.put("area/learnCalendar" + userId + "/" + areaId + "/" + startDate + "/" + endDate, bean);
                        return bean;
                    }
                }).onErrorResumeNext(Observable.create(new ObservableOnSubscribe<ResultBean<List<SpecialLearnCalendarBean>>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ResultBean<List<SpecialLearnCalendarBean>>> emitter) throws Exception {
                        Type resultType = new TypeToken<ResultBean<List<SpecialLearnCalendarBean>>>() {
                        }.getType();
                        // The read key must match the one written in cacheResult above; userId 1,
                        // areaId 2 and dates 34 and 5 give area/learnCalendar1/2/34/5.
                        emitter.onNext((ResultBean<List<SpecialLearnCalendarBean>>) dataCache.get("area/learnCalendar" + userId + "/" + areaId + "/" + startDate + "/" + endDate, resultType));
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()));
    }

    @Override
    public Observable<ResultBean<SpecialVideoAndQuestionBean>> getAreaResource(final long userId, final long areaId) {
        return serviceLocator.getService(AreaApi.class)
                .getAreaResource(userId, areaId)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResultBean<SpecialVideoAndQuestionBean>, ResultBean<SpecialVideoAndQuestionBean>>() {
                    @Override
                    public ResultBean<SpecialVideoAndQuestionBean> apply(ResultBean<SpecialVideoAndQuestionBean> resultBean) throws Exception {
                        return cacheResult(resultBean);
                    }

                    public ResultBean<SpecialVideoAndQuestionBean> cacheResult(ResultBean<SpecialVideoAndQuestionBean> bean) throws Exception {
                        // For userId 7 and areaId 42 this writes area/getAreaResource7/42, the key
                        // the fallback below reads.
                        dataCache.put("area/getAreaResource" + userId + "/" + areaId, bean);
                        return bean;
                    }
                }).onErrorResumeNext(Observable.create(new ObservableOnSubscribe<ResultBean<SpecialVideoAndQuestionBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ResultBean<SpecialVideoAndQuestionBean>> emitter) throws Exception {
                        Type resultType = new TypeToken<ResultBean<SpecialVideoAndQuestionBean>>() {
                        }.getType();
                        emitter.onNext((ResultBean<SpecialVideoAndQuestionBean>) dataCache.get("area/getAreaResource" + userId + "/" + areaId, resultType));
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()));
    }

    @Override
    public Observable<ResultBean<UserSpecialArea>> getUserArea(final long userId, final int appType) {
        // Here subscribeOn is applied after onErrorResumeNext, so one io scheduler covers the
        // request and the fallback read together.
        return serviceLocator.getService(AreaApi.class)
                .getUserArea(userId, appType)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResultBean<UserSpecialArea>, ResultBean<UserSpecialArea>>() {
                    @Override
                    public ResultBean<UserSpecialArea> apply(ResultBean<UserSpecialArea> resultBean) throws Exception {
                        return cacheResult(resultBean);
                    }

                    public ResultBean<UserSpecialArea> cacheResult(ResultBean<UserSpecialArea> bean) throws Exception {
                        // appType is appended right after userId with no separator, so userId 12
                        // and appType 3 give the key area/getUserArea123.
                        dataCache.put("area/getUserArea" + userId + appType, bean);
                        return bean;
                    }
                }).onErrorResumeNext(Observable.create(new ObservableOnSubscribe<ResultBean<UserSpecialArea>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ResultBean<UserSpecialArea>> emitter) throws Exception {
                        Type resultType = new TypeToken<ResultBean<UserSpecialArea>>() {
                        }.getType();
                        emitter.onNext((ResultBean<UserSpecialArea>) dataCache.get("area/getUserArea" + userId + appType, resultType));
                        emitter.onComplete();
                    }
                })).subscribeOn(Schedulers.io());
    }
}
