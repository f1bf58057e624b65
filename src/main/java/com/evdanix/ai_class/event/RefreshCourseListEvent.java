/*
 * Event carrying a single refresh flag, set once in the constructor and never changed.
 */
package com.evdanix.ai_class.event;

public class RefreshCourseListEvent {

    private final boolean refresh;

    public RefreshCourseListEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
