/*
 * A Serializable summary of another class: two int ids, a class number, a schedule UUID string, a
 * date string and a username. Every value is stored exactly as set, with no parsing of classDate
 * and no check of the UUID format.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

public class OtherClassBean implements Serializable {

    /**
     * classId and classScheduleId are separate ints, both 0 until set, and nothing here ties one
     * to the other.
     */
    private int classId;
    private int classScheduleId;
    private String classNo;
    private String baseScheduleUuid;
    private String classDate;
    private String username;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassScheduleId() {
        return classScheduleId;
    }

    public void setClassScheduleId(int classScheduleId) {
        this.classScheduleId = classScheduleId;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getBaseScheduleUuid() {
        return baseScheduleUuid;
    }

    public void setBaseScheduleUuid(String baseScheduleUuid) {
        this.baseScheduleUuid = baseScheduleUuid;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
