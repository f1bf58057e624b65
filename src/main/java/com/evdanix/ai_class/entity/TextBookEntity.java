/*
 * A Serializable textbook record: an int id, title, chief editor, and cover and file URLs kept as
 * strings, plus packId, courseUnlock, readStatus, classesTypeId and skuId. Getters return fields
 * exactly as set, with no URL checks and no status rules.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

public class TextBookEntity implements Serializable {

    private int id;
    private String title;
    private String chiefEditor;
    private String coverUrl;
    private String fileUrl;
    private int packId;
    /**
     * A String here, as in CourseBean, so any numeric or flag meaning needs a comparison or parse
     * by the caller; it is null until set.
     */
    private String courseUnlock;
    /**
     * An unchecked int that reads 0 until set, the same as an explicit 0.
     */
    private int readStatus;
    private int classesTypeId;
    private int skuId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChiefEditor() {
        return chiefEditor;
    }

    public void setChiefEditor(String chiefEditor) {
        this.chiefEditor = chiefEditor;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getCourseUnlock() {
        return courseUnlock;
    }

    public void setCourseUnlock(String courseUnlock) {
        this.courseUnlock = courseUnlock;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getClassesTypeId() {
        return classesTypeId;
    }

    public void setClassesTypeId(int classesTypeId) {
        this.classesTypeId = classesTypeId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

}
