/*
 * Identifies one interview record by class, interview and student IDs, all kept as strings, plus
 * an int type. It is Serializable without a serialVersionUID, so the JVM derives one from the
 * class shape.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

public class ClassInterViewBean implements Serializable {

    /**
     * class_interview_id 面试的试题id
     * type 0 已完成 1 进行中 2 已预约
     */

    private String classId;
    private String classInterviewId;
    private String classInterviewStudentId;
    /**
     * Defaults to 0 when never set, the same value as the first listed state, so an unset bean
     * cannot be told apart from that state.
     */
    private int type;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassInterviewId() {
        return classInterviewId;
    }

    public void setClassInterviewId(String classInterviewId) {
        this.classInterviewId = classInterviewId;
    }

    public String getClassInterviewStudentId() {
        return classInterviewStudentId;
    }

    public void setClassInterviewStudentId(String classInterviewStudentId) {
        this.classInterviewStudentId = classInterviewStudentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
