package com.evdanix.ai_class.ui.home.event;

/**
 * Posted when an expired class was deleted from "my classes".
 */
public class DelPastClassEvent {

    private final long classId;

    public DelPastClassEvent(long classId) {
        this.classId = classId;
    }

    public long getClassId() {
        return classId;
    }
}
