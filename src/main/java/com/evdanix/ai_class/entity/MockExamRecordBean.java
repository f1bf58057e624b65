/*
 * Holds one exam paper record whose JSON keys are the single letters a to i, mapped onto readable
 * fields by Gson's @SerializedName. Getters and setters pass values through unchanged, so unlike
 * several sibling beans the string getters here can return null.
 */
package com.evdanix.ai_class.entity;

import com.google.gson.annotations.SerializedName;

public class MockExamRecordBean {

    /**
     * Gson reads and writes each field under its annotation letter, not its Java name. Renaming a
     * field keeps the mapping, but changing a letter breaks it. A key missing from the JSON leaves
     * the field at 0 or null.
     */
    @SerializedName("a")
    private int id;//试卷id
    @SerializedName("b")
    private String paperId;//试卷mongoId
    @SerializedName("c")
    private int mockId;//考试id
    @SerializedName("d")
    private String paperName;//试卷名称
    @SerializedName("e")
    private int paperStatus;//是否交卷
    /**
     * score is a double, so a fractional value such as 87.5 is kept as is.
     */
    @SerializedName("f")
    private double score;
    @SerializedName("g")
    private int writeStatus;//是否批阅
    @SerializedName("h")
    private String userPaperId;
    @SerializedName("i")
    private int answerMode;//答题方式

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getPaperStatus() {
        return paperStatus;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getWriteStatus() {
        return writeStatus;
    }

    public void setWriteStatus(int writeStatus) {
        this.writeStatus = writeStatus;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public int getAnswerMode() {
        return answerMode;
    }

    public void setAnswerMode(int answerMode) {
        this.answerMode = answerMode;
    }
}
