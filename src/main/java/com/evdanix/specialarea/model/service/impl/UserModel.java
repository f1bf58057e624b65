/*
 * Implements UserApi over the Retrofit service from the service locator. userDate and myRankAfter
 * send the request on the io scheduler, store each successful ResultBean in dataCache under a key
 * built from the path and both ids, and on any error emit the cached copy instead. signIn is
 * returned as the service gives it, with no caching, fallback or scheduler.
 */
package com.evdanix.specialarea.model.service.impl;

import com.evdanix.specialarea.model.ServiceLocator;
import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.SpecialUserBean;
import com.evdanix.specialarea.model.bean.UserSign;
import com.evdanix.specialarea.model.service.api.UserApi;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 用户模型
 */
public class UserModel extends BaseModel2 implements UserApi {

    public UserModel(ServiceLocator serviceLocator) {
        super(serviceLocator);
    }

    /**
     * 专区用户信息
     */
    @Override
    public Observable<ResultBean<SpecialUserBean>> userDate(final long userId, final long areaId) {
        return serviceLocator.getService(UserApi.class)
                .userDate(userId, areaId)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResultBean<SpecialUserBean>, ResultBean<SpecialUserBean>>() {
                    @Override
                    public ResultBean<SpecialUserBean> apply(ResultBean<SpecialUserBean> resultBean) throws Exception {
                        return cacheResult(resultBean);
                    }

                    public ResultBean<SpecialUserBean> cacheResult(ResultBean<SpecialUserBean> bean) throws Exception {
                        // The key joins userId and areaId with a separator, so distinct pairs such as
                        // 1 and 23 versus 12 and 3 do not collide.
                        dataCache.put("area/userDate" + userId + "/" + areaId, bean);
                        return bean;
                    }
                }).onErrorResumeNext(Observable.create(new ObservableOnSubscribe<ResultBean<SpecialUserBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ResultBean<SpecialUserBean>> emitter) throws Exception {
                        Type resultType = new TypeToken<ResultBean<SpecialUserBean>>() {
                        }.getType();
                        // Only one value is emitted, followed by onComplete.
                        emitter.onNext((ResultBean<SpecialUserBean>) dataCache.get("area/userDate" + userId + "/" + areaId, resultType));
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()));
    }

    @Override
    public Observable<ResultBean<UserSign>> signIn(long userId, long areaId) {
        // Without subscribeOn, and with synchronous calls from RxJava2CallAdapterFactory.create,
        // the request runs on the subscribing thread, so callers pick the scheduler.
        return serviceLocator.getService(UserApi.class)
                .signIn(userId, areaId);
    }

    @Override
    public Observable<ResultBean<List<String>>> myRankAfter(final long userId, final long areaId) {
        return serviceLocator.getService(UserApi.class)
                .myRankAfter(userId, areaId)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResultBean<List<String>>, ResultBean<List<String>>>() {
                    @Override
                    public ResultBean<List<String>> apply(ResultBean<List<String>> listResultBean) throws Exception {
                        return cacheResult(listResultBean);
                    }

                    public ResultBean<List<String>> cacheResult(ResultBean<List<String>> bean) throws Exception {
                        // For userId 7 and areaId 42 the key is area/myRankAfter7/42, the same key
                        // the fallback reads below.
                        dataCache.put("area/myRankAfter" + userId + "/" + areaId, bean);
                        return bean;
                    }
                }).onErrorResumeNext(Observable.create(new ObservableOnSubscribe<ResultBean<List<String>>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ResultBean<List<String>>> emitter) throws Exception {
                        // The TypeToken captures ResultBean of a List of String, generic arguments
                        // a Class literal cannot express, for dataCache.get.
                        Type resultType = new TypeToken<ResultBean<List<String>>>(){}.getType();
                        emitter.onNext((ResultBean<List<String>>) dataCache.get("area/myRankAfter" + userId + "/" + areaId, resultType));
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()));
    }
}
