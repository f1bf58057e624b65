package com.evdanix.specialarea.model.util;

/**
 * Reads a parcel's tracking status text.
 */
public class StatusIcons {

    /** A parcel counts as signed when its status says so (签收, e.g. "已签收"). */
    public static boolean isSigned(String status) {
        return status != null && status.contains("签收");
    }
}
