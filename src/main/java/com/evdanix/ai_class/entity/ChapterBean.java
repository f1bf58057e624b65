/*
 * Describes one chapter with its course list and supports Java serialization; serializing succeeds
 * only if every CourseBean in the list is itself serializable.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterBean implements Serializable {
    int chapterId;
    boolean chapterIsBuy;//章节是否已购买
    String chapterName;
    int aiStatus;//	大纲对应的章节是否是ai章节
    List<CourseBean> courseList;
    int QBankState;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public boolean isChapterIsBuy() {
        return chapterIsBuy;
    }

    public void setChapterIsBuy(boolean chapterIsBuy) {
        this.chapterIsBuy = chapterIsBuy;
    }

    public String getChapterName() {
        // Substitutes an empty string for null, so callers can display or compare the name without
        // a null check.
        return chapterName==null?"":chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<CourseBean> getCourseList() {
        // A null list yields a fresh ArrayList on each call, so items added to that result are not
        // kept; only a non-null list passed to setCourseList is shared.
        return courseList==null?new ArrayList<>():courseList;
    }

    public void setCourseList(List<CourseBean> courseList) {
        this.courseList = courseList;
    }

    public int getAiStatus() {
        return aiStatus;
    }

    public void setAiStatus(int aiStatus) {
        this.aiStatus = aiStatus;
    }

    public int getQBankState() {
        return QBankState;
    }

    public void setQBankState(int QBankState) {
        this.QBankState = QBankState;
    }
}
