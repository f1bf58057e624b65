/*
 * Bundles two lists returned together: exam entries as MockExamBean and per-paper results as
 * MockExamRecordBean. The getters return whatever was set, so either list is null until its setter
 * runs.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

public class MockExamPackBean {

    private List<MockExamBean> classMockExams;
    private List<MockExamRecordBean> classMockExamRecord;

    public List<MockExamBean> getClassMockExams() {
        return classMockExams;
    }

    public void setClassMockExams(List<MockExamBean> classMockExams) {
        this.classMockExams = classMockExams;
    }

    public List<MockExamRecordBean> getClassMockExamRecord() {
        return classMockExamRecord;
    }

    public void setClassMockExamRecord(List<MockExamRecordBean> classMockExamRecord) {
        this.classMockExamRecord = classMockExamRecord;
    }

}
