/*
 * Carries the recite home's two counts beside the entry groups of each AI exam point. Both counts
 * are stored as given and not computed from reciteEntryList, so nothing here keeps them equal to
 * what the list holds.
 */
package com.evdanix.qbank.bean.recite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Recite home: collected and remembered counts and the entries.
 */
public class AiExampointListVo {
    private int reciteCollectNum;
    private int reciteRemberNum;
    /**
     * Each ReciteEntryListVo groups the ReciteDetailVo entries of one AI exam point under its
     * aiPointName.
     */
    private List<ReciteEntryListVo> reciteEntryList;

    public int getReciteCollectNum() {
        return reciteCollectNum;
    }

    public void setReciteCollectNum(int reciteCollectNum) {
        this.reciteCollectNum = reciteCollectNum;
    }

    public int getReciteRemberNum() {
        return reciteRemberNum;
    }

    public void setReciteRemberNum(int reciteRemberNum) {
        this.reciteRemberNum = reciteRemberNum;
    }

    public List<ReciteEntryListVo> getReciteEntryList() {
        return reciteEntryList;
    }

    public void setReciteEntryList(List<ReciteEntryListVo> reciteEntryList) {
        this.reciteEntryList = reciteEntryList;
    }
}
