/*
 * Groups the questions of one kind under a type name and a tiJudge text. It is the element type of
 * PaperEntity's titleTypes and typeScore lists.
 */
package com.evdanix.qbank.bean.answer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A group of titles of one question type.
 */
public class TitleTypeEntity {
    private String typeName;
    private String tiJudge;
    private List<TitleEntity> titles;
    /**
     * bigTitleType has a getter but no setter, so code outside the class can read it but cannot
     * change it through this class.
     */
    private int bigTitleType;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTiJudge() {
        return tiJudge;
    }

    public void setTiJudge(String tiJudge) {
        this.tiJudge = tiJudge;
    }

    public List<TitleEntity> getTitles() {
        return titles;
    }

    public void setTitles(List<TitleEntity> titles) {
        this.titles = titles;
    }

    public int getBigTitleType() {
        return bigTitleType;
    }
}
