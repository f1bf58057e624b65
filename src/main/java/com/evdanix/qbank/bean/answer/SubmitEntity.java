/*
 * Collects what is sent when a paper is submitted: channel and device id, exam and paper type
 * codes, total time, the user paper id, an open map of extra parameters, and one entry per
 * answered question. The nested TitleEntity holds each answer. The object is filled through
 * setters and holds no logic.
 */
package com.evdanix.qbank.bean.answer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers of a paper sent on submit.
 */
public class SubmitEntity {
    /**
     * Every field starts empty (null strings, 0 numbers, null map and list), and nothing here
     * fills in defaults, so each value has to be set before the object is used.
     */
    private String channel;
    private String deviceId;
    private int examType;
    private int type;
    private long useTime;
    private String userPaperId;
    /**
     * Values are typed Object, so any kind of extra value fits; the map itself is null until set.
     */
    private Map<String,Object> extParams;
    private List<TitleEntity> titles;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public Map<String,Object> getExtParams() {
        return extParams;
    }

    public void setExtParams(Map<String,Object> extParams) {
        this.extParams = extParams;
    }

    public List<TitleEntity> getTitles() {
        return titles;
    }

    public void setTitles(List<TitleEntity> titles) {
        this.titles = titles;
    }

    /**
     * Inside SubmitEntity this nested class hides the top-level TitleEntity. It has the same
     * fields as CollectEntity.TitleEntity but is a separate type, so values move between the two
     * only field by field.
     */
    public static class TitleEntity {
        private long titleId;
        private List<String> answers;
        private long useTime;
        /**
         * These fields are boxed, so null marks an unset score or result, and unboxing a null one
         * throws NullPointerException.
         */
        private Double score;
        private Integer isRight;

        public long getTitleId() {
            return titleId;
        }

        public void setTitleId(long titleId) {
            this.titleId = titleId;
        }

        public List<String> getAnswers() {
            return answers;
        }

        public void setAnswers(List<String> answers) {
            this.answers = answers;
        }

        public long getUseTime() {
            return useTime;
        }

        public void setUseTime(long useTime) {
            this.useTime = useTime;
        }

        public Double getScore() {
            return score;
        }

        public void setScore(Double score) {
            this.score = score;
        }

        public Integer getIsRight() {
            return isRight;
        }

        public void setIsRight(Integer isRight) {
            this.isRight = isRight;
        }
    }
}
