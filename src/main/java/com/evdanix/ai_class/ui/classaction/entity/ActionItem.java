package com.evdanix.ai_class.ui.classaction.entity;

/**
 * One class activity of activity/getActivityList, shown by ActionsActivity: its title and the
 * page it opens. The code names no field of this reply; "title" and "url" are chosen.
 */
public class ActionItem {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
