/*
 * Serializable exam point made of an int id and a name; getEpName returns "" when no name was set,
 * and epId defaults to 0.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

public class ExamPointsEntity implements Serializable {
    private int epId;
    private String epName;

    public void setEpId(int epId) {
        this.epId = epId;
    }

    public int getEpId() {
        return epId;
    }

    public String getEpName() {
        return epName == null ? "" : epName;
    }

    public void setEpName(String epName) {
        this.epName = epName;
    }
}
