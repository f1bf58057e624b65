package com.evdanix.mock.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of classes/classMockExam: the class's mock exams and the user's records for them as two
 * lists; MockExamModel.prepareMockExams links each record to its exam by mock id.
 */
public class MockExamBean implements Serializable {

    private List<ClassMockExamsBean> classMockExams;
    private List<ClassMockExamRecordBean> classMockExamRecord;

    public List<ClassMockExamsBean> getClassMockExams() {
        return classMockExams;
    }

    public void setClassMockExams(List<ClassMockExamsBean> classMockExams) {
        this.classMockExams = classMockExams;
    }

    public List<ClassMockExamRecordBean> getClassMockExamRecord() {
        return classMockExamRecord;
    }

    public void setClassMockExamRecord(List<ClassMockExamRecordBean> classMockExamRecord) {
        this.classMockExamRecord = classMockExamRecord;
    }
}
