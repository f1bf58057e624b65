package com.evdanix.mock.view;

import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.textdown.TextDownBean;

import java.util.Map;

/**
 * A page that shows one open mock exam (MockExamPresenter's MockView constructor).
 */
public interface MockView {

    /**
     * 0 loading, 1 content, 3 failed to load.
     */
    void showMockState(int state);

    /**
     * The mock exam has ended: the page closes.
     */
    void closeMockPage();

    void showOpenMockExam(OpenMockExamBean openMockExam, Map<Long, TextDownBean> textDownMap);

    void showMockProgress(Integer progress);

    void onReportStatusSuccess();
}
