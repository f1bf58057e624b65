/*
 * Mutable static tracking settings; each report reads sourceSuffix when sent.
 */
package com.evdanix.h.tracking;

public class TrackConfig {
    public static int trackVersion = 3;
    public static String sourceSuffix = "";
    public static int sourceFlag = 0;
}
