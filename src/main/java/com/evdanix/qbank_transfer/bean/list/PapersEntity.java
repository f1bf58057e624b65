/*
 * A paper list together with the cities it can be filtered by, both held as plain lists. The
 * nested Papers type has the same fields and accessors as TestChapterEntity.PaperVoBean, apart
 * from lastAccuracy.
 */
package com.evdanix.qbank_transfer.bean.list;

import java.util.ArrayList;

/**
 * 试卷列表 (past and predicted papers) and the cities to filter them by.
 */
public class PapersEntity {
    /**
     * Null until setPapers is called. The getter returns the held list itself, not a copy, so
     * callers that modify it modify the entity.
     */
    private ArrayList<Papers> papers;
    /**
     * Set independently of papers, so one list may be present while the other is still null.
     */
    private ArrayList<TerrainEntity> cities;

    public ArrayList<Papers> getPapers() {
        return papers;
    }

    public void setPapers(ArrayList<Papers> papers) {
        this.papers = papers;
    }

    public ArrayList<TerrainEntity> getCities() {
        return cities;
    }

    public void setCities(ArrayList<TerrainEntity> cities) {
        this.cities = cities;
    }

    /**
     * One paper entry. Its doCountString is preformatted text, and its last-attempt fields
     * describe the user's most recent try.
     */
    public static class Papers {
        private long id;
        private String name;
        private int difficulty;
        private String doCountString;
        private int lastDoStatus;
        /**
         * A String, so it is null when never set. It pairs with lastDoStatus to resume or review
         * the last attempt.
         */
        private String lastDoUserPaperId;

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

    }
}
