/*
 * Names one collected exam point by threePointName and threePointId.
 */
package com.evdanix.qbank.bean.recite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A collected exam point.
 */
public class ReciteCollectListItemVo {
    private String threePointName;
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long threePointId;

    public String getThreePointName() {
        return threePointName;
    }

    public void setThreePointName(String threePointName) {
        this.threePointName = threePointName;
    }

    public long getThreePointId() {
        return threePointId;
    }

    public void setThreePointId(long threePointId) {
        this.threePointId = threePointId;
    }
}
