package com.evdanix.specialarea.model.bean;

/**
 * The user the special area is shown for: id, name and avatar url.
 */
public class UserBean {
    private final int id;
    private final String name;
    private final String picUrl;

    public UserBean(int id, String name, String picUrl) {
        this.id = id;
        this.name = name;
        this.picUrl = picUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
