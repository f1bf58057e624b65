package com.evdanix.helper;

import android.content.Intent;

import com.evdanix.play.PlayLauncher;
import com.evdanix.play.PlayParams;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * Between the app's login and the live/playback player: hands a new login to the params the
 * player works with, and turns a place in the live room into the login's statistics position.
 */
public class LiveLoginBridge {

    /**
     * The user who just logged in goes into the params of the open room (LVDataTransfer) and into
     * the params the host registered for play reports, so both know the user without reopening.
     * hasClassIds (the user belongs to a class) is read by the room from the session when needed.
     */
    public static void loginSuccess(Intent intent, boolean hasClassIds, int userId, String userName, String picUrl) {
        setUser(LVDataTransfer.getInstance().getLvData(), userId, userName, picUrl);
        setUser(PlayLauncher.getRegistered(), userId, userName, picUrl);
    }

    private static void setUser(PlayParams params, int userId, String userName, String picUrl) {
        if (params == null) {
            return;
        }
        params.isLogin = true;
        params.userID = userId;
        params.username = userName;
        params.picUrl = picUrl;
    }

    /**
     * The login position of a place in the live room (the "location" extra of its broadcasts), in
     * the form of the app's other login positions (r_&lt;place&gt;_&lt;scene&gt;register); "r_other" for
     * any other place.
     */
    public static String toPosition(String location) {
        if (location == null) {
            return "r_other";
        }
        switch (location) {
            case "回放底部":
                return "r_hfdb_livegregister";
            case "直播底部":
                return "r_zbdb_livegregister";
            case "直播横屏咨询":
                return "r_zbhpzx_livegregister";
            case "回放横屏咨询":
                return "r_hfhpzx_livegregister";
            case "资料":
                return "r_zl_livegregister";
            case "DIALOG_STK":
                return "r_stk_livegregister";
            default:
                return "r_other";
        }
    }
}
