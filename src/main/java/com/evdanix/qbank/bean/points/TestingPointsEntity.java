/*
 * Models a tree of points. Each node has an id, a name, a star count, a last status code and done
 * and total question counts, and its children sit in childPoints, which holds objects of this same
 * class. Besides this data it carries two flags for the screen, the expand state and the export
 * PDF state, which change only through their setters.
 */
package com.evdanix.qbank.bean.points;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Exam point (three levels) with stars and practice state.
 */
public class TestingPointsEntity {
    private long id;
    private String name;
    private int starNum;
    private int lastDoStatus;
    /**
     * doTitleCount and titleCount are kept separately: a node with 3 of 10 questions done holds 3
     * and 10, and no percentage is stored.
     */
    private int doTitleCount;
    private int titleCount;
    /**
     * A null or empty childPoints ends a branch, and code walking the tree should stop there.
     */
    private ArrayList<TestingPointsEntity> childPoints;
    private boolean isExpandState;
    private boolean exportPdfState;
    /**
     * childCount has only a getter, so it cannot be set through this class, and it is not derived
     * from childPoints.size().
     */
    private int childCount;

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

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getLastDoStatus() {
        return lastDoStatus;
    }

    public void setLastDoStatus(int lastDoStatus) {
        this.lastDoStatus = lastDoStatus;
    }

    public int getDoTitleCount() {
        return doTitleCount;
    }

    public void setDoTitleCount(int doTitleCount) {
        this.doTitleCount = doTitleCount;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public ArrayList<TestingPointsEntity> getChildPoints() {
        return childPoints;
    }

    public void setChildPoints(ArrayList<TestingPointsEntity> childPoints) {
        this.childPoints = childPoints;
    }

    public boolean isExpandState() {
        return isExpandState;
    }

    public void setExpandState(boolean isExpandState) {
        this.isExpandState = isExpandState;
    }

    public boolean isExportPdfState() {
        return exportPdfState;
    }

    public void setExportPdfState(boolean exportPdfState) {
        this.exportPdfState = exportPdfState;
    }

    public int getChildCount() {
        return childCount;
    }
}
