/*
 * Pairs a count with a content text for a course consultation; both fields are set and read only
 * through plain accessors.
 */
package com.evdanix.video.bean;

/**
 * Consult counter of a course.
 */
public class ConsultBean {
    private int count;
    private String content;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
