/*
 * Immutable slot holding an id, a name, and start and end times as longs, all set in the
 * constructor. The constructor does not check that startTime comes before endTime.
 */
package com.evdanix.ssx.lib_common.ssx.holder;

public class ScheduleSlot {
    private int id;
    private String name;
    private long startTime;
    private long endTime;

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public ScheduleSlot(int id, String name, long startTime, long endTime) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }
}
