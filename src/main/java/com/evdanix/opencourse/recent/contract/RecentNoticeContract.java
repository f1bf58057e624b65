package com.evdanix.opencourse.recent.contract;

import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

/**
 * Contract of the recent-notice screen: the view the presenter drives, the screen's view and the
 * model that loads the notices.
 */
public interface RecentNoticeContract {

    interface View {
        void showLoading();

        void hideLoading();

        void showNotices(List<Object> notices);

        void showEmpty();

        void showOpenClasses(List<OpenClassesEntity> openClasses);

        void refreshAdapter(int position);

        void showSubscribing();

        void hideSubscribing();
    }

    interface RecentNoticeView extends View {
    }

    interface Model {
        void loadNotices(MVPModelCallbacks callbacks);
    }
}
