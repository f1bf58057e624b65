/*
 * Holds a count and a list of top-level TitleEntity questions.
 */
package com.evdanix.qbank.bean.answer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wrong or favourite titles.
 */
public class WrongTopicNewsetEntity {
    /**
     * titleCount is a separate stored number, and nothing ties it to titles.size().
     */
    private int titleCount;
    private List<TitleEntity> titles;

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public List<TitleEntity> getTitles() {
        return titles;
    }

    public void setTitles(List<TitleEntity> titles) {
        this.titles = titles;
    }
}
