/*
 * Carries one configuration entry as plain fields with getters and setters. No constructor is
 * declared, so the implicit one leaves the ints at 0, the strings null and select false.
 */
package com.evdanix.video.bean;

/**
 * One course-config entry of the play screen (tab, ad, consult, bottom/side function): classify, type, content, image.
 */
public class NavigatEntity {
    private int id;
    private String title;
    private int type;
    private int classify;
    private String content;
    private String imageUrl;
    /**
     * The order number is kept exactly as given; nothing in this class sorts entries by it.
     */
    private int orderNum;
    /**
     * This flag is held per object, so setting it on one entry does not clear it on another.
     * Keeping only one entry selected is up to the caller.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
