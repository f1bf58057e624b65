/*
 * Carries one chapter entry with its id, name, count and list of courses, each course held as a
 * nested CourseListBean. Both levels are plain fields with accessors and no logic, so every value
 * is exactly what a setter stored or its Java default.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

/**
 * One chapter of the class's wrong-question / collection list (classes/getWorkCollect) with its
 * courses.
 */
public class ClassChapterBeam {

    private int chapterId;
    private String chapterName;
    /**
     * This chapter-level count is stored on its own; nothing here sums or checks it against the
     * workNumber values of the courses.
     */
    private int workNumber;
    /**
     * Stays null until setCourseList is called, and the setter keeps the caller's list reference.
     */
    private List<CourseListBean> courseList;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getWorkNumber() {
        return workNumber;
    }

    public void setWorkNumber(int workNumber) {
        this.workNumber = workNumber;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * One course under a chapter; instances of this class are the elements of the chapter's
     * courseList.
     */
    public static class CourseListBean {
        private int courseId;
        private String courseName;
        private String courseUUID;
        /**
         * Kept as a String, while courseId is an int.
         */
        private String testPaperId;
        private int aiStatus;
        private int workNumber;
        /**
         * A plain mutable flag, false by default; no other member of this class reads or changes
         * it.
         */
        private boolean check;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseUUID() {
            return courseUUID;
        }

        public void setCourseUUID(String courseUUID) {
            this.courseUUID = courseUUID;
        }

        public String getTestPaperId() {
            return testPaperId;
        }

        public void setTestPaperId(String testPaperId) {
            this.testPaperId = testPaperId;
        }

        public int getAiStatus() {
            return aiStatus;
        }

        public void setAiStatus(int aiStatus) {
            this.aiStatus = aiStatus;
        }

        public int getWorkNumber() {
            return workNumber;
        }

        public void setWorkNumber(int workNumber) {
            this.workNumber = workNumber;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
