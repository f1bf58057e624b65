/*
 * Describes one practice record with its ids, type codes, status, time, counts and names. All
 * members are plain fields with getters and setters. No value is derived or checked, and the
 * numeric codes are kept exactly as received.
 */
package com.evdanix.qbank.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One done paper in the practice records.
 */
public class QuestionRecordEntity {
    private long id;
    private int type;
    /**
     * doStatus, type and modelType are raw int codes; this class does not define what their values
     * mean.
     */
    private int doStatus;
    /**
     * The paper is referred to by a String id, while the record's own id is a long.
     */
    private String doUserPaperId;
    private int modelType;
    private long doTime;
    /**
     * errorNums and totalNums are stored separately, and nothing keeps errorNums at or below
     * totalNums. No ratio is stored: for 5 wrong of 20 the reader works out 5 / 20 itself and must
     * guard against totalNums being 0.
     */
    private int errorNums;
    private int totalNums;
    private String paperName;
    private String paperTypeName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public void setDoStatus(int doStatus) {
        this.doStatus = doStatus;
    }

    public String getDoUserPaperId() {
        return doUserPaperId;
    }

    public void setDoUserPaperId(String doUserPaperId) {
        this.doUserPaperId = doUserPaperId;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public long getDoTime() {
        return doTime;
    }

    public void setDoTime(long doTime) {
        this.doTime = doTime;
    }

    public int getErrorNums() {
        return errorNums;
    }

    public void setErrorNums(int errorNums) {
        this.errorNums = errorNums;
    }

    public int getTotalNums() {
        return totalNums;
    }

    public void setTotalNums(int totalNums) {
        this.totalNums = totalNums;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperTypeName() {
        return paperTypeName;
    }

    public void setPaperTypeName(String paperTypeName) {
        this.paperTypeName = paperTypeName;
    }
}
