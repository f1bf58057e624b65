/*
 * Holds title, content, url and imageUrl strings, each null until set, with a getter and setter
 * per field. Its shape matches NormalShareInfo, but the two types are unrelated, so values must be
 * copied field by field between them.
 */
package com.evdanix.video.bean;

/**
 * Share texts of a course.
 */
public class ShareInfo {
    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
