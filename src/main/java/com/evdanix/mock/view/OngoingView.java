package com.evdanix.mock.view;

import com.evdanix.mock.entity.OpenMockExamListBean;

import java.util.List;

/**
 * A page that lists a class's ongoing mock exams (MockExamPresenter's OngoingView constructor).
 */
public interface OngoingView {

    /**
     * 0 loading, 1 content, 2 empty, 3 failed to load.
     */
    void showOngoingState(int state);

    void showOngoingMocks(List<OpenMockExamListBean> mocks);
}
