/*
 * Holds the result of one answered paper: overall counts, rate and score, a tree of knowledge
 * points with question counts and before/after rates, per-point AI figures and, for mock exams,
 * the rank data. Nothing is computed or checked here, so counts, rates and flags keep the values
 * they are given, and a field never set reads as 0, false or null. Screens read it through the
 * getters, and the nested types are static, so each can be built on its own.
 */
package com.evdanix.qbank.bean.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Report of a done paper.
 */
public class ReportEntity {
    /**
     * Kept apart from correc.correct, and neither is derived from rightCount and count.
     */
    private float correct;
    /**
     * rightCount isn't checked against count: count 20 with rightCount 15 is stored as it is, and
     * no rate is worked out from the pair.
     */
    private int count;
    private int rightCount;
    /**
     * A double, so a fractional score such as 87.5 is kept whole.
     */
    private double score;
    private Correc correc;
    /**
     * The top level of a PointInfos tree; each node may hold a children list of its own.
     */
    private List<PointInfos> pointInfos;
    /**
     * A flat list with one PointInfoForAi per point and no children.
     */
    private List<PointInfoForAi> pointInfoForAi;
    /**
     * The paper id is held as a String, not a number.
     */
    private String paperId;
    private String paperName;
    /** Mock exams: the user's rank, the mock's figures and the top of the rank list. */
    private int rank;
    /**
     * Null for a report whose bigData was never set, as rankList is; rank then reads 0.
     */
    private MockBigDataVo bigData;
    private List<MockListUserInfoVo> rankList;

    public float getCorrect() {
        return correct;
    }

    public void setCorrect(float correct) {
        this.correct = correct;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public Correc getCorrec() {
        return correc;
    }

    public void setCorrec(Correc correc) {
        this.correc = correc;
    }

    public List<PointInfos> getPointInfos() {
        return pointInfos;
    }

    public void setPointInfos(List<PointInfos> pointInfos) {
        this.pointInfos = pointInfos;
    }

    public List<PointInfoForAi> getPointInfoForAi() {
        return pointInfoForAi;
    }

    public void setPointInfoForAi(List<PointInfoForAi> pointInfoForAi) {
        this.pointInfoForAi = pointInfoForAi;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public MockBigDataVo getBigData() {
        return bigData;
    }

    public void setBigData(MockBigDataVo bigData) {
        this.bigData = bigData;
    }

    public List<MockListUserInfoVo> getRankList() {
        return rankList;
    }

    public void setRankList(List<MockListUserInfoVo> rankList) {
        this.rankList = rankList;
    }

    /**
     * Wraps a single correct value of its own.
     */
    public static class Correc {
        private float correct;

        public float getCorrect() {
            return correct;
        }

        public void setCorrect(float correct) {
            this.correct = correct;
        }
    }

    public static class PointInfos {
        private String pointName;
        private HasNumberMap hasNumberMap;
        /**
         * Has the same type as its parent, so the tree can nest to any depth; walking it means
         * following children, which may be null or empty.
         */
        private List<PointInfos> children;
        private int fluctuate;
        /**
         * Both rates are stored as received and fluctuate isn't worked out from them here, so the
         * three agree only as far as whoever fills them makes them.
         */
        private float beforeAccuracRate;
        private float afterAccuracRate;

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public HasNumberMap getHasNumberMap() {
            return hasNumberMap;
        }

        public void setHasNumberMap(HasNumberMap hasNumberMap) {
            this.hasNumberMap = hasNumberMap;
        }

        public List<PointInfos> getChildren() {
            return children;
        }

        public void setChildren(List<PointInfos> children) {
            this.children = children;
        }

        /** -1 fell, 0 unchanged, 1 rose (the power report's arrow). */
        public int getFluctuate() {
            return fluctuate;
        }

        public void setFluctuate(int fluctuate) {
            this.fluctuate = fluctuate;
        }

        public float getBeforeAccuracRate() {
            return beforeAccuracRate;
        }

        public void setBeforeAccuracRate(float beforeAccuracRate) {
            this.beforeAccuracRate = beforeAccuracRate;
        }

        public float getAfterAccuracRate() {
            return afterAccuracRate;
        }

        public void setAfterAccuracRate(float afterAccuracRate) {
            this.afterAccuracRate = afterAccuracRate;
        }
    }

    /** Questions of a knowledge point in the paper and how many were answered right. */
    public static class HasNumberMap {
        /**
         * With totleCount 5 and rightCount 3, three of the point's five questions were right;
         * rightCount isn't capped at totleCount here.
         */
        private int totleCount;
        private int rightCount;

        public int getTotleCount() {
            return totleCount;
        }

        public void setTotleCount(int totleCount) {
            this.totleCount = totleCount;
        }

        public int getRightCount() {
            return rightCount;
        }

        public void setRightCount(int rightCount) {
            this.rightCount = rightCount;
        }
    }

    public static class PointInfoForAi {
        private String pointName;
        /**
         * Stored as an int without any range check.
         */
        private int grasp;

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public int getGrasp() {
            return grasp;
        }

        public void setGrasp(int grasp) {
            this.grasp = grasp;
        }

        /** 0 never smiled, -1 sad face, 1 smiling face. */
        private int smilingFace;
        /** 0 easy, 1 medium, 2 hard. */
        private int difficulty;
        /**
         * Separate from difficulty and not derived from it; nothing in this class limits it to the
         * 0 to 2 range of difficulty.
         */
        private int nextDifficulty;
        private int stage;
        private int portion;
        /**
         * Reads false when never set.
         */
        private boolean allMaster;

        public int getSmilingFace() {
            return smilingFace;
        }

        public void setSmilingFace(int smilingFace) {
            this.smilingFace = smilingFace;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public int getNextDifficulty() {
            return nextDifficulty;
        }

        public void setNextDifficulty(int nextDifficulty) {
            this.nextDifficulty = nextDifficulty;
        }

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public int getPortion() {
            return portion;
        }

        public void setPortion(int portion) {
            this.portion = portion;
        }

        public boolean isAllMaster() {
            return allMaster;
        }

        public void setAllMaster(boolean allMaster) {
            this.allMaster = allMaster;
        }
    }
}
