package com.evdanix.xn;

import android.content.Context;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

/**
 * Starts the customer-service chat and keeps what the consultation statistics read in the
 * customer-service settings (XnPrefs): sku, user, scene/position/serial number.
 */
public class ConsultManager {
    private static ConsultManager instance;

    public static synchronized ConsultManager getInstance() {
        if (instance == null) {
            instance = new ConsultManager();
        }
        return instance;
    }

    public void setSku(Context context, int skuId) {
        XnPrefs.putInt(context, "skuId", skuId);
    }

    public void setSkuId(Context context, int skuId) {
        setSku(context, skuId);
    }

    public void setUserInfo(Context context, String userId, String userName, String mobile, String account) {
        XnPrefs.putString(context, "userId", userId);
        XnPrefs.putString(context, "userName", userName);
        XnPrefs.putString(context, "mobile", mobile);
        XnPrefs.putString(context, "wx", account);
    }

    public void clearUserInfo(Context context) {
        setUserInfo(context, "-1", "-1", "-1", "-1");
    }

    public void saveConsultParams(Context context, String scene, String position, String time) {
        XnPrefs.putString(context, "scene", scene);
        XnPrefs.putString(context, "position", position);
        XnPrefs.putString(context, "time", time);
    }

    /** Registers the chat user (id, name, mobile, account) with the customer service. */
    public void startConsult(Context context, String userId, String userName, String mobile, String account) {
        setUserInfo(context, userId, userName, mobile, account);
    }

    /** Opens the chat for the given scene/position/serial number and sku. */
    public int startConsult(Context context, String scene, String position, String time, int skuId) {
        saveConsultParams(context, scene, position, time);
        setSku(context, skuId);
        ChatParamsBody body = new ChatParamsBody();
        body.startPageTitle = scene;
        return Ntalker.getInstance().startChat(context, XnPrefs.getString(context, "groupId", ""),
                "", null, null, body, XNFullActivity.class);
    }
}
