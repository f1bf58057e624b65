/*
 * Declares the two sides of the home screen: Model methods that fetch data and report through
 * callbacks, and View2 methods that change what the screen shows. Model results arrive in two
 * styles: an ItemCallback keyed by an integer tag, or a typed MVPModelCallbacks. Only
 * loadCachedClassList returns a value directly.
 */
package com.evdanix.ai_class.ui.home.contract;

import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.DakaInfoEntity;
import com.evdanix.ai_class.entity.DakaShareMsgEntity;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.tool_core.callback.ItemCallback;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

public interface HomeContract {

    /**
     * HomeModelImpl implements these with ClassApi requests, except loadCachedClassList, which
     * reads a locally cached list.
     */
    interface Model {

        void checkDakaToday(ItemCallback itemCallback);

        void checkRollFill(ItemCallback itemCallback);

        /**
         * In HomeModelImpl, true means a non-empty cached list was already delivered to the
         * callback before returning; false means nothing was delivered.
         */
        boolean loadCachedClassList(ItemCallback itemCallback);

        /**
         * In HomeModelImpl, the callback method called tells the outcome: onItemChanged carries a
         * list, onItemChecked means no classes, and onItemSelected means the request failed.
         */
        void loadClassList(ItemCallback itemCallback);

        void loadCourseNotice(int userId,MVPModelCallbacks<String> iCallback);

        void loadCourseText(long classId, MVPModelCallbacks<String> iCallback);

        void loadDakaInfo(int userId,MVPModelCallbacks<DakaInfoEntity> iCallback);

        void loadShareMsg(MVPModelCallbacks<DakaShareMsgEntity> iCallback);

        void loadSignStatus(long classStudentId, ItemCallback iCallback);
    }

    /**
     * Display operations that respond to Model results, covering loading and error states, class
     * lists, banners, daka state and course extras.
     */
    interface View2 {
        void showNoClass();

        void hideMockExamEntry();

        void showProgressDialog();

        void clearBanners();

        void showDakaInProgress();

        void showDakaEnabled(boolean daka);

        void showDakaInfo(DakaInfoEntity dakaInfoEntity);

        void showCourseExtra(ClassListBean classListBean,CourseExtraInfoBean infoBean);

        void showMockExam(ClassListBean classListBean,MockExamBean mockExamBean);

        void showBanners(List<BannerEntity> list);

        void showFillEntry(boolean past);

        void showDeleteResult(long classId, String msg);

        void showShareMsg(DakaShareMsgEntity dakaShareMsgEntity);

        void showContent();

        void showError(Throwable th);

        void showClassList(List<ClassListBean> list);

        void showLoading();

        void showWechatRemindStatus(boolean state);

        void finishRefresh();

        void hideProgressDialog();

        void showLoadError();

        void showDakaDone();
    }
}
