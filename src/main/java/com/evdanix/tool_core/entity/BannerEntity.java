package com.evdanix.tool_core.entity;

/**
 * One advertising banner: image URL and jump type.
 */
public class BannerEntity {

    private String image;
    private int type;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * An entry without an image shows no picture.
     */
    public boolean isEmpty() {
        return image == null || image.length() == 0;
    }
}
