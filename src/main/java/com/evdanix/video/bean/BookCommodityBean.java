/*
 * Holds one book's id, name, price and two addresses, an image and a page, exactly as the setters
 * receive them. Price is text, so any arithmetic needs parsing first, and no field is validated.
 */
package com.evdanix.video.bean;

/**
 * Book offered for sale on a course.
 */
public class BookCommodityBean {
    private int id;
    private String name;
    private String price;
    private String imageUrl;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
