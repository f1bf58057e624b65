package com.evdanix.ai_class.event;

/**
 * Sticky event posted after a watch record was saved: the chapter list of that class refreshes
 * its progress.
 */
public class EventRecordRefreshMsg {

    private final int classId;
    private final String chapterName;

    public EventRecordRefreshMsg(int classId, String chapterName) {
        this.classId = classId;
        this.chapterName = chapterName;
    }

    public int getClassId() {
        return classId;
    }

    public String getChapterName() {
        return chapterName;
    }
}
