/*
 * Opens the robot customer-service chat for an entry position, saving that position in preferences
 * first.
 */
package com.evdanix.ssx.app_ssx.helper;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.ssx.lib_common.SsxAppConfig;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.robot_chat.RobotChatHelper;

public class CustomerServiceHelper2 {

    public static void openCustomerService(Context context, int position, String source, String initMessage) {
        SsxPreferences.saveRobotChatRegisterPosition(context, String.valueOf(position));
        // The title comes from online config through the app-wide context, not the caller's. An
        // empty value becomes null, and showQuestion is always false on this path.
        String title = OnlineConfigManager.getInstance().getConfigParams(SsxAppConfig.getInstance().getContext(), "customer_service_title");
        openCustomerServiceWithTitle(context, position, source, initMessage,
                TextUtils.isEmpty(title) ? null : title, false);
    }

    public static void openCustomerServiceWithTitle(Context context, int position, String source,
                                                    String initMessage, String title, boolean showQuestion) {
        // When isUpStat is false for the position, nothing opens and no error is raised, though
        // openCustomerService has already saved the position.
        if (RobotChatHelper.isUpStat(position)) {
            RobotChatHelper.startCustomerServiceActivity(context, position, source, initMessage, title, showQuestion);
        }
    }
}
