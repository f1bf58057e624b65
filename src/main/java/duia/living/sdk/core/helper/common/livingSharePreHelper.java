/*
 * Reads and writes two guide flags and one guide counter in the private "living_sp" preferences of
 * the application context. Getters fall back to false or 0 when a key was never written. Setters
 * use apply(), so the disk write happens in the background, but a read right after in the same
 * process already sees the new value.
 */
package duia.living.sdk.core.helper.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.AppContext;

/**
 * What the live room remembers between visits (guides already shown), in the "living_sp" file.
 */
public class livingSharePreHelper {

    /**
     * The file is looked up on each call instead of being cached. The platform hands back the same
     * instance for the same name.
     */
    private static SharedPreferences sp() {
        return AppContext.getApplication().getSharedPreferences("living_sp", Context.MODE_PRIVATE);
    }

    public static boolean getCourseMenuAnimIsStart() {
        return sp().getBoolean("course_menu_anim_is_start", false);
    }

    public static void setCourseMenuAnimIsStart(boolean started) {
        sp().edit().putBoolean("course_menu_anim_is_start", started).apply();
    }

    public static boolean getIsShowDoubleClickGuide() {
        return sp().getBoolean("is_show_double_click_guide", false);
    }

    public static void setIsShowDoubleClickGuide(boolean shown) {
        sp().edit().putBoolean("is_show_double_click_guide", shown).apply();
    }

    public static int getShowShareGuideCount() {
        return sp().getInt("show_share_guide_count", 0);
    }

    /**
     * The count is stored as given. Raising it is up to the caller.
     */
    public static void setShowShareGuideCount(int count) {
        sp().edit().putInt("show_share_guide_count", count).apply();
    }
}
