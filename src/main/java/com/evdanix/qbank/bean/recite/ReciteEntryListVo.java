/*
 * Groups the recite entries of one AI exam point under aiPointName, with two counts beside the
 * list.
 */
package com.evdanix.qbank.bean.recite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Recite entries of one AI exam point.
 */
public class ReciteEntryListVo {
    private String aiPointName;
    /**
     * Both counts are stored values and aren't derived from reciteDetailList, so this class
     * doesn't keep them equal to the list's size or to how many of its entries are counted there.
     */
    private int chidEntryNum;
    private int chidEntryRemberNum;
    private List<ReciteDetailVo> reciteDetailList;

    public String getAiPointName() {
        return aiPointName;
    }

    public void setAiPointName(String aiPointName) {
        this.aiPointName = aiPointName;
    }

    public int getChidEntryNum() {
        return chidEntryNum;
    }

    public void setChidEntryNum(int chidEntryNum) {
        this.chidEntryNum = chidEntryNum;
    }

    public int getChidEntryRemberNum() {
        return chidEntryRemberNum;
    }

    public void setChidEntryRemberNum(int chidEntryRemberNum) {
        this.chidEntryRemberNum = chidEntryRemberNum;
    }

    public List<ReciteDetailVo> getReciteDetailList() {
        return reciteDetailList;
    }

    public void setReciteDetailList(List<ReciteDetailVo> reciteDetailList) {
        this.reciteDetailList = reciteDetailList;
    }
}
