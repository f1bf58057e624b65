/*
 * Holds one course of a course list as read-only data: ten private fields, each exposed through a
 * getter with no setter, and the class is Serializable so an instance can be written with Java
 * serialization.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * A video course of the course list: ids, cover, counts and the permission the user needs
 * (userPermissionCode 2 = VIP course).
 */
public class VideoCourses implements Serializable {
    /**
     * No constructor or setter in this class assigns any field, so a fresh instance reads 0 for
     * every count and id and null for title and coverUrl until something outside the class writes
     * them.
     */
    private int courseId;
    private int type;
    private int userPermissionCode;
    private String title;
    private String coverUrl;
    private int zanNum;
    private int videoNum;
    private int studentsNum;
    private int lectureNum;
    private int chapterNum;

    public int getCourseId() {
        return courseId;
    }

    public int getType() {
        return type;
    }

    public int getUserPermissionCode() {
        return userPermissionCode;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getZanNum() {
        return zanNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getStudentsNum() {
        return studentsNum;
    }

    public int getLectureNum() {
        return lectureNum;
    }

    public int getChapterNum() {
        return chapterNum;
    }
}
