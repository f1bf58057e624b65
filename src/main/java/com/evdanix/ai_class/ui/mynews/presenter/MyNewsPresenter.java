/*
 * Connects the message list screen to NewsModel. Each public method sends one model request with
 * an anonymous callback and turns the reply into calls on MyNewsView. loadNews fetches one page
 * and passes a successful result through handleNewsList to showNewsList; on failure it sets page
 * state 3 and stops the load-more indicator. deleteNews and markAllRead react only to success,
 * through onAllDeleted and onAllRead. Every callback checks the view field first, and detachView
 * nulls that field, so replies that arrive after the screen is gone are dropped.
 */
package com.evdanix.ai_class.ui.mynews.presenter;

import com.evdanix.ai_class.entity.MyNewsBean;
import com.evdanix.ai_class.ui.mynews.model.NewsModel;
import com.evdanix.ai_class.ui.mynews.view.MyNewsView;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.ArrayList;
import java.util.List;

public class MyNewsPresenter {
    private NewsModel model;
    private MyNewsView view;
    /**
     * One scratch list reused for every page; the view gets this same instance each time, and the
     * next load clears it, so MyNewsActivity copies the items into its own list.
     */
    private List<MyNewsBean> newsList;

    public MyNewsPresenter(MyNewsView view) {
        this.view = view;
        this.model = new NewsModel();
        this.newsList = new ArrayList<>();
    }

    public void loadNews(int pageNo, int classId) {
        if (view == null) return;
        newsList.clear();
        model.getNewsList(pageNo, classId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                // The cast is unchecked: a payload that is not a List fails here, while wrong
                // element types only fail later when the items are read.
                handleNewsList((List<MyNewsBean>) o);
            }

            @Override
            public void onError(Throwable e) {
                if (view == null) return;
                view.setPageState(3);
                view.finishRefreshing();
            }

            @Override
            public void onException(BaseModel error) {
                if (view == null) return;
                view.setPageState(3);
                view.finishRefreshing();
            }
        });
    }

    /**
     * Only success is acted on; both failure callbacks are empty, so the list stays on screen and
     * no message is shown.
     */
    public void deleteNews(int classId) {
        // Sends the model's getNewsContent request for this id; a successful reply tells the view
        // that every message is gone.
        model.getNewsContent(classId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                if (view == null) return;
                view.onAllDeleted();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel error) {

            }
        });
    }

    public void markAllRead(int classId) {
        // Sends the model's getNewsTitle request; only success matters, and the view then marks
        // its loaded entries read by itself.
        model.getNewsTitle(classId, new MVPModelCallbacks() {
            @Override
            public void onSuccess(Object o) {
                if (view == null) return;
                view.onAllRead();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel error) {

            }
        });
    }

    private void handleNewsList(List<MyNewsBean> newsList) {
        if (view == null) return;
        // State 1 is set before showNewsList, so the activity's own checks run afterwards and win;
        // an empty page can still switch to the empty state.
        view.setPageState(1);
        // Cleared here as well, so it holds exactly the page just received even when loads overlap.
        this.newsList.clear();
        this.newsList.addAll(newsList);
        view.showNewsList(this.newsList);
        view.finishRefreshing();
    }

    /**
     * Called from the activity's onDestroy; every callback returns early once this is null.
     */
    public void detachView() {
        this.view = null;
    }
}
