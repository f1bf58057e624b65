/*
 * Holds one record of paper and mock fields with identifiers in mixed types. mockId and paperId
 * are long, subId and skuId are int, and sid and doUserPaperId are String. It also has two status
 * codes, a score as text and a correctness value as a double. Every accessor passes values through
 * unchanged; defaults are 0, 0.0 or null.
 */
package com.evdanix.ai_class.entity;

public class ClassLearnTkuBean {
    private String doTitleTime;
    private long mockId;
    private String mockName;
    /**
     * A long, whereas doTitleTime is a string, so the two times are stored in different forms and
     * are not converted here.
     */
    private long reportTime;
    private int subId;
    private int paperType;
    /**
     * Separate from status below; each is set on its own, and setting one never changes the other.
     */
    private int doStatus;
    private String paperName;
    private String doUserPaperId;

    public String getDoUserPaperId() {
        return doUserPaperId;
    }

    public void setDoUserPaperId(String doUserPaperId) {
        this.doUserPaperId = doUserPaperId;
    }

    /**
     * Declared after the doUserPaperId accessors, but these are ordinary instance fields;
     * declaration order does not affect access.
     */
    private int skuId;
    private long paperId;
    private String sid;
    private int status;
    /**
     * A double with no enforced range, while userScore is a string, so comparing scores
     * numerically needs parsing first.
     */
    private double correct;
    private String userScore;

    public String getDoTitleTime() {
        return doTitleTime;
    }

    public void setDoTitleTime(String doTitleTime) {
        this.doTitleTime = doTitleTime;
    }

    public long getMockId() {
        return mockId;
    }

    public void setMockId(long mockId) {
        this.mockId = mockId;
    }

    public String getMockName() {
        return mockName;
    }

    public void setMockName(String mockName) {
        this.mockName = mockName;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public void setDoStatus(int doStatus) {
        this.doStatus = doStatus;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getCorrect() {
        return correct;
    }

    public void setCorrect(double correct) {
        this.correct = correct;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
