/*
 * Describes one paper: its name, status, user paper id, time and count figures, the question
 * groups in titleTypes, and the per-group entries in typeScore. All members are plain fields with
 * getters and setters, with no checks and no derived values.
 */
package com.evdanix.qbank.bean.answer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A paper with its title groups and the user's state on it.
 */
public class PaperEntity {
    private String name;
    private int status;
    private String userPaperId;
    /**
     * useTime and totalTime are two separate long values; neither is computed from the other or
     * from the titles.
     */
    private long useTime;
    /**
     * totalCount and errorCount are stored as given and are not recomputed from the titles in
     * titleTypes, so they can differ from a count of those lists.
     */
    private int totalCount;
    private int errorCount;
    private int modelType;
    /**
     * titleTypes and typeScore share the element type TitleTypeEntity, and each list stays null
     * until it is set.
     */
    private List<TitleTypeEntity> titleTypes;
    private long totalTime;
    private double totalScore;
    private List<TitleTypeEntity> typeScore;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public List<TitleTypeEntity> getTitleTypes() {
        return titleTypes;
    }

    public void setTitleTypes(List<TitleTypeEntity> titleTypes) {
        this.titleTypes = titleTypes;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public List<TitleTypeEntity> getTypeScore() {
        return typeScore;
    }

    public void setTypeScore(List<TitleTypeEntity> typeScore) {
        this.typeScore = typeScore;
    }
}
