package com.evdanix.video.view;

/**
 * The full-screen lecture list of the play screen; its adapter tells which rows are chapter
 * headers (they can't be picked).
 */
public class SelectListView {
    public interface PinnedSectionAdapter {
        boolean isChapterHeader(int position);
    }
}
