package com.evdanix.qbank.bean.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Report of a done paper.
 */
public class ReportEntity {
    private double correct;
    private int count;
    private int rightCount;
    private double score;
    private Correc correc;
    private List<PointInfos> pointInfos;
    private List<PointInfoForAi> pointInfoForAi;

    public double getCorrect() {
        return correct;
    }

    public void setCorrect(double correct) {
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

    public static class Correc {
        private double correct;

        public double getCorrect() {
            return correct;
        }

        public void setCorrect(double correct) {
            this.correct = correct;
        }
    }

    public static class PointInfos {
        private String pointName;
        private Map<String,Object> hasNumberMap;

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public Map<String,Object> getHasNumberMap() {
            return hasNumberMap;
        }

        public void setHasNumberMap(Map<String,Object> hasNumberMap) {
            this.hasNumberMap = hasNumberMap;
        }
    }

    public static class PointInfoForAi {
        private String pointName;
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
    }
}
