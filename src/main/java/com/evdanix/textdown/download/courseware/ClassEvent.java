/*
 * Carries the class id of a class whose task list has been loaded.
 */
package com.evdanix.textdown.download.courseware;

public class ClassEvent {
    int classId;
    public int getClassId() {
        return classId;
    }
    public void setClassId(int classId) {
        this.classId = classId;
    }
}
