/*
 * Carries a list of chapters plus an int type tag; the list may be null inside the event, but
 * getChapterBeanList never returns null.
 */
package com.evdanix.ai_class.event;

import com.evdanix.ai_class.entity.ChapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新课次 event
 */
public class EventRefreshChapter {
    private List<ChapterBean> chapterBeanList;
    private int type;

    public EventRefreshChapter(List<ChapterBean> chapterBeanList, int type){
        this.chapterBeanList = chapterBeanList;
        this.type = type;
    }

    public List<ChapterBean> getChapterBeanList() {
        // A null list yields a fresh empty ArrayList on each call, so items added to that result
        // are not kept in the event.
        if (chapterBeanList == null) {
            return new ArrayList<>();
        }
        return chapterBeanList;
    }

    public void setChapterBeanList(List<ChapterBean> chapterBeanList) {
        this.chapterBeanList = chapterBeanList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
