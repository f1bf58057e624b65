/*
 * Holds one course together with its chapter and lecture lists; the fields are public and also
 * reachable through getters and setters.
 */
package com.evdanix.video.bean;

/**
 * A course with its chapters and lectures as video/getVideoList returns it.
 */
public class Video {
    public Course course;
    public java.util.List<Chapters> chapters;
    public java.util.List<com.evdanix.videotransfer.entity.Lecture> lectures;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public java.util.List<Chapters> getChapters() {
        // Returns a fresh empty list when chapters is null, so callers can iterate without a null
        // check, but items added to that list are not stored. getLectures has no such fallback and
        // may return null.
        return chapters == null ? new java.util.ArrayList<Chapters>() : chapters;
    }

    public void setChapters(java.util.List<Chapters> chapters) {
        this.chapters = chapters;
    }

    public java.util.List<com.evdanix.videotransfer.entity.Lecture> getLectures() {
        return lectures;
    }

    public void setLectures(java.util.List<com.evdanix.videotransfer.entity.Lecture> lectures) {
        this.lectures = lectures;
    }

}
