/*
 * Holds the result of a PDF export as plain fields with getters and setters: the link to fetch,
 * the file name, a result code, and the user, paper and time range it covers. Nothing is checked
 * or derived here, so unset numbers stay 0 and unset strings stay null.
 */
package com.evdanix.qbank.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PDF export: download address and the paper/user it belongs to.
 */
public class ExportPdfVo {
    private long userId;
    private long endDateTime;
    private long startDateTime;
    /**
     * The paper is named by a String id, while the user is a long.
     */
    private String userPaperId;
    /**
     * This code belongs to the export result itself and is separate from any code of an enclosing
     * reply.
     */
    private int code;
    private String url;
    private String name;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(long endDateTime) {
        this.endDateTime = endDateTime;
    }

    public long getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(long startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
