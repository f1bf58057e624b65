package duia.living.sdk.core.helper.common;

import android.content.Intent;
import android.os.Bundle;

import com.evdanix.play.PlayParams;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * What the live room / replay does after a login: the room's params get the user, and when the
 * login was started from the room, the room runs its after-login logic when it comes back
 * (RecordActivity.onResume reads ifShowLoginSuccessLogic: above 0 refreshes the bottom menu, 1 also
 * shows the materials dialog in its logged-in form).
 */
public class LivingLoginHelper {

    public static void livingToLoginSuccess(Intent intent, boolean isVip, int userId, String userName, String picUrl) {
        PlayParams lvData = LVDataTransfer.getInstance().getLvData();
        lvData.isLogin = true;
        lvData.userID = userId;
        lvData.username = userName;
        lvData.picUrl = picUrl;

        Bundle scheme = intent == null ? null : intent.getBundleExtra("scheme");
        if (scheme == null || !"from_living".equals(scheme.getString("from_living"))) {
            return;
        }
        // A login from the room's materials ("资料") prompt hands out the materials, which a VIP
        // student of the sku already has.
        if ("资料".equals(scheme.getString("location")) && !isVip) {
            LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = 1;
        } else {
            LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = 2;
        }
    }
}
