/*
 * Identifies one recite entry by entryId and the examPointId it belongs to, plus an int
 * whetherCollect value. All three fields are primitives, so an unset field reads as 0 rather than
 * null.
 */
package com.evdanix.qbank.bean.recite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One recite entry.
 */
public class ReciteDetailVo {
    /**
     * Held as an int, not a boolean, and its value isn't range-checked here.
     */
    private int whetherCollect;
    private long entryId;
    private long examPointId;

    public int getWhetherCollect() {
        return whetherCollect;
    }

    public void setWhetherCollect(int whetherCollect) {
        this.whetherCollect = whetherCollect;
    }

    public long getEntryId() {
        return entryId;
    }

    public void setEntryId(long entryId) {
        this.entryId = entryId;
    }

    public long getExamPointId() {
        return examPointId;
    }

    public void setExamPointId(long examPointId) {
        this.examPointId = examPointId;
    }
}
