/*
 * Implements BookMailApi by calling the Retrofit service from the service locator. getUserBookMail
 * runs the request on the io scheduler, stores each successful result in dataCache and, on any
 * error, falls back to the cached copy, failing with NoSuchElementException when there is none.
 * closeBookMail is passed through unchanged, with no caching or fallback.
 */
package com.evdanix.specialarea.model.service.impl;

import com.evdanix.specialarea.model.ServiceLocator;
import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;
import com.evdanix.specialarea.model.service.api.BookMailApi;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.NoSuchElementException;

public class BookMailModel extends BaseModel2 implements BookMailApi {

    public BookMailModel(ServiceLocator serviceLocator) {
        super(serviceLocator);
    }

    @Override
    public Observable<ResultBean<UserLogsticsBean>> getUserBookMail(final long userId, final long areaId) {
        return serviceLocator.getService(BookMailApi.class)
                .getUserBookMail(userId, areaId)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResultBean<UserLogsticsBean>, ResultBean<UserLogsticsBean>>() {
                    @Override
                    public ResultBean<UserLogsticsBean> apply(ResultBean<UserLogsticsBean> resultBean) throws Exception {
                        return cacheResult(resultBean);
                    }

                    public ResultBean<UserLogsticsBean> cacheResult(ResultBean<UserLogsticsBean> bean) throws Exception {
                        // The key is the path with userId and areaId joined by a separator, so
                        // each user and area pair gets its own key.
                        dataCache.put("area/getUserBookMail" + userId + "/" + areaId, bean);
                        return bean;
                    }
                }).onErrorResumeNext(Observable.create(new ObservableOnSubscribe<ResultBean<UserLogsticsBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ResultBean<UserLogsticsBean>> emitter) throws Exception {
                        // The anonymous TypeToken subclass keeps the generic arguments of
                        // ResultBean, which a Class literal cannot carry, and hands them to
                        // dataCache.get.
                        Type resultType = new TypeToken<ResultBean<UserLogsticsBean>>() {
                        }.getType();
                        // The cached bean is emitted and the fallback completes; with nothing
                        // cached the fallback ends with an error.
                        ResultBean<UserLogsticsBean> cached = (ResultBean<UserLogsticsBean>) dataCache.get("area/getUserBookMail" + userId + "/" + areaId, resultType);
                        if (cached == null) {
                            emitter.onError(new NoSuchElementException("No cached user book mail"));
                            return;
                        }
                        emitter.onNext(cached);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()));
    }

    @Override
    public Observable<ResultBean<String>> closeBookMail(long mailId) {
        // There is no subscribeOn here, and RxJava2CallAdapterFactory.create builds synchronous
        // calls, so the request runs on whichever thread subscribes; errors reach the caller
        // directly.
        return serviceLocator.getService(BookMailApi.class)
                .closeBookMail(mailId);
    }
}
