/*
 * Describes one module shown on the home page: a code, two int flags, a display name, an icon and
 * a modelName, all stored as received and exposed through getters and setters.
 */
package com.evdanix.qbank.bean.home;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Module of the home grid: code, isVip (2 = VIP only), isDefault (1 = shown below the grid).
 */
public class HomeModelInfoEntity {
    private int code;
    /**
     * isVip and isDefault are raw ints, and no boolean helper is given, so callers compare them to
     * 2 and 1 themselves.
     */
    private int isVip;
    private int isDefault;
    /**
     * name and modelName are two separate strings, and neither is filled from the other.
     */
    private String name;
    private String icon;
    private String modelName;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
