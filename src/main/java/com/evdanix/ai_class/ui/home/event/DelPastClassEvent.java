package com.evdanix.ai_class.ui.home.event;

/**
 * Posted when an expired class was deleted from "my classes".
 */
public class DelPastClassEvent {

    private final int classId;

    public DelPastClassEvent(int classId) {
        this.classId = classId;
    }

    public int getClassId() {
        return classId;
    }
}
