/*
 * Callbacks MyNewsPresenter uses to push page state, loaded messages and bulk-action results to
 * the screen.
 */
package com.evdanix.ai_class.ui.mynews.view;

import com.evdanix.ai_class.entity.MyNewsBean;

import java.util.List;

public interface MyNewsView {
    void setPageState(int state);
    void showNewsList(List<MyNewsBean> beans);
    void onAllRead();
    void onAllDeleted();
    void finishRefreshing();
}
