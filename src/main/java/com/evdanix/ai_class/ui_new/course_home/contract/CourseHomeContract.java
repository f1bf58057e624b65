/*
 * Defines the course-home MVP contract. In Model, each fetch is asynchronous and reports its
 * result through an MVPModelCallbacks, and dispose() releases pending work. View2 lists the screen
 * updates a presenter can trigger; every one of them returns nothing.
 */
package com.evdanix.ai_class.ui_new.course_home.contract;

import com.evdanix.ai_class.entity.ClassBBSInfoBean;
import com.evdanix.ai_class.entity.ClassServiceAndStatusBean;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.MockExamPackBean;
import com.evdanix.ai_class.entity.NoticeBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.Map;

public interface CourseHomeContract {
	/**
	 * Every fetch returns at once, and results arrive later through the callbacks argument.
	 * fetchNotice and fetchNoticeText take a raw MVPModelCallbacks, so their result type is not
	 * checked at compile time.
	 */
	interface Model {
		void fetchClassShortInfo(int bigClassType, long classId, long skuId,MVPModelCallbacks<ClassShortInfo> callbacks);

		void fetchBbsInfo(long classId, int userId,int appTerminalType, MVPModelCallbacks<ClassBBSInfoBean> callbacks);

		void fetchServiceAndStatus(long orderId,long skuId, long classId, long userId, MVPModelCallbacks<ClassServiceAndStatusBean> callbacks);

		void fetchMockExamPack(long classId, long tag, long packId, MVPModelCallbacks<MockExamPackBean> callbacks);

		void fetchTextDowns(long classId, long courseId,MVPModelCallbacks<Map<Long, TextDownBean>> callbacks);

		void fetchNotice(int skuId,int classTypeId,int classId,int userId, MVPModelCallbacks callbacks);

		void fetchNoticeText(int classId,int bbsId,int page,int pageSize, MVPModelCallbacks callbacks);

		void fetchStatusText(long classId, long userId,long orderId,long skuId, MVPModelCallbacks<String> callbacks);

		void dispose();
	}

	/**
	 * Only showNotice takes an argument; the other methods are parameterless signals to show a
	 * state or refresh a section.
	 */
	interface View2 {
		void showChangeSubmitted();

		void showChangeRejected();

		void showDropoutSubmitted();

		void showUnboundPanel();

		void refreshAgreements();

		void refreshServices();

		void refreshMockExam();

        void refreshTextDown();

        void refreshBanners();

        void showValidityTip();

        void showBoundPanel();

        void addPrivilegeItem();

        void showNotice(NoticeBean noticeBean);

        void showDropoutRejected();

        void showRestudySubmitted();

        void showRestudyRejected();

        void showRestudyPassed();

        void markChangeProUp();

		void closeScreen();
	}
}
