package com.evdanix.ai_class.ui.aiclass.other;

import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.CourseBean;

/**
 * A lesson row (or a chapter's homework row, without course) was tapped: action says what to open
 * (0 play, 2 courseware / homework, 4 chapter homework) and type which list posted it.
 */
public class ClassPlayEvent {

    private CourseBean course;
    private ChapterBean chapter;
    private int action;
    private int type;

    public ClassPlayEvent(CourseBean course, ChapterBean chapter, int action, int type) {
        this.course = course;
        this.chapter = chapter;
        this.action = action;
        this.type = type;
    }

    public ClassPlayEvent(ChapterBean chapter, int action, int type) {
        this(null, chapter, action, type);
    }

    public CourseBean getCourse() {
        return course;
    }

    public ChapterBean getChapter() {
        return chapter;
    }

    public int getAction() {
        return action;
    }

    public int getType() {
        return type;
    }
}
