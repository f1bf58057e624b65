package com.evdanix.video.videoplay;

import java.util.Locale;

/**
 * Lecture lengths as the lists show them: "mm:ss", or "h:mm:ss" from one hour on.
 */
public class VideoTimeFormatter {
    /**
     * The length given in milliseconds.
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    public static String format(long millis) {
        return formatTime(millis);
    }
}
