package com.evdanix.ssx.lib_common.ssx.holder;

/**
 * A question-bank chapter to open: level 1 = a chapter, 2 = all chapters (chapterId -1).
 */
public class ChapterTarget {
    private final int level;
    private final long chapterId;

    public ChapterTarget(int level, long chapterId) {
        this.level = level;
        this.chapterId = chapterId;
    }

    public int getLevel() {
        return level;
    }

    public long getChapterId() {
        return chapterId;
    }
}
