/*
 * Describes one picture of the inspiration wall as the list requests return it. It has read-only
 * getters for its data and a setter only for the like flag.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * A picture of the inspiration wall: id, category, title, url, size and its counters, and whether
 * the user likes it.
 */
public class PicCategoriesList implements Serializable {
    private String pictureId;
    /**
     * An int here, while PicCategories holds its category id as a String, so matching the two
     * needs a conversion.
     */
    private int categoryId;
    private String title;
    private String pictureUrl;
    private int pictureWidth;
    private int pictureHeight;
    private int likeCount;
    private int shareCount;
    private int viewCount;
    /**
     * A like flag where, as in the like request, 1 means liked and 0 means not liked.
     */
    private int isLike;

    public String getPictureId() {
        return pictureId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * Lets a screen change the flag in place after a like or unlike request, without reloading the
     * page.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
