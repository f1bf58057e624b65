package duia.living.sdk.core.helper.common;

import android.content.res.Configuration;

import com.evdanix.tool_core.helper.AppContext;

/**
 * Small helpers of the live room.
 */
public class LivingUtils {

    /** Whether the app is shown in portrait now. */
    public static boolean isPortrait() {
        return AppContext.getApplication().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
