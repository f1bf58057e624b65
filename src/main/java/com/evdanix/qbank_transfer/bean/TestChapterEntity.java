/*
 * A chapter node and the papers under it, as two plain beans. The outer entity owns the list of
 * nested PaperVoBean items, and both levels pass their values through their accessors without
 * checks.
 */
package com.evdanix.qbank_transfer.bean;

import java.util.ArrayList;

/**
 * 章节练习: a chapter and its papers.
 */
public class TestChapterEntity {
    private long id;
    private String name;
    private int difficulty;
    /**
     * An already formatted count string rather than a number, so it can be shown directly but not
     * compared or summed.
     */
    private String doCountString;
    /**
     * Stored separately from paperList. Nothing here keeps it equal to paperList.size(), so the
     * two can disagree.
     */
    private int childCount;
    /**
     * Null until setPaperList is called. The getter hands out this same list object, so changes a
     * caller makes to it show up in the entity.
     */
    private ArrayList<PaperVoBean> paperList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public String getDoCountString() {
        return doCountString;
    }

    public void setDoCountString(String doCountString) {
        this.doCountString = doCountString;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public ArrayList<PaperVoBean> getPaperList() {
        return paperList;
    }

    public void setPaperList(ArrayList<PaperVoBean> paperList) {
        this.paperList = paperList;
    }

    /**
     * One paper in the chapter. It repeats the chapter's id, name, difficulty and count fields and
     * adds the user's last attempt: status, attempt id and accuracy.
     */
    public static class PaperVoBean {
        private long id;
        private String name;
        private int difficulty;
        private String doCountString;
        private int lastDoStatus;
        private String lastDoUserPaperId;
        /**
         * Has a getter but no setter. Only code that writes the field directly, such as a
         * reflection-based deserializer, can fill it; otherwise it stays 0.0.
         */
        private double lastAccuracy;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public String getDoCountString() {
            return doCountString;
        }

        public void setDoCountString(String doCountString) {
            this.doCountString = doCountString;
        }

        public int getLastDoStatus() {
            return lastDoStatus;
        }

        public void setLastDoStatus(int lastDoStatus) {
            this.lastDoStatus = lastDoStatus;
        }

        public String getLastDoUserPaperId() {
            return lastDoUserPaperId;
        }

        public void setLastDoUserPaperId(String lastDoUserPaperId) {
            this.lastDoUserPaperId = lastDoUserPaperId;
        }

        public double getLastAccuracy() {
            return lastAccuracy;
        }

    }
}
