package duia.living.sdk.core.guide.util;

import android.content.res.Configuration;

import com.evdanix.tool_core.helper.AppContext;

/**
 * Screen checks of the guide library.
 */
public class ScreenUtils {

    /**
     * True in portrait.
     */
    public static boolean isOrientation() {
        return AppContext.getApplication().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
