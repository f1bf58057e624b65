/*
 * Wraps the list of collected exam points, each a ReciteCollectListItemVo with its threePointName
 * and threePointId; the list stays null until set.
 */
package com.evdanix.qbank.bean.recite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collected exam points.
 */
public class AiCollectListVo {
    private List<ReciteCollectListItemVo> reciteCollectList;

    public List<ReciteCollectListItemVo> getReciteCollectList() {
        return reciteCollectList;
    }

    public void setReciteCollectList(List<ReciteCollectListItemVo> reciteCollectList) {
        this.reciteCollectList = reciteCollectList;
    }
}
