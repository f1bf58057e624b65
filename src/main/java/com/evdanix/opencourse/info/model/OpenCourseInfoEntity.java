/*
 * Holds the detail reply for one open class as a plain bean: a nested CourseLiveNewBean for the
 * class itself, the teacher's name, introduction and picture, a live status, and a list of
 * PastCoursesBean for earlier classes. OpenCourseApi.getOpenCourseInfo wraps this type in a
 * BaseModel. The outer type and CourseLiveNewBean have a getter and a setter per field, while
 * PastCoursesBean has getters only.
 */
package com.evdanix.opencourse.info.model;

import java.util.List;

/**
 * An open class as the detail page shows it: the class itself (courseLiveNew), the teacher (nick
 * name, head picture, introduction), the live state and the teacher's past classes.
 */
public class OpenCourseInfoEntity {
    /**
     * Null until set. Callers reading the title, time or booking numbers must check it first.
     */
    private CourseLiveNewBean courseLiveNew;
    private String nickName;
    private String introduct;
    private String headPic;
    /**
     * Defaults to 0 when the reply or a caller never sets it.
     */
    private int liveStatus;
    /**
     * May be null, and is never replaced by an empty list here, so code that loops over past
     * classes needs a null check.
     */
    private List<PastCoursesBean> pastCourses;

    public CourseLiveNewBean getCourseLiveNew() {
        return courseLiveNew;
    }

    public void setCourseLiveNew(CourseLiveNewBean courseLiveNew) {
        this.courseLiveNew = courseLiveNew;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIntroduct() {
        return introduct;
    }

    public void setIntroduct(String introduct) {
        this.introduct = introduct;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes what every
     * later call sees.
     */
    public List<PastCoursesBean> getPastCourses() {
        return pastCourses;
    }

    public void setPastCourses(List<PastCoursesBean> pastCourses) {
        this.pastCourses = pastCourses;
    }

    public static class CourseLiveNewBean {
        private String title;
        /**
         * A number kept apart from startTime, which is text; neither field is computed from the
         * other here.
         */
        private long startDate;
        private String startTime;
        /**
         * An int, whereas changeOpenClassNum in OpenCourseApi replies with a BaseModel<String>, so
         * a count taken from that reply must be parsed before setSubscribeCount can take it.
         */
        private int subscribeCount;
        /**
         * Stays 0 unless the reply or setSubscribeStatus sets it.
         */
        private int subscribeStatus;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getSubscribeCount() {
            return subscribeCount;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        public int getSubscribeStatus() {
            return subscribeStatus;
        }

        public void setSubscribeStatus(int subscribeStatus) {
            this.subscribeStatus = subscribeStatus;
        }
    }

    /**
     * No setters and no constructor arguments, so these fields can only be filled from outside by
     * a mechanism that writes private fields directly.
     */
    public static class PastCoursesBean {
        /**
         * An int, while liveRoomId, videoDownId and videoId are Strings, so comparing this id with
         * those needs a conversion.
         */
        private int id;
        private String startTime;
        private String endTime;
        private int videoType;
        private String liveRoomId;
        private String videoDownId;
        private String videoId;
        private String title;
        private String teacherName;

        public int getId() {
            return id;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getVideoType() {
            return videoType;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public String getVideoDownId() {
            return videoDownId;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getTitle() {
            return title;
        }

        public String getTeacherName() {
            return teacherName;
        }
    }
}
