/*
 * Plain data holder for one exam-info entry. Every accessor stores or returns its field unchanged,
 * with no validation, so null strings and any int codes pass straight through.
 */
package com.evdanix.qbank_transfer.bean;

import java.util.ArrayList;

/**
 * 考试信息: type 1 = exam month in ext, type 3 = days until the exam in ext; per city.
 */
public class HomeExamInfosEntity {
    private int type;
    /**
     * ext is a String whatever the type, so a month or a day count arrives as text and the reader
     * must parse it after checking type.
     */
    private String ext;
    private boolean isNextYear;
    private String cityName;
    /**
     * cityCode and cityName are set separately, and nothing here keeps them consistent with each
     * other.
     */
    private int cityCode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public boolean isNextYear() {
        return isNextYear;
    }

    public void setNextYear(boolean isNextYear) {
        this.isNextYear = isNextYear;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }
}
