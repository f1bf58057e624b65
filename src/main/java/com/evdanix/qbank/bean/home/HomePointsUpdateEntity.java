/*
 * Holds an alert flag and a details text for an update notice about the points.
 */
package com.evdanix.qbank.bean.home;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Points update notice (isAlert 1 = show details).
 */
public class HomePointsUpdateEntity {
    private int isAlert;
    /**
     * details stays null when it is not sent, even when isAlert is 1.
     */
    private String details;

    public int getIsAlert() {
        return isAlert;
    }

    public void setIsAlert(int isAlert) {
        this.isAlert = isAlert;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
