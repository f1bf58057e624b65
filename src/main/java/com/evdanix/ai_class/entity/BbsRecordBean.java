/*
 * Holds one forum record as plain fields, each with a getter and setter and no logic. Every value
 * is simply what was last set, or the Java default of 0, false or null.
 */
package com.evdanix.ai_class.entity;

public class BbsRecordBean {

    private long id;
    private String title;
    private int type;
    private int viewNum;
    /**
     * Uses a snake-case name, and its accessors match it as getCreate_time and setCreate_time,
     * unlike the camel-case fields around it.
     */
    private long create_time;
    private String creator;
    private int delType;
    private int classStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public int getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(int classStatus) {
        this.classStatus = classStatus;
    }

}
