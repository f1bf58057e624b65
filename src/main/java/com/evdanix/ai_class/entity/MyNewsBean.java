/*
 * A Serializable message record with an int id, notice and content strings, a date kept as a raw
 * string and an int readSign. Nothing here parses the date or changes readSign.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

public class MyNewsBean implements Serializable {

    private int id;
    private String notice;
    private String content;
    private String date;
    /**
     * readSign reads 0 until set, which cannot be told apart from an explicit 0.
     */
    private int readSign;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getReadSign() {
        return readSign;
    }

    public void setReadSign(int readSign) {
        this.readSign = readSign;
    }

}
