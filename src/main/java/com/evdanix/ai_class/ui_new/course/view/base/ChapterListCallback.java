/*
 * Receives the loaded chapter list in a single call.
 */
package com.evdanix.ai_class.ui_new.course.view.base;

import com.evdanix.ai_class.entity.ChapterBean;

import java.util.List;

public interface ChapterListCallback {
    void onChaptersLoaded(List<ChapterBean> chapters);
}
