/*
 * Collects the data for one screen: video courses, a live-course entrance, a list of purchase
 * records, a MockConfig, counters for sign-in days and days to the exam, and three feature flags.
 * The class has no behaviour beyond getters and setters. The object fields and the list stay null
 * until set, so readers must handle null for each of them.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import com.android.duia.courses.model.PublicClassBean;
import com.android.duia.flash.model.CommodityBuyRecordBean;
import java.util.List;

public class FunCenterBean {

    private VideoCourses videoCourses;
    private PublicClassBean liveCourseEntrance;
    private List<CommodityBuyRecordBean> records;
    /**
     * The three flags all start false, so a bean built without calling their setters reports each
     * feature as absent.
     */
    private boolean hasForum = false;
    private boolean hasInspiration = false;
    private boolean openedSpecial = false;

    public MockConfig getMockConfig() {
        return mockConfig;
    }

    public void setMockConfig(MockConfig mockConfig) {
        this.mockConfig = mockConfig;
    }

    /**
     * Explicitly null until setMockConfig runs; getMockConfig returns it unchecked.
     */
    private MockConfig mockConfig = null;

    public VideoCourses getVideoCourses() {
        return videoCourses;
    }

    public void setVideoCourses(VideoCourses videoCourses) {
        this.videoCourses = videoCourses;
    }

    public PublicClassBean getLiveCourseEntrance() {
        return liveCourseEntrance;
    }

    public void setLiveCourseEntrance(PublicClassBean liveCourseEntrance) {
        this.liveCourseEntrance = liveCourseEntrance;
    }

    /**
     * @return the signDays
     */
    public int getSignDays() {
        return signDays;
    }

    /**
     * @param signDays the signDays to set
     */
    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    /**
     * Starts at -1 instead of Java's default 0, so a bean never given a value reports -1, while
     * signDays starts at 0.
     */
    private int date2Exam = -1;
    private int signDays = 0;


    /**
     * @return the date2Exam
     */
    public int getDate2Exam() {
        return date2Exam;
    }

    /**
     * @param date2Exam the date2Exam to set
     */
    public void setDate2Exam(int date2Exam) {
        this.date2Exam = date2Exam;
    }

    public List<CommodityBuyRecordBean> getRecords() {
        return records;
    }

    public void setRecords(List<CommodityBuyRecordBean> records) {
        this.records = records;
    }

    public boolean isHasForum() {
        return hasForum;
    }

    public void setHasForum(boolean hasForum) {
        this.hasForum = hasForum;
    }

    public boolean isHasInspiration() {
        return hasInspiration;
    }

    public void setHasInspiration(boolean hasInspiration) {
        this.hasInspiration = hasInspiration;
    }

    public boolean isOpenedSpecial() {
        return openedSpecial;
    }

    public void setOpenedSpecial(boolean openedSpecial) {
        this.openedSpecial = openedSpecial;
    }

}
