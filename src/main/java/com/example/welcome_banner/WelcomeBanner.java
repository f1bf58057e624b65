/*
 * Serializable model of a start-page banner, carried inside findStartPage's response and stored as
 * JSON by BannerCache. Begin time, end time and image path exist both as top-level fields and
 * inside a nested ListImage. Their getters prefer the top-level value and fall back to the nested
 * one when it is 0 or empty. getListImg creates an empty ListImage on first access, so those
 * getters never meet a null nested object.
 */
package com.example.welcome_banner;

import android.text.TextUtils;

import java.io.Serializable;

public class WelcomeBanner  implements Serializable {

    private int id;
    private long beginTime;
    private long clickNum;
    private int clickType;
    private int delType;
    private long endTime;
    private String logoImg;
    private String name;
    private int showLevel;
    private int skuId;
    private int status;
    private String toValue;
    private int viewNum;
    private String originalId;
    /**
     * Has no access modifier, but Gson fills it by reflection like the private fields; null until
     * JSON supplies it or getListImg creates one.
     */
    ListImage listImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getBeginTime() {
        long beginTimeForListImage = getListImg().getBeginTime();
        // Example: beginTime 0 with a nested beginTime of 500 returns 500; beginTime 700 returns
        // 700 whatever the nested value.
        return beginTime == 0 ? beginTimeForListImage : beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getClickNum() {
        return clickNum;
    }

    public void setClickNum(long clickNum) {
        this.clickNum = clickNum;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public long getEndTime() {
        long endTimeForListImage = getListImg().getEndTime();
        return endTime == 0 ? endTimeForListImage : endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getLogoImg() {
        String logoImageForListImage = getListImg().getImgPath();
        // Null and empty both fall back, and if the nested path is also unset the result is null.
        return TextUtils.isEmpty(logoImg) ? logoImageForListImage : logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getName() {
        // Never null: null or empty becomes an empty string, as in getToValue.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToValue() {
        return TextUtils.isEmpty(toValue) ? "" : toValue;
    }

    public void setToValue(String toValue) {
        this.toValue = toValue;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    /**
     * Creating the object here changes the banner, so one serialized after any fallback getter
     * carries an empty listImg instead of omitting it.
     */
    public ListImage getListImg() {
        if (listImg == null)
            listImg = new ListImage();
        return listImg;
    }

    public void setListImg(ListImage listImg) {
        this.listImg = listImg;
    }

    /**
     * Has no setters, so its fields are only filled reflectively, as by Gson.
     */
    class ListImage implements Serializable {
        private String imgPath;
        private long beginTime;
        private long endTime;

        public String getImgPath() {
            return imgPath;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
