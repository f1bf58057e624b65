package com.evdanix.mock.view;

import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.textdown.TextDownBean;

import java.util.List;
import java.util.Map;

/**
 * A page that lists a class's mock exams (MockExamPresenter's ExamView constructor).
 */
public interface ExamView {

    /**
     * 0 loading, 1 content, 3 empty or failed to load.
     */
    void showExamState(int state);

    /**
     * The exams with their download records keyed by exam id; both null when there is nothing to
     * show.
     */
    void showMockExams(List<ClassMockExamsBean> exams, Map<Long, TextDownBean> textDownMap);
}
