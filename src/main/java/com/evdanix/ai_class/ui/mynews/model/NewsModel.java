/*
 * Calls the message endpoints on ClassApi and forwards each result to an MVPModelCallbacks
 * supplied by the caller. Every method subscribes with a BaseObserver. On success it casts the
 * payload to the expected type and passes it to onSuccess. On onError or onException it runs the
 * base handler before forwarding. Results arrive only through the callback. Both methods with a
 * return type return null right after subscribing.
 */
package com.evdanix.ai_class.ui.mynews.model;

import com.evdanix.ai_class.api.ClassApi;
import com.evdanix.ai_class.entity.MyNewsBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.List;

public class NewsModel {

    /**
     * count and page are passed to getAllMessages in that order. The request runs asynchronously,
     * so the null returned says nothing about the result.
     */
    public List<MyNewsBean> getNewsList(int count, int page, final MVPModelCallbacks callback) {

        ServiceGenerator.getService(ClassApi.class).getAllMessages(count, page).compose(RxSchedulers.compose())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The cast checks only that the payload is a List. A list of other element
                        // types would fail later, when an element is read as a MyNewsBean.
                        deliverNews((List<MyNewsBean>) o);
                    }

                    protected void deliverNews(List<MyNewsBean> o){
                        callback.onSuccess(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first, and then the caller's callback receives the
                        // same throwable.
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onException(baseModel);
                    }
                });
        return null;
    }

    /**
     * Calls delAllMessages with the id and hands the String payload to the callback.
     */
    public void getNewsContent(int id, final MVPModelCallbacks callback){
        ServiceGenerator.getService(ClassApi.class).delAllMessages(id).compose(RxSchedulers.compose()).subscribe(new BaseObserver() {
            @Override
            protected void onSuccess(Object o) {
                // A payload that is not a String throws ClassCastException here, inside the
                // observer.
                deliverContent((String) o);
            }

            protected void deliverContent(String content){
                callback.onSuccess(content);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                callback.onException(baseModel);
            }
        });
    }

    /**
     * Calls readAllMessages with the id. The success payload is cast to String and passed on
     * unchanged.
     */
    public void getNewsTitle(int id, final MVPModelCallbacks callback){
        ServiceGenerator.getService(ClassApi.class).readAllMessages(id).compose(RxSchedulers.compose()).subscribe(new BaseObserver() {
            @Override
            protected void onSuccess(Object o) {
                deliverTitle((String) o);
            }

            protected void deliverTitle(String string){
                callback.onSuccess(string);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                // As in the other methods, the base handling runs before the caller sees the
                // server exception.
                super.onException(baseModel);
                callback.onException(baseModel);
            }
        });
    }

    /**
     * Calls readMessage for one id. The bean reaches the caller only through callback.onSuccess,
     * never through the return value.
     */
    public MyNewsBean getNewsDetail(int id, final MVPModelCallbacks callback){
        ServiceGenerator.getService(ClassApi.class).readMessage(id).compose(RxSchedulers.compose()).subscribe(new BaseObserver() {
            @Override
            protected void onSuccess(Object o) {
                deliverDetail((MyNewsBean) o);
            }

            protected void deliverDetail(MyNewsBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                callback.onException(baseModel);
            }
        });

        return null;
    }
}
