/*
 * Wraps the collected ReciteDetailVo entries of one exam point. Each entry carries its own
 * examPointId, entryId and whetherCollect value, and the list is null until set.
 */
package com.evdanix.qbank.bean.recite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collected entries of an exam point.
 */
public class ReciteCollectASVo {
    private List<ReciteDetailVo> reciteDetailList;

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }

    public void setReciteDetailList(List<ReciteDetailVo> reciteDetailList) {
        this.reciteDetailList = reciteDetailList;
    }
}
