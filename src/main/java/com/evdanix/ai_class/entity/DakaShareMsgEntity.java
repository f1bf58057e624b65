/*
 * The outer class holds three share strings; the static nested class holds one day's card title
 * and content. Both are plain holders whose fields stay null until set.
 */
package com.evdanix.ai_class.entity;

/**
 * Check-in share texts (activity/getShareTitle): title, button text and share image.
 */
public class DakaShareMsgEntity {

    private String title;
    private String button;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Text of the check-in card of one day (getCardDocContent).
     */
    public static class DakaShareContentEntity {
        /**
         * Static nested, so it is built without an outer DakaShareMsgEntity and holds no reference
         * to one.
         */
        private String title;
        private String content;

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
    }
}
