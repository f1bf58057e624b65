/*
 * Holds one COURSE row as plain mutable fields, with a getter and setter for each. CourseDao
 * builds these objects from cursor rows and binds their fields back into statements, using the
 * same field order as the nine-argument constructor.
 */
package com.evdanix.video.bean;

/**
 * A video course as stored for the play screen.
 */
public class Course {
    /**
     * Primary key of the COURSE row. Because it is a primitive it is never null, so a new object
     * carries 0 until it is set, and CourseDao binds that value as the row ID on insert.
     */
    private long id;
    private int dicCode;
    private int dicCodeId;
    private String title;
    private String image;
    private String coverUrl;
    private int type;
    /**
     * CourseDao stores this as INTEGER 1 or 0, and any non-zero stored value reads back as true.
     */
    private boolean isAllowDownLoad;
    private boolean loginOfDownload;

    public Course() {
    }

    /**
     * Argument order matches the column order that CourseDao.readEntity passes in. Reordering
     * these parameters would silently swap values read from the database.
     */
    public Course(long id, int dicCode, int dicCodeId, String title, String image, String coverUrl, int type, boolean isAllowDownLoad, boolean loginOfDownload) {
        this.id = id;
        this.dicCode = dicCode;
        this.dicCodeId = dicCodeId;
        this.title = title;
        this.image = image;
        this.coverUrl = coverUrl;
        this.type = type;
        this.isAllowDownLoad = isAllowDownLoad;
        this.loginOfDownload = loginOfDownload;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDicCode() {
        return dicCode;
    }

    public void setDicCode(int dicCode) {
        this.dicCode = dicCode;
    }

    public int getDicCodeId() {
        return dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIsAllowDownLoad() {
        return isAllowDownLoad;
    }

    public void setIsAllowDownLoad(boolean isAllowDownLoad) {
        this.isAllowDownLoad = isAllowDownLoad;
    }

    public boolean getLoginOfDownload() {
        return loginOfDownload;
    }

    public void setLoginOfDownload(boolean loginOfDownload) {
        this.loginOfDownload = loginOfDownload;
    }

}
