/*
 * Reads the live-room switches: two aura settings are fixed values, and the float window switch
 * comes from online config.
 */
package duia.living.sdk.core.helper.common;

import android.text.TextUtils;
import android.util.Log;

import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.tool_core.helper.AppContext;

/**
 * 直播悬浮窗 光环播放
 */
public class LivingOnlineHelper {
    public static boolean getLivingAuraIsOpen() {
        return true;
    }

    /**
     * 光环播放时间
     */
    public static int getLivingAuraTime() {
        return 10;
    }

    //是否开启直播浮窗 ,默认开启
    public static boolean getLivingFloatWindowIsOpen() {
        OnlineConfigManager helper = OnlineConfigManager.getInstance();
        helper.init(AppContext.getApplication());
        String str = helper.getConfig(AppContext.getApplication(),
                "new_living_floatwindow_isopen");
        Log.e("LivingOnlineHelper", "getLivingAuraTime: :" + str);
        // Only the exact text "false" disables the window. An empty or missing config value leaves
        // it on.
        return TextUtils.isEmpty(str) || !str.equals("false");
    }
}
