package duia.living.sdk.core.utils.tongji;

import com.evdanix.tool_core.helper.AppContext;
import com.umeng.analytics.MobclickAgent;

/**
 * Umeng events of the live room.
 */
public class UmengTJHelper {

    /**
     * The live room's float window was shown.
     */
    public static void tjShowFloatWindow() {
        MobclickAgent.onEvent(AppContext.getApplication(), "living_float_window_show");
    }
}
