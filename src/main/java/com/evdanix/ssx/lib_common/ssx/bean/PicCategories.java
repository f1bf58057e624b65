/*
 * Holds one picture category's id and display name, as strings, read only through getters.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * A category of the inspiration picture wall.
 */
public class PicCategories implements Serializable {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
