package duia.living.sdk.core.helper.common;

import java.util.Locale;

/**
 * Time texts of the live room.
 */
public class TimeUtils {

    /**
     * Seconds as mm:ss, or HH:mm:ss from one hour on.
     */
    public static String getTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }
}
