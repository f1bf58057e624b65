/*
 * Groups the two interfaces of the recent-course screen. One receives an MVPModelCallbacks object.
 * The other lists the states a view must render: loading, empty, content, load failure, item
 * lists, open classes and an error code.
 */
package com.evdanix.opencourse.recent.mvp;

import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

public interface RecentCourseContract {
    interface ModelCallbackListener {
        void onModelCallbacks(MVPModelCallbacks mCallbacks);
    }

    interface RecentCourseView {
        void showLoading();

        void hideLoading();

        void showEmpty();

        void showContent();

        void onLoadFailed();

        void showItems(List<Object> items);

        void showOpenClasses(List<OpenClassesEntity> list);

        void showError(int errorCode);
    }
}
