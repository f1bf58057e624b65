package com.evdanix.qbank.listener;

/**
 * A tap on a first-level row of the chapter list (onChapterClick) or the special list
 * (onItemClick) (missing class, written from its callers; each list implements its own method).
 */
public interface ChapterItemListener {
    default void onChapterClick(long id, int parentId) {
    }

    default void onItemClick(long id, int position) {
    }
}
