/*
 * Holds a user's serializable record of one class mock exam. MockExamModel.prepareMockExams
 * matches it to the exam whose id equals getMockId and attaches it there.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;

/**
 * The user's answer record of one mock exam. examStatus: 0 not started, 2 or 4 unfinished, 100
 * handed in (report).
 */
public class ClassMockExamRecordBean implements Serializable {

    private int mockId;//考试id
    private String userPaperId;
    private int examStatus;
    /**
     * Stored as a double, so fractional scores are kept.
     */
    private double score;

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
