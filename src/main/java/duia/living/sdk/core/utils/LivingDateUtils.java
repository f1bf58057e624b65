package duia.living.sdk.core.utils;

import java.util.Locale;

/**
 * Time texts of the replay outline.
 */
public class LivingDateUtils {

    /**
     * A chapter's start, given in seconds from the beginning of the replay, as HH:mm:ss.
     */
    public static String getChapterTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
