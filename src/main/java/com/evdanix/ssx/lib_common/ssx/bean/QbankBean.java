/*
 * Gathers the question-bank card's data in three lists: chapters, past papers and percentage
 * strings. Each list has its own getter and setter, and nothing here links their lengths or order.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The home question-bank card: the chapter practice, the past papers (jmyt) and their hit rates.
 */
public class QbankBean implements Serializable {
    private List<TestChapterEntity> chapter;
    private List<PapersEntity.Papers> jmyt;
    /**
     * Percentages are kept as strings, so any number formatting is up to the producer and the
     * screen.
     */
    private List<String> percentage;

    public List<TestChapterEntity> getChapter() {
        return chapter;
    }

    public void setChapter(List<TestChapterEntity> chapter) {
        this.chapter = chapter;
    }

    public List<PapersEntity.Papers> getJmyt() {
        return jmyt;
    }

    public void setJmyt(List<PapersEntity.Papers> jmyt) {
        this.jmyt = jmyt;
    }

    public List<String> getPercentage() {
        return percentage;
    }

    public void setPercentage(List<String> percentage) {
        this.percentage = percentage;
    }
}
