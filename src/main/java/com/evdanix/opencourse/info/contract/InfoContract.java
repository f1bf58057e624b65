/*
 * Declares the view and model roles of the open-course detail screen. The model reports network
 * results through ItemCallback, and the presenter drives the view from those results.
 */
package com.evdanix.opencourse.info.contract;

import com.evdanix.opencourse.info.model.OpenCourseInfoEntity;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.entity.OpenClassesEntity;

public interface InfoContract {
    interface OpenCourseView {
        void showLoading();

        /**
         * The presenter passes the new subscriber count, 0, and status 1 after subscribing or 0
         * after cancelling.
         */
        void updateSubscribeState(int num, int idx, int status);

        void showCourseInfo(OpenCourseInfoEntity entity);

        void showLivingClass(OpenClassesEntity entity);

        void onLoadFailed();

        void showSubscribing();

        void hideSubscribing();
    }

    interface OpenCourseModel {

        void getOpenCourseInfoByNet(long courseId, long userId, ItemCallback itemCallback);

        void changeOpenClassNum(long classId, int type, ItemCallback callback);
    }
}
