/*
 * Pairs a MockExamBean with an optional TextDownBean and a boolean flag, all fixed at
 * construction.
 */
package com.evdanix.ai_class.ui_new.course_home.entity;

import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.textdown.TextDownBean;

public class MockExamItem {
    private MockExamBean mockExam;
    private TextDownBean textDown;
    private boolean flag;

    /**
     * This constructor leaves textDown null, so callers of getTextDown() must handle null.
     */
    public MockExamItem(MockExamBean mockExam, boolean flag) {
        this.mockExam = mockExam;
        this.flag = flag;
    }

    public MockExamItem(MockExamBean mockExam, TextDownBean textDown, boolean flag) {
        this.mockExam = mockExam;
        this.textDown = textDown;
        this.flag = flag;
    }

    public MockExamBean getMockExam() {
        return mockExam;
    }

    public TextDownBean getTextDown() {
        return textDown;
    }

    public boolean isFlag() {
        return flag;
    }
}
