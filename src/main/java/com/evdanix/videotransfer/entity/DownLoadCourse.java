/*
 * Plain record of a downloaded course: a course id, a diccode id and name, a picture path, a sku
 * and the hasrestore flag. It is filled by the full constructor, or by setters after the empty
 * one.
 */
package com.evdanix.videotransfer.entity;

public class DownLoadCourse {
    /**
     * Boxed, so it can be null; the empty constructor leaves it so, and getId may return null.
     */
    private Long id;
    private int courseId;
    private int diccodeId;
    private String diccodeName;
    private String picpath;
    private int skuId;
    private boolean hasrestore;

    /**
     * Arguments follow field order. courseId, diccodeId and skuId are all int, so a swapped pair
     * still compiles.
     */
    public DownLoadCourse(Long id, int courseId, int diccodeId, String diccodeName, String picpath, int skuId, boolean hasrestore) {
        this.id = id;
        this.courseId = courseId;
        this.diccodeId = diccodeId;
        this.diccodeName = diccodeName;
        this.picpath = picpath;
        this.skuId = skuId;
        this.hasrestore = hasrestore;
    }

    public DownLoadCourse() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Overload for a primitive long, boxed on assignment; a null argument can only select the Long
     * one.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDiccodeId() {
        return this.diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public String getDiccodeName() {
        return this.diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public String getPicpath() {
        return this.picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public int getSkuId() {
        return this.skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public boolean getHasrestore() {
        return this.hasrestore;
    }

    public void setHasrestore(boolean hasrestore) {
        this.hasrestore = hasrestore;
    }
}
