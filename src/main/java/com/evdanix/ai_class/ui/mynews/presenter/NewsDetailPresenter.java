/*
 * Wraps NewsModel's detail request for the message detail screen. getNewsBean starts the request,
 * hands a successful result to onBeanLoaded and ignores errors, and detachView drops the view
 * reference when the screen is destroyed.
 */
package com.evdanix.ai_class.ui.mynews.presenter;

import com.evdanix.ai_class.entity.MyNewsBean;
import com.evdanix.ai_class.ui.mynews.model.NewsModel;
import com.evdanix.ai_class.ui.mynews.view.NewsDetailView;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

public class NewsDetailPresenter {

    private NewsModel model;
    NewsDetailView view;

    public NewsDetailPresenter(NewsDetailView view) {
        this.view = view;
        this.model = new NewsModel();
    }

    public MyNewsBean getNewsBean(int newsId) {
        // Returns the model's value directly, apart from the asynchronous callback;
        // NewsDetailActivity ignores that return value.
        return model.getNewsDetail(newsId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                onBeanLoaded((MyNewsBean) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel error) {

            }
        });
    }

    public void onBeanLoaded(MyNewsBean bean) {

    }

    public void detachView() {
        this.view = null;
    }
}
