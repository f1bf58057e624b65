package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * A banner or advertising slot entry: id, image, title and what a tap opens (type, typeContent).
 */
public class AdvertisingVo implements Serializable {
    private int id;
    private String image;
    private String title;
    private int type;
    private String typeContent;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getTypeContent() {
        return typeContent;
    }
}
