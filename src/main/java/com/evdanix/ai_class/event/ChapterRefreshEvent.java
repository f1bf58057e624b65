/*
 * Carries the data needed to refresh one chapter: user-info, homework and text-download lookup
 * maps, the chapter and audit-class ids, and optionally a chapter list. Each constructor stores
 * the references it is given without copying them, so a receiver sees any later change the sender
 * makes to those maps or that list. Fields a constructor does not take stay null, or 0 for the
 * ids, and the getters pass that null straight through, so readers must check before use.
 */
package com.evdanix.ai_class.event;

import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.HomeWorkEntity;
import com.evdanix.ai_class.entity.ScheduleUserInfoBean;
import com.evdanix.textdown.TextDownBean;

import java.util.List;
import java.util.Map;

/**
 * 描述: 刷新课次数据
 */
public class ChapterRefreshEvent {
    private Map<String, ScheduleUserInfoBean> beanMap;
    private Map<Integer, HomeWorkEntity> paperMap;
    private int chapterId;
    /**
     * Keyed by Long, unlike the String and Integer keys of the other two maps, so a lookup with an
     * Integer key will not find a matching entry.
     */
    private Map<Long,TextDownBean> textDownMap;
    private int auditClassId;
    private List<ChapterBean> listData;

    /**
     * Leaves listData null; use the six-argument form when a chapter list must travel with the
     * event.
     */
    public ChapterRefreshEvent(Map<String, ScheduleUserInfoBean> beanMap, Map<Integer, HomeWorkEntity> paperMap, Map<Long,TextDownBean> textDownMap, int chapterId, int auditClassId) {
        this.beanMap = beanMap;
        this.paperMap = paperMap;
        this.textDownMap=textDownMap;
        this.chapterId = chapterId;
        this.auditClassId=auditClassId;
    }
    public ChapterRefreshEvent(Map<String, ScheduleUserInfoBean> beanMap, Map<Integer, HomeWorkEntity> paperMap, Map<Long,TextDownBean> textDownMap, int chapterId, int auditClassId,List<ChapterBean> listData) {
        this.beanMap = beanMap;
        this.paperMap = paperMap;
        this.textDownMap=textDownMap;
        this.chapterId = chapterId;
        this.auditClassId=auditClassId;
        this.listData=listData;
    }

    /**
     * Leaves beanMap and paperMap null, so getBeanMap and getPaperMap return null for events built
     * here.
     */
    public ChapterRefreshEvent(Map<Long,TextDownBean> textDownMap,int chapterId, int auditClassId,List<ChapterBean> listData) {
        this.textDownMap=textDownMap;
        this.chapterId = chapterId;
        this.auditClassId=auditClassId;
        this.listData=listData;
    }

    public Map<String, ScheduleUserInfoBean> getBeanMap() {
        return beanMap;
    }

    public void setBeanMap(Map<String, ScheduleUserInfoBean> beanMap) {
        this.beanMap = beanMap;
    }

    public Map<Integer, HomeWorkEntity> getPaperMap() {
        return paperMap;
    }

    public void setPaperMap(Map<Integer, HomeWorkEntity> paperMap) {
        this.paperMap = paperMap;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public Map<Long, TextDownBean> getTextDownMap() {
        return textDownMap;
    }

    public void setTextDownMap(Map<Long, TextDownBean> textDownMap) {
        this.textDownMap = textDownMap;
    }

    public int getAuditClassId() {
        return auditClassId;
    }

    public void setAuditClassId(int auditClassId) {
        this.auditClassId = auditClassId;
    }

    /**
     * Returns null, not an empty list, when the five-argument constructor built the event and
     * setListData was never called.
     */
    public List<ChapterBean> getListData() {
        return listData;
    }

    public void setListData(List<ChapterBean> listData) {
        this.listData = listData;
    }
}
