/*
 * Host activity callbacks for resume refresh, collapse progress, interview prompts and chapter
 * display.
 */
package com.evdanix.ai_class.ui_new.course.view.base;

public interface ClassBaseInteraction {
    void onResumeRefresh();
    void onScrollProgress(float offsetProgress);
    void onInterviewPrompt();
    void onChaptersDisplayed(); //章节刷新回调
}
